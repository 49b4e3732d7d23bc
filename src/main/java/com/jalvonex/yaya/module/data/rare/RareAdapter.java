/*
 * Adapter for a list of RareDisease rows that inflates one shared row layout per item and shows
 * only the item's name in its title view.
 */
package com.jalvonex.yaya.module.data.rare;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvonex.yaya.model.RareDisease;

import java.util.List;

import jx.doctor.R;

public class RareAdapter extends BaseQuickAdapter<RareDisease, BaseViewHolder> {
    public RareAdapter(@Nullable List<RareDisease> data) {
        super(R.layout.layout_data_nomal, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RareDisease item) {
        helper.setText(lib.jx.R.id.tv_title,item.getName());
    }
}
