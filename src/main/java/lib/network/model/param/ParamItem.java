/*
 * One key and value, both final. OkHttpProvider reads them as a param or header name and its
 * value.
 */
package lib.network.model.param;

/**
 * 一个请求参数
 */
public class ParamItem<T> {

    private final String key;
    private final T value;

    public ParamItem(String key, T value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public T getValue() {
        return value;
    }
}
