/*
 * Maps one bitmap to another; the Fresco builder chains these in list order.
 */
package lib.ys.network.image.transform;

import android.graphics.Bitmap;

public interface Transformation {

    Bitmap transform(Bitmap bitmap);

}
