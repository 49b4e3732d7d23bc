/*
 * Emptiness checks for any CharSequence that accept null.
 */
package lib.app.util;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * Private, so the class is never instantiated and offers only static helpers.
     */
    private StringUtils() {
    }

    /**
     * 是否为null或长度为0
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }
}
