/*
 * Keeps values by key in a map and keeps the keys in insertion order in a list, so a value can be
 * reached by key or by position.
 */
package lib.app.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 保持放入顺序的分组表, 可按键或按位置取值
 */
public class GroupedMap<K, V> {

    private final LinkedHashMap<K, V> map = new LinkedHashMap<>();
    private final List<K> keys = new ArrayList<>();

    public void put(K key, V value) {
        // Putting an existing key replaces its value but keeps its original position.
        if (!map.containsKey(key)) {
            keys.add(key);
        }
        map.put(key, value);
    }

    public V find(K key) {
        return map.get(key);
    }

    public V get(int position) {
        // An out-of-range position gives null here, while getKey throws for the same position.
        if (position < 0 || position >= keys.size()) {
            return null;
        }
        return map.get(keys.get(position));
    }

    public K getKey(int position) {
        return keys.get(position);
    }

    public int size() {
        return keys.size();
    }
}
