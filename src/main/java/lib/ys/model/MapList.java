/*
 * add(key, value) appends and indexes by key. Only clear empties both, and a repeated key maps to
 * the newest value while the list keeps both.
 */
package lib.ys.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 既可按位置又可按键取值的列表
 */
public class MapList<K, V> extends ArrayList<V> {

    private final Map<K, V> map = new HashMap<>();

    public void add(K key, V value) {
        map.put(key, value);
        add(value);
    }

    public V getByKey(K key) {
        return map.get(key);
    }

    @Override
    public void clear() {
        super.clear();
        map.clear();
    }
}
