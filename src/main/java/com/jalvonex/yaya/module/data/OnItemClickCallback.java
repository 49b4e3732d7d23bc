/*
 * Delivers a clicked DataEntity together with an int action code.
 */
package com.jalvonex.yaya.module.data;

import com.jalvonex.yaya.model.DataEntity;

public interface OnItemClickCallback {
    void onItemClickCallback(DataEntity dataEntity,int action);
}
