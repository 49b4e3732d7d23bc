/*
 * Computes a 0 to 1 animation progress from the wall clock rather than from an Animator, for code
 * that polls progress itself, for example once per frame. create picks an interpolator,
 * setDuration or setTiming fixes the time window and starts the clock, and getProgress maps
 * elapsed time through the interpolator. restart reuses the same duration and delay.
 */
package lib.ys.animation;

import android.support.annotation.IntRange;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 用于某些地方需要手动调用动画的前景进度
 */
public class AnimationTimer {
    public static final int DECELERATE = InterpolatorType.DECELERATE;

    /**
     * 插值器类型 <br/>
     * 现在只支持指定的4种类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface InterpolatorType {
        int DECELERATE = 1;
        int OVERSHOOT = 2;
        int LINEAR = 3;
        int ACCELERATE = 4;
    }

    private Interpolator interpolator = null;
    /** 开始时间 */
    private long startTime;
    /** 持续时间 */
    private long duration;
    /** 延时开始时间 */
    private long delay;

    /** 构建Timer对象 */
    private AnimationTimer() {
        // 不允许外部构建
    }

    /**
     * 构建一个定时器，之后可以通过设置定时定时器
     *
     * @param interpolatorType 插值器类型
     */
    public static AnimationTimer create(@InterpolatorType int interpolatorType) {
        AnimationTimer timer = new AnimationTimer();
        // Only the four InterpolatorType values are handled; any other number leaves interpolator
        // null.
        switch (interpolatorType) {
            case InterpolatorType.DECELERATE:
                timer.interpolator = new DecelerateInterpolator();
                break;
            case InterpolatorType.OVERSHOOT:
                timer.interpolator = new OvershootInterpolator();
                break;
            case InterpolatorType.LINEAR:
                timer.interpolator = new LinearInterpolator();
                break;
            case InterpolatorType.ACCELERATE:
                timer.interpolator = new AccelerateInterpolator();
                break;
        }
        return timer;
    }

    /** 设置动画播放时间 */
    public void setDuration(@IntRange(from = 0) long duration) {
        // Keeps the current delay and restarts the clock, so changing the duration also resets
        // progress to the beginning.
        setTiming(duration, delay);
    }

    /** 设置动画播放时间和延时时间 */
    public void setTiming(@IntRange(from = 0) long duration, @IntRange(from = 0) long delay) {
        if (this.duration != duration) {
            this.duration = duration;
        }
        if (this.delay != delay) {
            this.delay = delay;
        }
        // The start is pushed into the future by the delay; with a delay of 100 ms, getProgress
        // returns 0 for the first 100 ms.
        startTime = System.currentTimeMillis() + this.delay;
    }

    /** 获取当前时间所代表的进度 */
    public float getProgress() {
        long time = System.currentTimeMillis() - startTime;
        // Still inside the delay, so progress stays at the start.
        if (time < 0) {
            return 0;
        }
        // Also covers a duration of 0, returning 1 before the division below could divide by zero.
        if (time >= duration) {
            return 1;
        }
        // Example: with a duration of 400 ms and 200 ms elapsed after the delay, the raw value is
        // 0.5, which the interpolator then reshapes.
        float progress = time / (float) duration;
        return interpolator.getInterpolation(progress);
    }

    /** 重新开始计时 */
    public void restart() {
        startTime = System.currentTimeMillis() + delay;
    }

    public Interpolator getInterpolator() {
        return interpolator;
    }

    public long getDelay() {
        return delay;
    }

    public long getDuration() {
        return duration;
    }
}
