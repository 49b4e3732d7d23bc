package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK (outside service, not used for real): one fix, the fixed
 * place that {@link LocationClient} reports.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeOffLineLocation = 66;

    private final double latitude;
    private final double longitude;
    private final Address address;

    public BDLocation(double latitude, double longitude, Address address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The stand-in's one fix is a satellite fix. */
    public int getLocType() {
        return TypeGpsLocation;
    }

    public Address getAddress() {
        return address;
    }
}
