/*
 * A plain mutable holder for one location result: a success flag, latitude and longitude as
 * doubles, and province, city and district names, each with a getter and setter and no checks.
 */
package com.jalvonex.yaya.widget.baidu;

/**
 * One location fix: where, and whether it succeeded.
 */
public class GpsEntity {
    /**
     * Defaults to false, so a new instance reads as a failed fix until a setter marks it a
     * success.
     */
    private boolean success;
    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String district;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
