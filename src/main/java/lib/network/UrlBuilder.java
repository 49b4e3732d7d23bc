package lib.network;

import android.net.Uri;
import android.support.annotation.NonNull;

import lib.network.model.param.ParamItem;
import lib.network.model.param.ParamList;

/**
 * url拼接帮助类
 */
public class UrlBuilder {

    private static final char QUESTION = '?';
    private static final char AMPERSAND = '&';
    private static final char EQUALS = '=';

    public static final String EMPTY = "";

    /**
     * 将请求参数追加到url后面
     *
     * @param url    原始url
     * @param params 参数集合
     * @return 新的url
     */
    public static String appendParams(@NonNull String url, @NonNull ParamList params) {
        // Without params the url is returned unchanged, with no '?' added.
        if (params == null || params.isEmpty()) {
            return url;
        }
        return url + QUESTION + toQueryString(params);
    }

    /**
     * 将请求参数转换成字符串形式
     *
     * @param params 参数集合
     * @return 字符串参数
     */
    public static String toQueryString(ParamList params) {
        // Returns "" for a null or empty list.
        if (params == null || params.isEmpty()) {
            return EMPTY;
        }

        StringBuilder sb = new StringBuilder();
        int count = params.size();
        // Joins key=value pairs with '&', so [a=1, b=2] gives "a=1&b=2". Keys are appended as
        // given; values are percent-encoded (UTF-8).
        for (int i = 0; i < count; i++) {
            ParamItem<String> item = params.get(i);
            // Null items are skipped.
            if (item != null) {
                sb.append(item.getKey());
                sb.append(EQUALS);
                String value = item.getValue();
                sb.append(Uri.encode(value));
                if (i != count - 1) {
                    sb.append(AMPERSAND);
                }
            }
        }
        return sb.toString();
    }


}
