package io.hammerhead.navigator.utils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A one-to-one map, readable both ways. Putting a value already held under another key moves it
 * to the new key. Keys keep their insertion order.
 */
public class BiMap<K, V> {
    private final Map<K, V> map = new LinkedHashMap<>();
    private final Map<V, K> inverse = new HashMap<>();

    public void put(K key, V value) {
        // Drop this key's old value from the inverse, then this value's old key from the map. For
        // example put(a,1) then put(b,1) leaves only b to 1.
        inverse.remove(map.remove(key));
        map.remove(inverse.remove(value));
        map.put(key, value);
        inverse.put(value, key);
    }

    public V get(Object key) {
        return map.get(key);
    }

    public void clear() {
        map.clear();
        inverse.clear();
    }

    public Set<K> keySet() {
        return map.keySet();
    }

    /**
     * The live inverse map, not a copy.
     */
    public Map<V, K> inverse() {
        return inverse;
    }
}
