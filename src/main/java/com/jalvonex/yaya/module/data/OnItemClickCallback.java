package com.jalvonex.yaya.module.data;

/**
 * Reports a clicked DataEntity together with an int action chosen by the caller.
 */
public interface OnItemClickCallback {
    void onItemClickCallback(DataEntity dataEntity,int action);
}
