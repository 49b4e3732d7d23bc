package com.jalvonex.yaya.module.data;

import com.jalvonex.yaya.model.DataEntity;

/**
 * Reports a clicked DataEntity with its position in the list.
 */
public interface ItemClickListener {
    void onItemClick(DataEntity dataEntity, int position);
}
