/*
 * Renders each Collection as a row of layout_data_search, showing its title and its author as the
 * hint.
 */
package com.jalvonex.yaya.module.collect.fragment;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvonex.yaya.model.Collection;

import java.util.List;

import jx.doctor.R;

public class DragAdapter extends BaseQuickAdapter<Collection,BaseViewHolder> {

    public DragAdapter(@Nullable List<Collection> data) {
        super(R.layout.layout_data_search, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Collection item) {
        // The title view id comes from the lib.jx resource class and the hint id from the app's
        // own R.
        helper.setText(lib.jx.R.id.tv_title,item.getTitle() );
        helper.setText(R.id.tv_hint, item.getAuthor());
    }

}
