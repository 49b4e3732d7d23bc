/*
 * Forwards recycle to BitmapUtil, which skips null and already recycled bitmaps.
 */
package lib.ys.util.bmp;

import android.graphics.Bitmap;

import lib.ys.util.bitmap.BitmapUtil;

/**
 * 同BitmapUtil
 */
public class BmpUtil {

    public static void recycle(Bitmap bitmap) {
        BitmapUtil.recycle(bitmap);
    }
}
