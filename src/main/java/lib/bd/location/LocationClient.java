/*
 * Wraps the Baidu location client in a process-wide singleton that is itself the location
 * listener. start builds and configures the Baidu client on first use, then starts it, and stop
 * halts it. Each fix that arrives is turned into a result and passed to LocationManager2.
 */
package lib.bd.location;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;

import lib.ys.AppContext;

/**
 * 百度定位: start后把每次结果(成功时带经纬度与省市区的Gps)通过LocationManager2通知监听者
 */
public class LocationClient implements BDLocationListener {

    private static LocationClient instance;

    /**
     * Fully qualified because this class has the same simple name as the Baidu client.
     */
    private com.baidu.location.LocationClient client;
    private boolean started;

    public static synchronized LocationClient getInstance() {
        if (instance == null) {
            instance = new LocationClient();
        }
        return instance;
    }

    public void start() {
        // The started flag makes repeated calls to start, and to stop, do nothing.
        if (started) {
            return;
        }
        if (client == null) {
            client = new com.baidu.location.LocationClient(AppContext.getContext());
            LocationClientOption option = new LocationClientOption();
            // Requests address details along with the coordinates.
            option.setIsNeedAddress(true);
            client.setLocOption(option);
            client.registerLocationListener(this);
        }
        started = true;
        client.start();
    }

    public void stop() {
        if (started) {
            started = false;
            client.stop();
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        LocationManager2.LocationResult result = new LocationManager2.LocationResult();
        // Only the GPS, network and offline fix types count as success. Any other type, or a null
        // location, gives a failed result with no Gps set.
        result.success = location != null && (location.getLocType() == BDLocation.TypeGpsLocation
                || location.getLocType() == BDLocation.TypeNetWorkLocation
                || location.getLocType() == BDLocation.TypeOffLineLocation);
        if (result.success) {
            Gps gps = new Gps();
            gps.put(Gps.Attribute.latitude, location.getLatitude());
            gps.put(Gps.Attribute.longitude, location.getLongitude());
            Address address = location.getAddress();
            // The address can be absent, which leaves only the coordinates.
            if (address != null) {
                gps.put(Gps.Attribute.province, address.province);
                gps.put(Gps.Attribute.city, address.city);
                gps.put(Gps.Attribute.district, address.district);
            }
            result.location = gps;
        }
        // Failed results are sent too, so listeners hear of every fix attempt.
        LocationManager2.getInstance().notify(0, result);
    }
}
