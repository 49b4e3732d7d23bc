package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the old Baidu map SDK (outside service, not used for real): the map engine of an
 * application. It checks no key and starts nothing.
 */
public class BMapManager {
    public BMapManager(Context context) {
    }

    public boolean init(String key, MKGeneralListener listener) {
        return true;
    }

    public boolean start() {
        return true;
    }

    public boolean stop() {
        return true;
    }
}
