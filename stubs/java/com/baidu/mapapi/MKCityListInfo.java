package com.baidu.mapapi;

/**
 * Stand-in for the old Baidu map SDK (outside service, not used for real): a city where a
 * search found places.
 */
public class MKCityListInfo {
    public String city;
}
