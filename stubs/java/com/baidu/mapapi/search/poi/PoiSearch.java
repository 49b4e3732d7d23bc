package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK (outside service, not used for real). A nearby search looks in
 * the places given to {@link #setPlaces} (none unless a test gives some):
 * those whose name holds each of the keyword's characters (a Chinese place search reads the keyword
 * by its characters, not as one string: the hospital search sends the name typed with 医院 added, so
 * 北京协和医院 typed finds 北京协和医院) and lie within the radius, nearest first, one page of them,
 * reported to the listener on the main thread.
 */
public class PoiSearch {
    private static final List<PoiInfo> PLACES = new ArrayList<>();

    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    /** The places that searches look in. */
    public static void setPlaces(List<PoiInfo> places) {
        PLACES.clear();
        PLACES.addAll(places);
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Ends this search: a result still on its way reaches no listener. */
    public void destroy() {
        listener = null;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        final List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo place : PLACES) {
            if (place.name != null && holdsEach(place.name, option.keyword)
                    && metres(option.location, place.location) <= option.radius) {
                found.add(place);
            }
        }
        final LatLng from = option.location;
        Collections.sort(found, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(metres(from, a.location), metres(from, b.location));
            }
        });
        int start = Math.min(found.size(), option.pageNum * option.pageCapacity);
        int end = Math.min(found.size(), start + option.pageCapacity);
        final PoiResult result = new PoiResult(new ArrayList<>(found.subList(start, end)));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    private static boolean holdsEach(String name, String keyword) {
        for (char c : keyword.toCharArray()) {
            if (!Character.isWhitespace(c) && name.indexOf(c) < 0) {
                return false;
            }
        }
        return true;
    }

    /** Great-circle distance in metres. */
    static double metres(LatLng a, LatLng b) {
        if (a == null || b == null) {
            return Double.MAX_VALUE;
        }
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
