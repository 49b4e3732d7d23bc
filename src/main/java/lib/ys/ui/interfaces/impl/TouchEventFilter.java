/*
 * Decides by API level whether a motion event counts as intercepted. From Lollipop on, only a
 * mouse press-down with the primary button counts. From Jelly Bean MR2 up to Lollipop, any mouse
 * press-down counts. On older releases, any press-down from any source counts. Every other event
 * returns false.
 */
package lib.ys.ui.interfaces.impl;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.InputDevice;
import android.view.MotionEvent;

import lib.ys.ui.interfaces.TouchInterceptor;

/**
 * 触摸事件过滤器
 */
public class TouchEventFilter implements TouchInterceptor {

    /**
     * 过滤触摸事件
     */
    @SuppressLint("InlinedApi")
    @Override
    public boolean intercept(MotionEvent event) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (event.isFromSource(InputDevice.SOURCE_MOUSE) &&
                    event.getAction() == MotionEvent.ACTION_DOWN &&
                    event.isButtonPressed(MotionEvent.BUTTON_PRIMARY))
                return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (event.isFromSource(InputDevice.SOURCE_MOUSE) &&
                    event.getAction() == MotionEvent.ACTION_DOWN)
                return true;
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) return true;
        return false;
    }
}
