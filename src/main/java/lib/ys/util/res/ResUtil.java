/*
 * Forwards getColor to DrawableUtils in the same package.
 */
package lib.ys.util.res;

/**
 * 同DrawableUtils
 */
public class ResUtil {

    public static int getColor(int resId) {
        return DrawableUtils.getColor(resId);
    }
}
