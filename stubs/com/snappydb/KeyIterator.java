package com.snappydb;

import org.iq80.leveldb.DBIterator;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Stands in for SnappyDB's KeyIterator: walks the store's keys in sorted order. */
public class KeyIterator {
    private final DBIterator it;

    KeyIterator(DBIterator it) {
        this.it = it;
    }

    public String[] next(int max) {
        List<String> keys = new ArrayList<>();
        while (keys.size() < max && it.hasNext()) {
            keys.add(new String(it.next().getKey(), StandardCharsets.UTF_8));
        }
        return keys.toArray(new String[keys.size()]);
    }

    public void close() {
        try {
            it.close();
        } catch (IOException ignored) {
        }
    }
}
