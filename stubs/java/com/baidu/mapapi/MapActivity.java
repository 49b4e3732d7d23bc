package com.baidu.mapapi;

import android.app.Activity;

/**
 * Stand-in for the old Baidu map SDK (outside service, not used for real): an activity that
 * shows a {@link MapView}.
 */
public abstract class MapActivity extends Activity {
    protected abstract boolean isRouteDisplayed();

    public boolean initMapActivity(BMapManager manager) {
        return true;
    }
}
