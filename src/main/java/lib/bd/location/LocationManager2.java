/*
 * Process-wide notifier that delivers location results to registered LocationListener objects.
 * callback only acts on LocationResult data and passes its success flag and Gps to the listener.
 */
package lib.bd.location;

import lib.ys.model.Notifier;

/**
 * 定位管理类
 */
public final class LocationManager2 extends Notifier<LocationListener> {

	private static LocationManager2 instance;

	private LocationManager2() {

	}

	public static LocationManager2 getInstance() {
		if (instance == null) {
			synchronized (LocationManager2.class) {
				// The second check, made under the class lock, stops two threads that both saw
				// null from each creating an instance.
				if (instance == null) {
					instance = new LocationManager2();
				}
			}
		}
		return instance;
	}

	@Override
	protected void callback(LocationListener listener, int what, Object data) {
		// Any other kind of data is ignored, and the listener is not called.
		if (data instanceof LocationResult) {
			LocationResult result = (LocationResult) data;
			listener.onLocationResult(result.success, result.location);
		}
	}

	static public class LocationResult {
		public boolean success;
		public Gps location;
	}
}
