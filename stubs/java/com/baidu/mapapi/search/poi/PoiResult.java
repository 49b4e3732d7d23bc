package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * Stand-in for the Baidu map SDK (outside service, not used for real): one page of a POI search.
 */
public class PoiResult {
    private final List<PoiInfo> places;

    PoiResult(List<PoiInfo> places) {
        this.places = places;
    }

    public List<PoiInfo> getAllPoi() {
        return places;
    }
}
