/*
 * Feeds a list of location entries to a multi-type list. Type 0 rows show a section label, and
 * type 1 rows show a hospital's name, distance and address. Each row's distance is computed from
 * the position given at construction.
 */
package com.jalvonex.yaya.module.main.fragment.me.persion;

import android.support.annotation.Nullable;

import com.baidu.mapapi.model.LatLng;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import jx.doctor.R;

public class HospitalAdapter extends BaseMultiItemQuickAdapter<LocationEntity,BaseViewHolder> {
    /**
     * Reference position for every row's distance, fixed at construction.
     */
    private  LatLng mLatLng;

    public HospitalAdapter(LatLng currentLatLng, @Nullable List<LocationEntity> data) {
        super(data);
        mLatLng = currentLatLng;
        // Types 0 and 1 map to the layouts that the matching cases in convert fill.
        addItemType(0, R.layout.item_hospital_seletion);
        addItemType(1, R.layout.item_hospital);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocationEntity item) {
        switch (helper.getItemViewType()){
            case 0:
                helper.setText(R.id.hospital_tv_margin, item.getSeletion());
                break;
            case 1:
                helper.setText(R.id.hospital_name, item.name);
                // Shown as whole metres with an "m" suffix, for example 111194m.
                helper.setText(R.id.hospital_distance,getDistance(item.location)+"m");
                helper.setText(R.id.hospital_address,item.address);
                break;
        }
    }

    // Great-circle distance in metres between the current position and the given point
    protected int getDistance(LatLng latLng){
        // Multiplying by pi/180 converts degrees to radians for the trigonometric calls.
        double latA = mLatLng.latitude * 0.017453292519943295;
        double latB = latLng.latitude * 0.017453292519943295;
        double lngA = mLatLng.longitude * 0.017453292519943295;
        double lngB = latLng.longitude * 0.017453292519943295;
        // Spherical law of cosines: s is the cosine of the central angle, so points one degree of
        // latitude apart on one meridian give s = cos(1°).
        double s = Math.sin(latA) * Math.sin(latB) + Math.cos(latA) * Math.cos(latB) * Math.cos(lngB - lngA);
        // The angle times 6371 km times 1000 gives metres, truncated, so 0.017453 rad becomes
        // 111194. For identical points rounding can push s just above 1; acos then returns NaN,
        // and the cast yields 0.
        return (int) (Math.acos(s) * 6371 * 1000.0);
    }
}
