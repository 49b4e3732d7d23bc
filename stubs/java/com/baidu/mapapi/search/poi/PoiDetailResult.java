package com.baidu.mapapi.search.poi;

/**
 * Stand-in for the Baidu map SDK (outside service, not used for real): a place detail result; the
 * stand-in never sends one.
 */
public class PoiDetailResult {
}
