/*
 * Wraps a single Baidu LocationClient as a lazily created singleton that reports the device
 * position. The constructor sets high-accuracy options with address lookup and a one-second scan
 * span, then registers the inner LocationListener. start and stop toggle the client only when the
 * started flag changes. Each result becomes a GpsEntity, marked as success or failure, and goes to
 * the OnLocationListener set through setLocationListener. onDestroy stops the client, unregisters
 * the listener and drops the singleton, so the next inst() call builds a fresh client that needs
 * its listener set again.
 */
package com.jalvonex.yaya.widget.baidu;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import lib.ys.AppContext;

public class LocationManager {
    private static final String TAG = "LocationManager";
    private LocationListener mListener;
    private LocationClient mLocationClient;
    /**
     * Tracks whether the client is running, so repeated start() or stop() calls reach the client
     * only on a real change of state.
     */
    private boolean mIsStarted = false;
    private static final String KBaiduCoorType = "bd09ll";
    private static final String KProdName = "应用App";
    /**
     * Receives every converted result; while it is null, results are still built and then dropped.
     */
    private OnLocationListener locationListener;
    public void setLocationListener(OnLocationListener locationListener) {
        this.locationListener = locationListener;
    }

    private static LocationManager mInst = null;
    /**
     * Creates the instance on first use, and again after onDestroy has cleared mInst.
     */
    public static LocationManager inst() {
        if (mInst == null)
            mInst = new LocationManager();
        return mInst;
    }

    /**
     * Options are set before the listener is registered, and no scan begins until start() is
     * called.
     */
    private LocationManager() {
        mLocationClient = new LocationClient(AppContext.getContext());

        // Poll the location once per second
        setLocationOption(1000);

        mListener = new LocationListener();
        mLocationClient.registerLocationListener(mListener);
    }

    public void start() {
        if (!mIsStarted) {
            mIsStarted = true;
            mLocationClient.start();

        }
    }

    public void stop() {
        if (mIsStarted) {
            mIsStarted = false;
            mLocationClient.stop();
        }
    }

    /**
     * Configures the location client.
     *
     * @param frequency scan interval in milliseconds
     */
    private void setLocationOption(int frequency) {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType(KBaiduCoorType);
        option.setProdName(KProdName);
        option.setScanSpan(frequency);
        // Address details (province, city, district) are needed in the result
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(false);

        mLocationClient.setLocOption(option);
    }

    /**
     * Forwards each location result to the registered {@link OnLocationListener}.
     */
    public class LocationListener implements BDLocationListener  {

        /**
         * Only the GPS, network and offline type codes count as a fix; any other code, or a null
         * location, takes the failure branch.
         */
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Receive Location
            if (bdLocation == null || (bdLocation.getLocType() != BDLocation.TypeGpsLocation
                    && bdLocation.getLocType() != BDLocation.TypeNetWorkLocation
                    && bdLocation.getLocType() != BDLocation.TypeOffLineLocation)) {
                // A null or failed result (an error type code) still reaches the listener, as an
                // entity with success false and no coordinates.
                GpsEntity gpsEntity = new GpsEntity();
                gpsEntity.setSuccess(false);
                if(locationListener!=null){
                    LocationManager.this.locationListener.location(gpsEntity);
                }
            }else{
                // Province, city and district are filled in because setLocationOption asked for
                // address details.
                Address address = bdLocation.getAddress();
                GpsEntity gpsEntity = new GpsEntity();
                gpsEntity.setSuccess(true);
                gpsEntity.setLatitude(bdLocation.getLatitude());
                gpsEntity.setLongitude(bdLocation.getLongitude());
                gpsEntity.setProvince(address.province);
                gpsEntity.setCity(address.city);
                gpsEntity.setDistrict(address.district);
                if(locationListener!=null){
                    LocationManager.this.locationListener.location(gpsEntity);
                }
            }

        }
    }

    public interface OnLocationListener{
        void location(GpsEntity address);
    }

    /**
     * Stops first so no further results arrive, then unregisters the listener; the mListener null
     * check keeps a second call from unregistering again.
     */
    public void onDestroy(){
        stop();
        if (mListener != null) {
            mLocationClient.unRegisterLocationListener(mListener);
            mListener = null;
        }
        mInst = null;
    }

}
