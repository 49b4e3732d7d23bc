/*
 * Single-method hook deciding, for each MotionEvent, whether the touch is intercepted.
 */
package lib.ys.ui.interfaces;

import android.view.MotionEvent;

public interface TouchInterceptor {
    boolean intercept(MotionEvent event);
}
