/*
 * Blurs each bitmap through BitmapUtil.blur, with a radius that defaults to 15 when none is given.
 */
package lib.ys.network.image.transform;

import android.content.Context;
import android.graphics.Bitmap;

import lib.ys.util.bitmap.BitmapUtil;

public class BlurTransformation implements Transformation {

    private static final int DEFAULT_RADIUS = 15;

    private int radius;
    /**
     * The context is kept and passed to the blur helper on every transform.
     */
    private Context context;

    public BlurTransformation(Context context) {
        this(context, DEFAULT_RADIUS);
    }

    public BlurTransformation(Context context, int radius) {
        this.context = context;
        this.radius = radius;
    }

    @Override
    public Bitmap transform(Bitmap bitmap) {
        return BitmapUtil.blur(bitmap, radius, context);
    }

}
