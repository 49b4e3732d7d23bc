package com.jalvonex.yaya.module.main.fragment.me.persion;

import com.baidu.mapapi.model.LatLng;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the hospital lists: a section header (type 0, its text in seletion) or a hospital
 * found nearby (type 1: name, address and where it lies).
 */
public class LocationEntity implements MultiItemEntity {
    public String name;
    public String address;
    public LatLng location;
    private int type;
    private String seletion;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSeletion() {
        return seletion;
    }

    public void setSeletion(String seletion) {
        this.seletion = seletion;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
