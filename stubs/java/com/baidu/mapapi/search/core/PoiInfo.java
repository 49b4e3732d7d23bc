package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK (outside service, not used for real): one place of a POI search.
 */
public class PoiInfo {
    public String name;
    public String address;
    public LatLng location;
}
