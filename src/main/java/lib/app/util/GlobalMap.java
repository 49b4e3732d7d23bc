/*
 * A process-wide key-value store whose reads fall back to manifest meta-data.
 */
package lib.app.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局键值, 未放入的键取应用配置中的值
 */
public class GlobalMap {

    private static final Map<String, Object> map = new HashMap<>();

    public static void put(String key, Object value) {
        map.put(key, value);
    }

    public static String get(String key) {
        Object value = map.get(key);
        // A key that was never put, or was put with null, is read from ConfigUtil. Stored values
        // come back as String.valueOf text.
        if (value == null) {
            return ConfigUtil.getString(key);
        }
        return String.valueOf(value);
    }
}
