/*
 * VirtualLayout section that shows one section heading, taken from setData when the item is bound.
 */
package com.jalvonex.yaya.module.main.fragment.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.allen.library.SuperTextView;
import com.jalvonex.yaya.base.BaseVLayoutAdapter;

import jx.doctor.R;

public class HomeTitleAdapter extends BaseVLayoutAdapter {

    /**
     * Cast to String on bind, so any other type throws ClassCastException.
     */
    private Object data;

    public HomeTitleAdapter(Context context, LayoutHelper layoutHelper, int count) {
        super(context, layoutHelper, count, new VirtualLayoutManager.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public BaseVLayoutAdapter.BaseVLayoutViewHolder onCreateViewHolder(ViewGroup p_parent, int p_viewType) {
        return new BaseVLayoutAdapter.BaseVLayoutViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_home_item_title, p_parent, false));
    }

    @Override
    public void onBindViewHolder(BaseVLayoutAdapter.BaseVLayoutViewHolder holder, int position) {
        SuperTextView superTextView = (SuperTextView) holder.itemView.findViewById(R.id.home_activity_title);
        // The stored value is cast before it is passed to the view's text setter.
        superTextView.b((String) data);
        superTextView.b(true);
    }

    /**
     * This only stores the value; nothing is redrawn until the section is bound again.
     */
    public void setData(Object data) {
        this.data = data;
    }
}
