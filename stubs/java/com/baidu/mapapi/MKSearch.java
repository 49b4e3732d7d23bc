package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the old Baidu map SDK (outside service, not used for real). A search in a city
 * looks in the places given to {@link #setPlaces} (none unless a test gives some): the first page
 * of those in the city whose name holds the keyword, else the other cities that have such places,
 * else error 100 with no result; reported to the listener on the main thread.
 */
public class MKSearch {
    private static final List<MKPoiInfo> PLACES = new ArrayList<>();
    private static int pageCapacity = 10;

    private MKSearchListener listener;

    /** The places that searches look in. */
    public static void setPlaces(List<MKPoiInfo> places) {
        PLACES.clear();
        PLACES.addAll(places);
    }

    public static void setPoiPageCapacity(int capacity) {
        pageCapacity = capacity;
    }

    public boolean init(BMapManager manager, MKSearchListener listener) {
        this.listener = listener;
        return true;
    }

    public int poiSearchInCity(String city, String keyword) {
        ArrayList<MKPoiInfo> inCity = new ArrayList<>();
        Set<String> otherCities = new LinkedHashSet<>();
        for (MKPoiInfo place : PLACES) {
            if (place.name == null || !place.name.contains(keyword)) {
                continue;
            }
            if (city.equals(place.city)) {
                if (inCity.size() < pageCapacity) {
                    inCity.add(place);
                }
            } else {
                otherCities.add(place.city);
            }
        }
        List<MKCityListInfo> cities = new ArrayList<>();
        if (inCity.isEmpty()) {
            for (String name : otherCities) {
                MKCityListInfo info = new MKCityListInfo();
                info.city = name;
                cities.add(info);
            }
        }
        final MKPoiResult result = inCity.isEmpty() && cities.isEmpty() ? null : new MKPoiResult(inCity, cities);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result, 0, result == null ? 100 : 0);
                }
            }
        });
        return 0;
    }
}
