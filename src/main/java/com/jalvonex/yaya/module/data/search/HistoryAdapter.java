/*
 * Shows search-history strings, one per row. Each row registers its close view as a child click
 * target, so a child-click listener on the adapter receives taps on it.
 */
package com.jalvonex.yaya.module.data.search;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import jx.doctor.R;

public class HistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public HistoryAdapter(@Nullable List<String> data) {
        super(R.layout.layout_search_his, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.item_title, item);
        helper.addOnClickListener(R.id.item_close);
    }
}
