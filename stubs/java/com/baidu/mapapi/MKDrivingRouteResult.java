package com.baidu.mapapi;

/**
 * Stand-in for the old Baidu map SDK (outside service, not used for real): a result the
 * stand-in never sends.
 */
public class MKDrivingRouteResult {
}
