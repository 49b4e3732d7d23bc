package lib.ys.network.image.transform;

import android.graphics.Bitmap;

import lib.ys.util.bitmap.BitmapUtil;

/**
 * Observes each bitmap without changing it. Subclasses cannot override transform.
 */
public abstract class CallbackTransformation implements Transformation {

    // Hands a copy to the subclass and leaves the original bitmap unchanged
    @Override
    public final Bitmap transform(Bitmap bitmap) {
        consume(BitmapUtil.copy(bitmap));
        return bitmap;
    }

    /**
     * Gets its own copy, so changes to it never reach the returned image.
     */
    protected abstract void consume(Bitmap bitmap);

}
