/*
 * VirtualLayout section that holds a paged grid of seven fixed category entries, each made of an
 * icon resource and a label. The grid is set up only the first time its holder is bound. A tap is
 * passed to the base adapter's item-click listener with the index the grid reports.
 */
package com.jalvonex.yaya.module.main.fragment.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.jalvonex.yaya.base.BaseVLayoutAdapter;
import com.jalvonex.yaya.widget.gridviewpager.GridItemClickListener;
import com.jalvonex.yaya.widget.gridviewpager.GridViewPager;
import com.jalvonex.yaya.widget.gridviewpager.Model;

import java.util.ArrayList;
import java.util.List;

import jx.doctor.R;

public class HomeCategoryAdapter extends BaseVLayoutAdapter {


    /**
     * A reused list that initData refills in full.
     */
    private List<Model> mData;

    public HomeCategoryAdapter(Context context, LayoutHelper layoutHelper, int count) {
        // Unlike the other sections, no layout params are given here, so the base adapter's
        // defaults apply.
        super(context, layoutHelper, count);
    }

    @Override
    public BaseVLayoutAdapter.BaseVLayoutViewHolder onCreateViewHolder(ViewGroup p_parent, int p_viewType) {
        return new BaseVLayoutAdapter.BaseVLayoutViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_home_cagtegory, p_parent, false));
    }

    @Override
    public void onBindViewHolder(BaseVLayoutAdapter.BaseVLayoutViewHolder holder, int position) {
        GridViewPager mGridViewPager = (GridViewPager) holder.itemView.findViewById(R.id.mGridViewPager);
        // A page count of zero means this GridViewPager has not been set up yet. Recycled holders
        // skip setup, so listeners and pages are not added twice.
        if (mGridViewPager.getPageCount() == 0) {
            mGridViewPager.setPageSize(4).setGridItemClickListener(new GridItemClickListener() {
                @Override
                public void click(int p_pageIndex, int p_clickIndex, String text) {
                    if (mRecyclerViewItemClickListener != null) {
                        // Only the click index is forwarded; the page index and the label text are
                        // dropped. The item view passed along is the whole grid.
                        mRecyclerViewItemClickListener.onItemClick(holder.itemView, p_clickIndex);
                    }
                }
            }).init(initData());
        }
    }

    /**
     * The list is cleared before it is refilled, so repeated calls always return the same seven
     * entries and never duplicates.
     */
    private List<Model> initData() {
        if (mData == null) {
            mData = new ArrayList<>();
        } else {
            mData.clear();
        }
        mData.add(new Model(R.mipmap.ic_category_library, "疾病图书馆"));
        mData.add(new Model(R.mipmap.ic_patient_management, "患者管理"));
        mData.add(new Model(R.mipmap.ic_category_question, "习题"));
        mData.add(new Model(R.mipmap.ic_category_mall, "象城"));
        mData.add(new Model(R.mipmap.ic_category_drug, "药品目录"));
        mData.add(new Model(R.mipmap.ic_category_guide, "临床指南"));
        mData.add(new Model(R.mipmap.ic_category_rare, "罕见病"));
        return mData;
    }
}
