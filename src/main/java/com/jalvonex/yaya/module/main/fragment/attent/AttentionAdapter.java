/*
 * Binds each MeetFolderLeaf to one row of adapter_meetattention_item, setting the title,
 * organizer, a subtitle that depends on the item type, and a cost label whose colour and nearby
 * icons follow the item's flags; BaseQuickAdapter calls convert once for each row it binds, with a
 * recycled holder.
 */
package com.jalvonex.yaya.module.main.fragment.attent;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvonex.yaya.model.MeetFolderLeaf;
import com.jalvonex.yaya.utils.SpanUtils;

import java.util.List;

import jx.doctor.R;

import lib.app.util.DateUtil2;

public class AttentionAdapter extends BaseQuickAdapter<MeetFolderLeaf, BaseViewHolder> {

    public AttentionAdapter(List<MeetFolderLeaf> data) {
        super(R.layout.adapter_meetattention_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MeetFolderLeaf item) {
        // Type 1 rows show the meeting type and the start time as month/day hour:minute, such as
        // "X | 03/14 09:30"; any other type shows the count of meetings it contains.
        helper
                .setText(R.id.tv_meeting_title, item.getMeetName())
                .setText(R.id.tv_meeting_unit, item.getOrganizer())
                .setText(R.id.tv_meeting_unit_time,
                        item.getType() == 1 ? item.getMeetType() +
                                " | " + DateUtil2.formatTime(item.getStartTime(), "MM/dd HH:mm") :
                                String.format("含%d个会议", item.getMeetCount()))
                .setGone(R.id.tv_meeting_tag, item.getPlayType() != 0);
        helper.setVisible(R.id.tv_meeting_cost, item.getType() == 1);
        // A credit value of 0 shows the free label alone at 14sp; a value of 30 shows "30" at 14sp
        // and then the unit text at 12sp.
        helper.setText(R.id.tv_meeting_cost, new SpanUtils().append(item.getXsCredits()==0?"免费":(item.getXsCredits() + "")).setFontSize(14, true)
                .append(item.getXsCredits()==0?"":"象数").setFontSize(12, true).create());
        helper.setTextColor(R.id.tv_meeting_cost, ContextCompat.getColor(mContext, item.getRequiredXs() ? R.color.text_00C2DF : R.color.text_FF9300));
        helper.setGone(R.id.iv_recommend_reward, item.getRequiredXs());
        helper.setVisible(R.id.iv_recommend_cme, item.getRewardCredit());
    }
}
