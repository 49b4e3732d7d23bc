/*
 * Wraps view animations. Fades, rotation, scaling and movement run through each view's
 * ViewPropertyAnimator, width changes run through ObjectAnimator on WidthHolder, and factories
 * return unstarted value and translation animators. Methods without a duration argument use
 * DEFAULT_DURATION or a literal 500 ms. A listener set by setAnimatorListener stays on the view's
 * shared animator for later animations of that view.
 */
package lib.app.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewPropertyAnimator;

public class ViewAnimations {
    public static final long DEFAULT_DURATION = 500L;
    public static final int VISIBLE_ALPHA = 1;
    public static final int HIDDEN_ALPHA = 0;

    /**
     * Exposes a view's layout width as a "width" property for ObjectAnimator.
     */
    public static class WidthHolder {
        private View view;

        public WidthHolder(View view) {
            this.view = view;
        }

        public int getWidth() {
            // Reads the layout param width, which ObjectAnimator uses as the start value when only
            // an end value is given.
            return this.view.getLayoutParams().width;
        }

        public void setWidth(int width) {
            this.view.getLayoutParams().width = width;
            // Changing the params alone does not re-measure the view; requestLayout schedules the
            // new width.
            this.view.requestLayout();
        }
    }
    
    public static void fadeOut(View view) {
        fadeOut(view, DEFAULT_DURATION);
    }

    public static void fadeOut(View view, long duration) {
        alphaTo(view, HIDDEN_ALPHA, duration);
    }

    public static void fadeIn(View view) {
        fadeIn(view, DEFAULT_DURATION);
    }

    public static void fadeIn(View view, long duration) {
        alphaTo(view, VISIBLE_ALPHA, duration);
    }

    public static void rotateTo(View view, int degrees, long duration) {
        // rotation sets an absolute angle, not an increment, and the animation starts on the next
        // frame without a call to start().
        view.animate().setDuration(duration).rotation((float) degrees);
    }

    public static void setAlpha(View view, int alpha) {
        // A zero duration makes the alpha jump straight to the value.
        alphaTo(view, alpha, 0L);
    }

    public static void alphaTo(View view, int alpha, long duration) {
        view.animate().setDuration(duration).alpha((float) alpha);
    }

    public static void scaleXTo(View view, float scale, long duration) {
        view.animate().setDuration(duration).scaleX(scale);
    }

    public static void animateWidth(View targetView, int desWidth, long duration) {
        // The single value is the end width; the start value comes from WidthHolder.getWidth().
        ObjectAnimator.ofInt(new WidthHolder(targetView), "width", new int[]{desWidth}).setDuration(duration).start();
    }

    public static ValueAnimator createIntAnimator(int targetHeight, int desHeight) {
        return createIntAnimator(targetHeight, desHeight, DEFAULT_DURATION);
    }

    public static ValueAnimator createIntAnimator(int startVal, int desVal, long duration) {
        // Returned unstarted, so the caller has to start it and read values from an update
        // listener.
        ValueAnimator anim = ValueAnimator.ofInt(new int[]{startVal, desVal});
        anim.setDuration(duration);
        return anim;
    }

    public static ValueAnimator createFloatAnimator(float startVal, float desVal, long duration) {
        ValueAnimator anim = ValueAnimator.ofFloat(new float[]{startVal, desVal});
        anim.setDuration(duration);
        return anim;
    }

    public static ObjectAnimator translateXAnimator(View targetView, float startX, float desX, long duration) {
        // Because the start value is explicit, translationX is not read from the view when the
        // animator starts.
        ObjectAnimator anim = ObjectAnimator.ofFloat(targetView, "translationX", new float[]{startX, desX});
        anim.setDuration(duration);
        return anim;
    }

    public static void scaleAroundPoint(View view, float pivotX, float pivotY) {
        // Scale 1 gives zero offsets, so this restores full size and moves the view's x and y to
        // the point.
        playScaleAroundPoint(view, 1.0F, pivotX, pivotY, DEFAULT_DURATION);
    }

    public static void scaleAroundPoint(View view, float pivotX, float pivotY, long duration) {
        playScaleAroundPoint(view, 1.0F, pivotX, pivotY, duration);
    }

    public static void scaleAroundPointImmediately(View view, float pivotX, float pivotY) {
        scaleAroundPoint(view, pivotX, pivotY, 0L);
    }

    /**
     * Scales the view and shifts it so that the shrunk area stays centred around the given point.
     */
    public static ViewPropertyAnimator prepareScaleAroundPoint(View view, float scale, float pivotX, float pivotY, long duration) {
        ViewPropertyAnimator animator = view.animate();
        animator.setDuration(duration);
        animator.scaleX(scale).scaleY(scale);
        // This is half the width lost to scaling. Width 200 at scale 0.5 gives 50, so pivotX 100
        // puts x at 50, and with the default centre pivot the scaled left edge lands at 50 + 50 =
        // 100.
        float newW = view.getWidth() * (1.0F - scale) / 2.0F;
        float newH = view.getHeight() * (1.0F - scale) / 2.0F;
        float curX = pivotX - newW;
        float curY = pivotY - newH;
        animator.x(curX).y(curY);
        return animator;
    }

    public static void playScaleAroundPoint(View view, float scale, float pivotX, float pivotY, long duration) {
        // start() begins the animation at once instead of waiting for the next frame.
        prepareScaleAroundPoint(view, scale, pivotX, pivotY, duration).start();
    }

    public static void moveYTo(View view, float desY) {
        ViewPropertyAnimator animator = view.animate();
        animator.setDuration(500L);
        // y is absolute: translationY is animated until top plus translation reaches desY.
        animator.y(desY);
        animator.start();
    }

    public static void moveYBy(View view, float delta, int duration) {
        ViewPropertyAnimator animator = view.animate();
        animator.setDuration((long) duration);
        // yBy adds delta to the current y, so repeated calls accumulate.
        animator.yBy(delta);
        animator.start();
    }

    public static void moveYBy(View view, float delta) {
        ViewPropertyAnimator animator = view.animate();
        animator.setDuration(500L);
        animator.yBy(delta);
        animator.start();
    }

    public static void setAnimatorListener(View view, AnimatorListenerAdapter listener) {
        ViewPropertyAnimator animator = view.animate();
        // The listener stays until it is replaced, so it also receives later animations of this
        // view started by the other methods here.
        animator.setListener(listener);
    }

    public static AnimatorSet playAnimatorsTogether(Animator... animators) {
        AnimatorSet set = new AnimatorSet();
        // The set is started before it is returned, so the caller can cancel it or add listeners.
        set.playTogether(animators);
        set.start();
        return set;
    }
}
