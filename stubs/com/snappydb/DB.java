package com.snappydb;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import org.iq80.leveldb.DBException;
import org.iq80.leveldb.DBIterator;
import org.iq80.leveldb.Options;
import org.iq80.leveldb.impl.Iq80DBFactory;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for SnappyDB's DB: a key-value store with sorted keys on LevelDB (org.iq80.leveldb),
 * objects written with Kryo. Handles on one folder share one open store until the last closes.
 */
public class DB {
    private static final Map<File, org.iq80.leveldb.DB> STORES = new HashMap<>();
    private static final Map<File, Integer> HANDLES = new HashMap<>();

    private final File dir;
    private final org.iq80.leveldb.DB store;
    private final Kryo kryo = new Kryo();

    DB(File dir) throws SnappydbException {
        this.dir = dir;
        synchronized (STORES) {
            if (!STORES.containsKey(dir)) {
                try {
                    STORES.put(dir, Iq80DBFactory.factory.open(dir, new Options().createIfMissing(true)));
                } catch (IOException | DBException e) {
                    throw new SnappydbException("open failed: " + e.getMessage());
                }
                HANDLES.put(dir, 0);
            }
            HANDLES.put(dir, HANDLES.get(dir) + 1);
            store = STORES.get(dir);
        }
    }

    public void close() throws SnappydbException {
        synchronized (STORES) {
            int left = HANDLES.get(dir) - 1;
            HANDLES.put(dir, left);
            if (left == 0) {
                HANDLES.remove(dir);
                try {
                    STORES.remove(dir).close();
                } catch (IOException e) {
                    throw new SnappydbException("close failed: " + e.getMessage());
                }
            }
        }
    }

    public Kryo getKryoInstance() {
        return kryo;
    }

    public void put(String key, String value) throws SnappydbException {
        write(key, value.getBytes(StandardCharsets.UTF_8));
    }

    public void put(String key, Object value) throws SnappydbException {
        Output output = new Output(256, -1);
        kryo.writeObject(output, value);
        write(key, output.toBytes());
    }

    public void putLong(String key, long value) throws SnappydbException {
        write(key, ByteBuffer.allocate(8).putLong(value).array());
    }

    public String get(String key) throws SnappydbException {
        return new String(read(key), StandardCharsets.UTF_8);
    }

    public long getLong(String key) throws SnappydbException {
        return ByteBuffer.wrap(read(key)).getLong();
    }

    public <T> T getObject(String key, Class<T> type) throws SnappydbException {
        return kryo.readObject(new Input(read(key)), type);
    }

    public boolean exists(String key) throws SnappydbException {
        return lookup(key) != null;
    }

    public void del(String key) throws SnappydbException {
        try {
            store.delete(key.getBytes(StandardCharsets.UTF_8));
        } catch (DBException e) {
            throw new SnappydbException("delete of " + key + " failed: " + e.getMessage());
        }
    }

    public String[] findKeys(String prefix) throws SnappydbException {
        KeyIterator it = findKeysIterator(prefix);
        try {
            return it.next(Integer.MAX_VALUE);
        } catch (DBException e) {
            throw new SnappydbException("key search failed: " + e.getMessage());
        } finally {
            it.close();
        }
    }

    public int countKeys(String prefix) throws SnappydbException {
        return findKeys(prefix).length;
    }

    public KeyIterator findKeysIterator(String prefix) throws SnappydbException {
        try {
            DBIterator it = store.iterator();
            it.seek(prefix.getBytes(StandardCharsets.UTF_8));
            return new KeyIterator(it, prefix);
        } catch (DBException e) {
            throw new SnappydbException("key search failed: " + e.getMessage());
        }
    }

    /**
     * Unlike SnappyDB, which throws SnappydbException for an empty key or a null value, this stub
     * stores an empty key and lets a null key or value fail with an unchecked exception.
     */
    private void write(String key, byte[] value) throws SnappydbException {
        try {
            store.put(key.getBytes(StandardCharsets.UTF_8), value);
        } catch (DBException e) {
            throw new SnappydbException("write of " + key + " failed: " + e.getMessage());
        }
    }

    private byte[] read(String key) throws SnappydbException {
        byte[] value = lookup(key);
        if (value == null) {
            throw new SnappydbException("key not found: " + key);
        }
        return value;
    }

    private byte[] lookup(String key) throws SnappydbException {
        try {
            return store.get(key.getBytes(StandardCharsets.UTF_8));
        } catch (DBException e) {
            throw new SnappydbException("read of " + key + " failed: " + e.getMessage());
        }
    }
}
