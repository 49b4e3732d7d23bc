/*
 * Formats number strings for display: rounding to two decimals, inserting a comma every three
 * integer digits, and parsing to double with a fallback. Parsing uses the default locale's
 * NumberFormat, so the accepted symbols depend on the device locale, and parse failures are logged
 * and replaced by zero.
 */
package lib.app.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import lib.ys.Logger;

/**
 * 浮点型数据处理
 * 例如：小数前面的逗号，间隔为三位
 */

public class NumberUtils {

    private static final String TAG = "p";

    private static final String ZERO = "0";
    private static final String DECIMAL_POINT = ".";
    private static final String DECIMAL_PATTERN = "0.00";
    private static final String GROUP_SEPARATOR = ",";// 默认分割符为逗号
    private static final int GROUP_SIZE = 3; // 默认三位间隔

    /**
     * 格式化数据到两位小数格式
     */
    public static String formatTwoDecimals(String number) {
        // Rounding to two places happens in DecimalFormat, which uses HALF_EVEN by default. In an
        // English locale "1,234.5" parses to 1234.5 and gives "1234.50"; unparseable input returns
        // "0".
        String result = ZERO;
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        try {
            Number decimal = nf.parse(number);
            result = new BigDecimal(decimal.toString()).toString();
            result = new DecimalFormat(NumberUtils.DECIMAL_PATTERN).format(new BigDecimal(result));
        } catch (ParseException e) {
            Logger.error(TAG, e);
        }
        return result;
    }

    /**
     * 每三位添加间隔
     */
    public static String groupThousands(String number) {
        boolean hasPrefix = false;// 用来标识负数标识
        if (number.startsWith("-")) {
            hasPrefix = true;
            number = number.substring(1);
        }
        StringBuffer sb = new StringBuffer();
        String tail = "";
        int separatorIndex = number.indexOf(NumberUtils.DECIMAL_POINT);
        // 除去小数点后面部分，分离出整数和尾部
        if (separatorIndex != -1) {
            sb.append(number.substring(0, separatorIndex));
            tail = number.substring(separatorIndex);
        } else {
            sb.append(number);
        }
        // 每3位间隔添加分割符(,)
        int compensation = sb.length();
        // Commas are inserted right to left so that earlier inserts never shift later positions.
        // For "1234567" the length is 7, so commas go at 4 and then 1, giving "1,234,567". Three
        // digits or fewer get none, since i starts at 0 or below.
        for (int i = compensation - NumberUtils.GROUP_SIZE; i > 0; i = i - NumberUtils.GROUP_SIZE) {
            sb.insert(i, NumberUtils.GROUP_SEPARATOR);
        }
        // 拼接最后的浮点类型数字
        if (hasPrefix) {
            return "-" + sb.toString() + tail;
        } else {
            return sb.toString() + tail;
        }
    }

    /**
     * Double.valueOf is tried only when locale parsing throws. Locale parsing stops at the first
     * character it cannot use, so "12abc" gives 12; if both fail, the result is 0.
     */
    public static double parseDouble(String number) {
        double last = 0;
        final NumberFormat nf = NumberFormat.getNumberInstance();
        try {
            Number n = nf.parse(number);
            BigDecimal b = new BigDecimal(n.toString());
            last = b.doubleValue();
        } catch (final ParseException e) {
            Logger.error(TAG, e);
            try {
                last = Double.valueOf(number);
            } catch (final NumberFormatException e1) {
                Logger.error(TAG, e1);
                last = 0;
            }
        }
        return last;
    }
}
