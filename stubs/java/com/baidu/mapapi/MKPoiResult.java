package com.baidu.mapapi;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the old Baidu map SDK (outside service, not used for real): the places found
 * in the asked city, or else the other cities that have some.
 */
public class MKPoiResult {
    private final ArrayList<MKPoiInfo> places;
    private final List<MKCityListInfo> cities;

    MKPoiResult(ArrayList<MKPoiInfo> places, List<MKCityListInfo> cities) {
        this.places = places;
        this.cities = cities;
    }

    public int getCurrentNumPois() {
        return places.size();
    }

    public ArrayList<MKPoiInfo> getAllPoi() {
        return places;
    }

    public int getCityListNum() {
        return cities.size();
    }

    public MKCityListInfo getCityListInfo(int index) {
        return cities.get(index);
    }
}
