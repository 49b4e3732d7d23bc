/*
 * Ordered params whose values are stored as text, so duplicates and order are kept.
 */
package lib.network.model.param;

import java.util.ArrayList;

/**
 * 有序的请求参数, 值以文本保存
 */
public class ParamList extends ArrayList<ParamItem<String>> {

    public ParamList add(String key, Object value) {
        // Null becomes an empty string and other values go through String.valueOf. For example,
        // add("page", 2) stores "2". It returns this so that calls can chain.
        add(new ParamItem<>(key, value == null ? "" : String.valueOf(value)));
        return this;
    }
}
