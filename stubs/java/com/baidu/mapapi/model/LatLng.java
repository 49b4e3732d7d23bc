package com.baidu.mapapi.model;

/**
 * Stand-in for the Baidu map SDK (outside service, not used for real): a point in degrees.
 */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
