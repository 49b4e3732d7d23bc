/*
 * Forwards getDrawable to the same-named class in lib.ys.util.res.
 */
package lib.ys.util.drawable;

import android.graphics.drawable.Drawable;

/**
 * 同lib.ys.util.res.DrawableUtils
 */
public class DrawableUtils {

    public static Drawable getDrawable(int resId) {
        return lib.ys.util.res.DrawableUtils.getDrawable(resId);
    }
}
