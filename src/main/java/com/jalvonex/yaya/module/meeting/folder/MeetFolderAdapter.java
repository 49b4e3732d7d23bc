/*
 * Fills one row of adapter_meetfolder_item for each MeetFolderLeaf. A leaf of type 1 is a single
 * meeting, and its row shows the meeting type, the start time and a cost label. Any other type is
 * treated as a folder, and its row shows the number of meetings it contains. The tag,
 * recommend-reward and CME icons are shown or hidden from the item's flags, and the cost colour
 * follows getRequiredXs.
 */
package com.jalvonex.yaya.module.meeting.folder;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvonex.yaya.model.MeetFolderLeaf;
import com.jalvonex.yaya.utils.SpanUtils;

import java.util.List;

import jx.doctor.R;

import lib.app.util.DateUtil2;

public class MeetFolderAdapter extends BaseQuickAdapter<MeetFolderLeaf , BaseViewHolder>{

    public MeetFolderAdapter(List<MeetFolderLeaf> data) {
        super(R.layout.adapter_meetfolder_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MeetFolderLeaf item) {
        // Type 1 rows show getMeetType, " | " and the start time formatted as "MM/dd HH:mm". Other
        // rows show getMeetCount through the format string. The tag is hidden whenever getPlayType
        // is non-zero.
        helper.setText(R.id.tv_meeting_title , item.getMeetName())
                .setText(R.id.tv_meeting_unit_time , item.getType()==1 ? item.getMeetType()+" | "+ DateUtil2.formatTime(item.getStartTime() , "MM/dd HH:mm") : String.format("含%d个会议" , item.getMeetCount()))
                .setGone(R.id.tv_meeting_tag , item.getPlayType()!=0);
        // The cost view is set up for every row but is visible only for type 1, so folder rows
        // keep the space without showing it.
        helper.setVisible(R.id.tv_meeting_cost , item.getType() == 1);
        // Zero credits becomes a single "免费" span followed by an empty span. Any other value
        // becomes the number, then the "象数" unit in the smaller size; for example, 30 gives "30"
        // then "象数".
        helper.setText(R.id.tv_meeting_cost , new SpanUtils()
                .append(item.getXsCredits() == 0 ? "免费" : item.getXsCredits()+"")
                .setFontSize(14 , true)
                .append(item.getXsCredits() == 0 ? "" : "象数")
                .setFontSize(12 , true)
                .create());
        // The same getRequiredXs flag picks the cost colour and hides the reward icon on the next
        // line.
        helper.setTextColor(R.id.tv_meeting_cost ,ContextCompat.getColor( this.mContext , item.getRequiredXs() ? R.color.text_00C2DF : R.color.text_FF9300) );
        helper.setGone(R.id.iv_recommend_reward , item.getRequiredXs());
        helper.setVisible(R.id.iv_recommend_cme , item.getRewardCredit());
    }
}
