/*
 * Callback that FrameTimer invokes on the main thread once per frame.
 */
package lib.ys.animation;

public interface TimerListener {
    void onTick();
}
