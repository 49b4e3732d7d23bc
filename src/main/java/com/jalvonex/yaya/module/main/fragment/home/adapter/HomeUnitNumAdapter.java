/*
 * VirtualLayout section that holds a horizontal list of recommended accounts. On bind it sets up
 * the inner RecyclerView with a shared spacing decoration and a new HomeUnitNumContentAdapter over
 * data. Tapping an item opens that account's detail screen. A tap on a child view records the
 * position and passes it to the base item-click listener. The caller can then read
 * getClickPosition and, after changing the follow status, call notifyChangePosition to update that
 * single item.
 */
package com.jalvonex.yaya.module.main.fragment.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.arjinmc.recyclerviewdecoration.RecyclerViewItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvonex.yaya.base.BaseVLayoutAdapter;
import com.jalvonex.yaya.model.UnitInfo;
import com.jalvonex.yaya.module.meeting.pub.PublicDetailActivity;
import com.jalvonex.yaya.utils.SizeUtils;

import java.util.List;

import jx.doctor.R;

public class HomeUnitNumAdapter extends BaseVLayoutAdapter {


    private List<UnitInfo> data;
    private HomeUnitNumContentAdapter contentAdapter;
    /**
     * Stays -1 until the first child click.
     */
    private int clickPosition = -1;

    /**
     * Field initialisers run after the superclass constructor, so this uses whatever mContext that
     * constructor has set. The decoration gives 15 dp of transparent spacing, with the first and
     * last lines visible.
     */
    private final RecyclerViewItemDecoration mRecyclerViewItemDecoration = new RecyclerViewItemDecoration.Builder(mContext)
            .color(Color.TRANSPARENT)
            .thickness(SizeUtils.dp2px(15))
            .firstLineVisible(true)
            .lastLineVisible(true)
            .create();

    public HomeUnitNumAdapter(Context context, LayoutHelper layoutHelper, int count) {
        super(context, layoutHelper, count, new VirtualLayoutManager.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public BaseVLayoutAdapter.BaseVLayoutViewHolder onCreateViewHolder(ViewGroup p_parent, int p_viewType) {
        return new BaseVLayoutAdapter.BaseVLayoutViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_home_item_unitnum, p_parent, false));
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(BaseVLayoutAdapter.BaseVLayoutViewHolder holder, int position) {
        RecyclerView recyclerView = (RecyclerView) holder.itemView.findViewById(R.id.recyclerview_unitnum);
        // Keeps the inner list from taking focus inside the outer scrolling list.
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Removing the decoration before adding it stops repeated binds from stacking the spacing.
        recyclerView.removeItemDecoration(mRecyclerViewItemDecoration);
        recyclerView.addItemDecoration(mRecyclerViewItemDecoration);
        // A new inner adapter is made on every bind and replaces the field, so
        // notifyChangePosition always updates the most recently bound list.
        contentAdapter = new HomeUnitNumContentAdapter(data);
        recyclerView.setAdapter(contentAdapter);
        contentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter p_adapter, View p_view, int p_position) {
                //item的点击事件
                PublicDetailActivity.newInstance(mContext, data.get(p_position).getId());
            }
        });
        contentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter p_adapter, View p_view, int p_position) {
                // The position is stored before the listener runs, so the listener can read it
                // through getClickPosition.
                clickPosition=p_position;
                if (mRecyclerViewItemClickListener != null) {
                    mRecyclerViewItemClickListener.onItemClick(p_view, p_position);
                }
            }
        });

    }

    public void setData(List<UnitInfo> data) {
        this.data = data;
    }


    /**
     * Both data and contentAdapter must be set, which means at least one bind has run. The model
     * is changed in place and only that one row is redrawn.
     */
    public void notifyChangePosition(int position,int attention) {
        data.get(position).setAttention(attention);
        contentAdapter.notifyItemChanged(position);
    }

    public int getClickPosition(){
        return clickPosition;
    }

}
