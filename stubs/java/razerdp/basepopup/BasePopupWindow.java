/* Stand-in for BasePopup 1.x (razerdp.basepopup), which no registry serves (only 3.x, over AndroidX and without these members): only the members the app calls.
 * BasePopupWindow, which the app's popups extend. */
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

/**
 * A popup window built from the view the subclass makes (onCreatePopupView). It shows below an anchor view or in
 * the middle of the screen, plays the subclass's show animation on its animated view, and closes on dismiss(), on
 * a tap on the subclass's dismiss view, or on a tap outside when that is allowed.
 */
public abstract class BasePopupWindow {

    private final Context context;
    private final View popupView;
    private final View animaView;
    private final PopupWindow popupWindow;

    public BasePopupWindow(Context context) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public BasePopupWindow(Context context, int width, int height) {
        this.context = context;
        popupView = onCreatePopupView();
        animaView = initAnimaView();
        popupWindow = new PopupWindow(popupView, width, height);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /** The popup's content. */
    public abstract View onCreatePopupView();

    /** The view the show animation plays on (none: no animation). */
    public abstract View initAnimaView();

    /** A view whose tap closes the popup (none: no such view). */
    public abstract View getClickToDismissView();

    protected Animation initShowAnimation() {
        return null;
    }

    /** The animation for closing; the stand-in closes at once, so it is not played. */
    protected Animation initExitAnimation() {
        return null;
    }

    public Context getContext() {
        return context;
    }

    /** The popup's whole view. */
    public View getPopupWindowView() {
        return popupView;
    }

    /** Inflates the popup's view from a layout. */
    protected View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public View findViewById(int id) {
        return popupView.findViewById(id);
    }

    protected Animation getDefaultAlphaAnimation() {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300);
        return animation;
    }

    /** Slides by the given fractions of the parent's height (1 = one height down). */
    protected Animation getTranslateVerticalAnimation(int fromY, int toY, int duration) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, fromY, Animation.RELATIVE_TO_PARENT, toY);
        animation.setDuration(duration);
        return animation;
    }

    public void setPopupWindowFullScreen(boolean fullScreen) {
        popupWindow.setClippingEnabled(!fullScreen);
    }

    public void setDismissWhenTouchOutside(boolean dismiss) {
        popupWindow.setOutsideTouchable(dismiss);
        popupWindow.setFocusable(dismiss);
    }

    /** Whether the popup takes the touches; when it does not, they go to the window below. */
    public void setInterceptTouchEvent(boolean intercept) {
        popupWindow.setTouchable(intercept);
    }

    public void showPopupWindow() {
        View decor = context instanceof Activity ? ((Activity) context).getWindow().getDecorView() : popupView.getRootView();
        popupWindow.showAtLocation(decor, Gravity.CENTER, 0, 0);
        animate();
    }

    public void showPopupWindow(View anchorView) {
        popupWindow.showAsDropDown(anchorView);
        animate();
    }

    private void animate() {
        Animation animation = initShowAnimation();
        View target = animaView != null ? animaView : popupView;
        if (animation != null && target != null) {
            target.startAnimation(animation);
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }
}
