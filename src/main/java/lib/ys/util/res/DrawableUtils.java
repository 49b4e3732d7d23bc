/*
 * Reads strings, colors, drawables, dimensions, integers, identifiers and raw text from the
 * application's resources through the context AppContext supplies.
 */
package lib.ys.util.res;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import lib.ys.AppContext;
import lib.ys.Logger;

/**
 * 资源读取
 */
public class DrawableUtils {

    private static final String TAG = "DrawableUtils";

    private static Context ctx() {
        return AppContext.getContext();
    }

    public static String getString(int resId) {
        return ctx().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        // The args fill the string's format placeholders.
        return ctx().getString(resId, args);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(ctx(), resId);
    }

    public static ColorStateList getColorStateList(int resId) {
        return ContextCompat.getColorStateList(ctx(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(ctx(), resId);
    }

    public static float getDimension(int resId) {
        return ctx().getResources().getDimension(resId);
    }

    public static Integer getInteger(int resId) {
        return ctx().getResources().getInteger(resId);
    }

    /**
     * 按名称和类型查找资源id, 找不到时为0
     */
    public static int getIdentifier(String name, String defType) {
        // A null name returns 0 without a lookup; 0 is also what Resources returns when nothing
        // matches.
        if (name == null) {
            return 0;
        }
        // Only the app's own package is searched.
        return ctx().getResources().getIdentifier(name, defType, ctx().getPackageName());
    }

    public static String getRawText(int resId) {
        InputStream in = ctx().getResources().openRawResource(resId);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        try {
            int n;
            // Reads in 4 KB chunks until read signals the end of the stream.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            // The bytes are decoded as UTF-8 only after all of them are read, so multi-byte
            // characters split across chunks stay intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            // On a read failure the error is logged and null is returned.
            Logger.errorAt(TAG, "getRawText", e);
            return null;
        }
    }
}
