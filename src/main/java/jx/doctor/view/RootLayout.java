package jx.doctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The root of a course page: tells its listener of each touch that starts on it, and leaves the
 * touch to its children.
 */
public class RootLayout extends FrameLayout {

    public interface OnRootTouchListener {
        void onRootTouch();
    }

    private OnRootTouchListener listener;

    public RootLayout(Context context) {
        super(context);
    }

    public RootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRootTouchListener(OnRootTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
            listener.onRootTouch();
        }
        return super.onInterceptTouchEvent(ev);
    }
}
