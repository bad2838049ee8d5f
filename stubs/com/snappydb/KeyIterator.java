package com.snappydb;

import org.iq80.leveldb.DBIterator;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Stands in for SnappyDB's KeyIterator: walks the store's keys with one prefix in sorted order. */
public class KeyIterator {
    private final DBIterator it;
    private final String prefix;

    KeyIterator(DBIterator it, String prefix) {
        this.it = it;
        this.prefix = prefix;
    }

    public String[] next(int max) {
        List<String> keys = new ArrayList<>();
        while (keys.size() < max && it.hasNext() && key(it.peekNext().getKey()).startsWith(prefix)) {
            keys.add(key(it.next().getKey()));
        }
        return keys.toArray(new String[keys.size()]);
    }

    private static String key(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public void close() {
        try {
            it.close();
        } catch (IOException ignored) {
        }
    }
}
