package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK (outside service, not used for real): receives the fixes of
 * a {@link LocationClient}.
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
