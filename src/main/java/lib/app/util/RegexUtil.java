/*
 * Checks text against a regular expression that must match the whole input. A null or empty
 * pattern, or null input, gives false.
 */
package lib.app.util;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegexUtil {

    /**
     * Eleven digits in all, the first of which is 1.
     */
    private static final String MOBILE = "^1\\d{10}$";
    /**
     * At least one dot must follow the at sign, so a bare host name fails.
     */
    private static final String EMAIL = "^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$";

    public static boolean matches(String regex, CharSequence input) {
        if (StringUtils.isEmpty(regex) || input == null) {
            return false;
        }
        return Pattern.matches(regex, input);
    }

    public static boolean isMobile(CharSequence input) {
        return matches(MOBILE, input);
    }

    public static boolean isEmail(CharSequence input) {
        return matches(EMAIL, input);
    }
}
