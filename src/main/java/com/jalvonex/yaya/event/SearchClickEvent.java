/*
 * Event pairing a HospitalLevelEntity.PropListBean with a LocationEntity, both kept as public
 * mutable fields set straight from the constructor arguments.
 */
package com.jalvonex.yaya.event;

import com.jalvonex.yaya.module.main.fragment.me.persion.LocationEntity;
import com.jalvonex.yaya.model.HospitalLevelEntity;

public class SearchClickEvent {
    public HospitalLevelEntity.PropListBean bean;
    public LocationEntity checkEntity;

    public SearchClickEvent(HospitalLevelEntity.PropListBean bean, LocationEntity checkEntity) {
        this.bean = bean;
        this.checkEntity = checkEntity;
    }
}
