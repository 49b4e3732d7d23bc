package lib.bd.location;

/**
 * 定位监听者
 */
public interface LocationListener {

	/**
	 * 定位结果回调
	 */
	void onLocationResult(boolean success, Gps location);
}
