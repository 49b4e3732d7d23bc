/*
 * Marker type that lets java.util.Observer implementations be typed as data observers.
 */
package lib.ys.ui.interfaces;

import java.util.Observer;

public interface DataObserver extends Observer {
}
