/*
 * Fills each item_hospital row with a LocationEntity's name, address and its distance in metres
 * from the point given to the constructor. The distance comes from the spherical law of cosines on
 * a 6371 km Earth radius.
 */
package com.jalvonex.yaya.module.main.fragment.me.persion.serach;

import android.support.annotation.Nullable;

import com.baidu.mapapi.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvonex.yaya.module.main.fragment.me.persion.LocationEntity;

import java.util.List;

import jx.doctor.R;

/**
 * 描述: 医院搜索
 */
public class HospitaSearchAdapter extends BaseQuickAdapter<LocationEntity, BaseViewHolder> {

    private LatLng mLatLng;
    public HospitaSearchAdapter(LatLng mLatLng,@Nullable List<LocationEntity> data) {
        super(R.layout.item_hospital, data);
        this.mLatLng = mLatLng;
    }

    @Override
    protected void convert(BaseViewHolder helper, LocationEntity item) {
        helper.setText(R.id.hospital_name,item.name);
        helper.setText(R.id.hospital_distance,getDistance(item.location)+"m");
        helper.setText(R.id.hospital_address,item.address);
    }


    /**
     * Converts both points from degrees to radians, then multiplies the central angle by the
     * radius in metres. The int cast truncates, so 1234.9 m shows as "1234m" and the same point
     * gives "0m".
     */
    protected int getDistance(LatLng location){
        double Lat1 = mLatLng.latitude * Math.PI / 180;
        double Lat2 = location.latitude * Math.PI / 180;
        double Lng1 = mLatLng.longitude * Math.PI / 180;
        double Lng2 = location.longitude * Math.PI / 180;

        double distance = Math.acos(Math.sin(Lat1)*Math.sin(Lat2)+Math.cos(Lat1)*Math.cos(Lat2)*Math.cos(Lng2 - Lng1))*6371*1000;
        return (int) distance;
    }

}
