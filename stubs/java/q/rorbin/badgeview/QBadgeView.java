/* Stand-in for BadgeView (q.rorbin.badgeview), which no registry serves: only the members the app calls. */
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A red badge over a target view: the target is wrapped in a frame that also holds the badge at the given gravity.
 * A positive number shows the number ("99+" above 99), -1 shows a dot, 0 hides it; a text shows the text.
 */
public class QBadgeView extends TextView {

    private final GradientDrawable background = new GradientDrawable();
    private int badgeNumber;
    private int gravity = Gravity.END | Gravity.TOP;

    public QBadgeView(Context context) {
        super(context);
        background.setColor(0xFFE84E40);
        background.setCornerRadius(dp(9));
        setBackground(background);
        setTextColor(0xFFFFFFFF);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setPadding(dp(4), 0, dp(4), 0);
        setVisibility(GONE);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public QBadgeView bindTarget(View view) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            FrameLayout container;
            if (parent.getTag() == BadgeContainer.TAG) {
                container = (FrameLayout) parent;
            } else {
                int index = parent.indexOfChild(view);
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                parent.removeView(view);
                container = new FrameLayout(getContext());
                container.setTag(BadgeContainer.TAG);
                parent.addView(container, index, lp);
                container.addView(view, new FrameLayout.LayoutParams(lp.width, lp.height));
            }
            container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(18), gravity));
        }
        return this;
    }

    public QBadgeView setBadgeNumber(int number) {
        badgeNumber = number;
        if (number > 0) {
            show(number > 99 ? "99+" : String.valueOf(number), dp(18));
        } else if (number < 0) {
            show("", dp(8));
        } else {
            setVisibility(GONE);
        }
        return this;
    }

    public int getBadgeNumber() {
        return badgeNumber;
    }

    public QBadgeView setBadgeText(String text) {
        if (text == null || text.length() == 0) {
            setVisibility(GONE);
        } else {
            show(text, dp(18));
        }
        return this;
    }

    private void show(String text, int height) {
        setText(text);
        setMinWidth(height);
        setMinimumWidth(height);
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = height;
            setLayoutParams(lp);
        }
        setVisibility(VISIBLE);
    }

    public QBadgeView setShowShadow(boolean showShadow) {
        setElevation(showShadow ? dp(1) : 0);
        return this;
    }

    public QBadgeView setBadgeBackgroundColor(int color) {
        background.setColor(color);
        return this;
    }

    /**
     * Any gravity is taken and applied to the badge's frame params here. The library accepts only
     * its fixed corner, edge and center combinations and throws an IllegalStateException for any
     * other value.
     */
    public QBadgeView setBadgeGravity(int gravity) {
        this.gravity = gravity;
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) getLayoutParams()).gravity = gravity;
            requestLayout();
        }
        return this;
    }

    /** Hides the badge (the animation flag is not needed here). */
    public void hide(boolean animate) {
        badgeNumber = 0;
        setVisibility(GONE);
    }

    private static final class BadgeContainer {
        static final Object TAG = new Object();
    }
}
