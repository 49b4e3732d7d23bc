package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK (outside service, not used for real). A started client
 * reports a fixed place on the main thread, again every scan span (1 s or more) until stopped:
 * the place given to {@link #setPlace}, else the system property {@code baidu.location}
 * ("lat,lng,province,city,district"), else no fix (a null location).
 */
public class LocationClient {
    private static BDLocation place;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentPlace();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    /** Sets the place that every client reports (null: fall back to the system property). */
    public static void setPlace(BDLocation location) {
        place = location;
    }

    static BDLocation currentPlace() {
        if (place != null) {
            return place;
        }
        String value = System.getProperty("baidu.location");
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        String[] parts = value.split(",", -1);
        return new BDLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()),
                new Address(parts.length > 2 ? parts[2] : "", parts.length > 3 ? parts[3] : "",
                        parts.length > 4 ? parts[4] : ""));
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }
}
