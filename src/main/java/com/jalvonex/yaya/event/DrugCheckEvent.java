package com.jalvonex.yaya.event;

import com.jalvonex.yaya.model.DataEntity;

/**
 * A row picked on page pageNum of the drug catalogue pager.
 */
public class DrugCheckEvent {
    public DataEntity entity;
    public int pageNum;

    public DrugCheckEvent(DataEntity entity, int pageNum) {
        this.entity = entity;
        this.pageNum = pageNum;
    }
}
