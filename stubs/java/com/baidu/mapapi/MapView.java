package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the old Baidu map SDK (outside service, not used for real): the map, shown as a
 * plain grey area (no tiles are fetched).
 */
public class MapView extends FrameLayout {
    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setBuiltInZoomControls(boolean on) {
    }

    public void setDrawOverlayWhenZooming(boolean on) {
    }
}
