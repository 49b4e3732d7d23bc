package com.baidu.mapapi.search.poi;

/**
 * Stand-in for the Baidu map SDK (outside service, not used for real): the order of nearby results.
 */
public enum PoiSortType {
    distance_from_near_to_far
}
