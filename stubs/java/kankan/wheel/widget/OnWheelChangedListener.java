/* Stand-in for android-wheel (kankan.wheel.widget), which no registry serves: only the members the app calls. */
package kankan.wheel.widget;

/**
 * Told each time the wheel's current item changes. The app implements it under two namings (onChanged and the
 * obfuscated a), so the wheel calls both and each does nothing unless implemented.
 */
public interface OnWheelChangedListener {

    default void onChanged(WheelView wheel, int oldValue, int newValue) {
    }

    /** onChanged under its obfuscated name. */
    default void a(WheelView wheel, int oldValue, int newValue) {
    }
}
