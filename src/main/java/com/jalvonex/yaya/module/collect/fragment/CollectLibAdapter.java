/*
 * Binds each Collection row to layout_data_nomal, writing only its title into the tv_title view
 * from the lib.jx R class; CollectLibraryFragment shows its favorites with it.
 */
package com.jalvonex.yaya.module.collect.fragment;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvonex.yaya.model.Collection;

import java.util.List;

import jx.doctor.R;

public class CollectLibAdapter extends BaseQuickAdapter<Collection,BaseViewHolder> {



    public CollectLibAdapter(@Nullable List<Collection> data) {
        super(R.layout.layout_data_nomal, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Collection item) {
        helper.setText(lib.jx.R.id.tv_title,item.getTitle());
    }

}
