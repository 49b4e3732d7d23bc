/*
 * Fills each favorite meeting row: title, type and start time, organizer, a live-state tag, and a
 * cost label with its colour and reward icons.
 */
package com.jalvonex.yaya.module.collect.fragment;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvonex.yaya.model.Collection;
import com.jalvonex.yaya.utils.SpanUtils;

import java.util.List;

import jx.doctor.R;

import lib.app.util.DateUtil2;

public class CollectMeetAdapter extends BaseQuickAdapter<Collection,BaseViewHolder>{

    public CollectMeetAdapter(List<Collection> data) {
        super(R.layout.adapter_collectmeet_item,data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Collection item) {
        // The second line joins the meet type and the start time formatted as MM/dd HH:mm with " |
        // ".
        holder.setText(R.id.tv_meeting_title,item.getMeetName())
                .setText(R.id.tv_meeting_unit_time,item.getMeetType() + " | " + DateUtil2.formatTime(item.getStartTime(),"MM/dd HH:mm"))
                .setText(R.id.tv_meeting_unit,item.getOrganizer())
                .setGone(R.id.tv_meeting_tag, item.getLiveState() != -1);

        // The cost label is shown only for items whose type is 1.
        holder.setVisible(R.id.tv_meeting_cost, item.getType() == 1);
        // A cost of 0 gives "免费" at size 14 with an empty suffix; a cost of 5 gives "5" at size 14
        // followed by "象数" at size 12.
        holder.setText(R.id.tv_meeting_cost,new SpanUtils()
                .append(item.getXsCredits() == 0 ? "免费" : item.getXsCredits()+"")
                .setFontSize(14, true)
                .append(item.getXsCredits() == 0 ? "" : "象数" )
                .setFontSize(12, true)
                .create());
        // getRequiredXs chooses the colour: text_00C2DF when true, text_FF9300 when false.
        holder.setTextColor(R.id.tv_meeting_cost, ContextCompat.getColor(mContext,item.getRequiredXs() ? R.color.text_00C2DF : R.color.text_FF9300));

        // The reward icon follows getRequiredXs, and the cme icon follows getRewardCredit.
        holder.setGone(R.id.iv_recommend_reward,item.getRequiredXs());
        holder.setVisible(R.id.iv_recommend_cme,item.getRewardCredit());
    }
}
