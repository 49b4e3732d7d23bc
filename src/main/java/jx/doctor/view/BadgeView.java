/*
 * Draws a small red oval and puts it on the top end corner of another view: setTargetView swaps
 * the target in its parent for a frame that holds the target and the dot, and gives the frame the
 * target's index and layout params so it sits where the target did. Size and margins are given in
 * dp and turned into pixels by the screen density.
 */
package jx.doctor.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A red dot on a corner of another view (the notice button): it takes the view's place in its
 * parent, inside a frame that holds both.
 */
public class BadgeView extends View {

    public BadgeView(Context context) {
        super(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        setBackground(dot);
        int size = dp(8);
        setLayoutParams(new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
    }

    public void setTargetView(View target) {
        // A dot that is already placed is taken out first, so it sits in only one frame at a time.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        // A target that has no parent has no place to take, so nothing is done.
        if (parent == null) {
            return;
        }
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        frame.addView(this);
        parent.addView(frame, index, params);
    }

    /**
     * Margins in dp.
     */
    public void setBadgeMargin(int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.setMargins(dp(left), dp(top), dp(right), dp(bottom));
        setLayoutParams(params);
    }

    private int dp(int value) {
        // Example: 8 dp at density 2.0 is 16 px; the cast drops any fraction.
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
