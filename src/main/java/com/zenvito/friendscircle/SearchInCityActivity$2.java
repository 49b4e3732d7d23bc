package com.zenvito.friendscircle;

import android.widget.Toast;

import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;

import java.util.ArrayList;

/**
 * Receives search callbacks. Only POI results are handled; the route and address callbacks do
 * nothing.
 */
class SearchInCityActivity$2 implements MKSearchListener {
    final SearchInCityActivity activity;
    SearchInCityActivity$2(SearchInCityActivity searchincityactivity) {
		 this.activity = searchincityactivity;
	}

    @Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult res,
                                        int error) {
    }

    @Override
    public void onGetTransitRouteResult(MKTransitRouteResult res,
                                        int error) {
    }

    @Override
    public void onGetPoiResult(MKPoiResult res, int type, int error) {
        // A nonzero error or missing result only shows a toast and leaves the current list
        // unchanged.
        if(error != 0 || res == null) {
            Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
        } else {
			// A new list for each result, so a result with no POIs clears earlier rows.
			activity.poiInfos = new ArrayList();
            if(res.getCurrentNumPois() > 0) {
				activity.poiInfos.addAll(res.getAllPoi());
            } else if(res.getCityListNum() > 0) {
                String s = "\u5728";
                for(int i = 0; i < res.getCityListNum(); i++) {
                    s += res.getCityListInfo(i).city;
                    s += ",";
                }

                s += "找到结果";
                Toast.makeText(activity, s, Toast.LENGTH_LONG).show();
            }
			// Exceptions from populateList are printed and dropped, so the previous rows stay on
			// screen.
			try {
				activity.populateList();
			} catch(Exception exception) {
				exception.printStackTrace();
			}
        }
    }

    @Override
    public void onGetDrivingRouteResult(MKDrivingRouteResult res,
                                        int error) {
    }

    @Override
    public void onGetAddrResult(MKAddrInfo arg0, int arg1) {

    }
}
