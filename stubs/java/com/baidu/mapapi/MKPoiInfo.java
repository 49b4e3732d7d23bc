package com.baidu.mapapi;

/**
 * Stand-in for the old Baidu map SDK (outside service, not used for real): one place of a
 * search in a city.
 */
public class MKPoiInfo {
    public String name;
    public String address;
    public String city;
}
