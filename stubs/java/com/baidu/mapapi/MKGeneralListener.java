package com.baidu.mapapi;

/**
 * Stand-in for the old Baidu map SDK (outside service, not used for real): the listener an
 * application hands to {@link BMapManager#init}; the stand-in sends it nothing.
 */
public interface MKGeneralListener {
}
