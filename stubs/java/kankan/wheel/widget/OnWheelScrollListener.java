/* Stand-in for android-wheel (kankan.wheel.widget), which no registry serves: only the members the app calls. */
package kankan.wheel.widget;

/**
 * Told when a scroll of the wheel starts and when it ends. The app implements it under two namings
 * (onScrollingStarted/onScrollingFinished, and the obfuscated a/b), so the wheel calls both and each does nothing
 * unless implemented.
 */
public interface OnWheelScrollListener {

    default void onScrollingStarted(WheelView wheel) {
    }

    default void onScrollingFinished(WheelView wheel) {
    }

    /** onScrollingStarted under its obfuscated name. */
    default void a(WheelView wheel) {
    }

    /** onScrollingFinished under its obfuscated name. */
    default void b(WheelView wheel) {
    }
}
