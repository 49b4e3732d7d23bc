/*
 * Binds each DataEntity to a layout_data_nomal row and shows only its title.
 */
package com.jalvonex.yaya.module.data.tom;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvonex.yaya.model.DataEntity;

import java.util.List;

import jx.doctor.R;

public class DataListAdapter extends BaseQuickAdapter<DataEntity,BaseViewHolder> {
    public DataListAdapter(@Nullable List<DataEntity> data) {
        super(R.layout.layout_data_nomal,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataEntity item) {
        // The id comes from the lib.jx R class, not from jx.doctor.R.
        helper.setText(lib.jx.R.id.tv_title,item.getTitle());
    }
}
