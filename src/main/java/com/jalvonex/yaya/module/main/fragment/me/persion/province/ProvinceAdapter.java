/*
 * Shows each ProvinceEntity as one row of item_seletion_province with its name in tv_name; the
 * same adapter serves provinces, cities and districts.
 */
package com.jalvonex.yaya.module.main.fragment.me.persion.province;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import jx.doctor.R;

public class ProvinceAdapter extends BaseQuickAdapter<ProvinceEntity,BaseViewHolder> {
    /**
     * Data may be null, which leaves the list empty.
     */
    public ProvinceAdapter(@Nullable List<ProvinceEntity> data) {
        super(R.layout.item_seletion_province, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProvinceEntity item) {
        helper.setText(R.id.tv_name,item.getName());
    }
}
