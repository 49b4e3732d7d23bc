/*
 * Binds each purchased MeetInfo to one row of adapter_meetbuy_item: title, organizer, type with
 * start time, a tag, the price and the purchase time.
 */
package com.jalvonex.yaya.module.buy;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvonex.yaya.model.MeetInfo;
import com.jalvonex.yaya.utils.SpanUtils;

import java.util.List;

import jx.doctor.R;

import lib.app.util.DateUtil2;

public class BuyAdapter extends BaseQuickAdapter<MeetInfo, BaseViewHolder> {
    public BuyAdapter( List<MeetInfo> data) {
        super(R.layout.adapter_meetbuy_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MeetInfo item) {
        // The tag's visibility flag is whether playType is non-zero. The start time is formatted
        // as month/day hour:minute.
        helper.setText(R.id.tv_meeting_title, item.getMeetName())
                .setText(R.id.tv_meeting_unit, item.getOrganizer())
                .setText(R.id.tv_meeting_unit_time, item.getMeetType() + " | " + DateUtil2.formatTime(item.getStartTime(), "MM/dd HH:mm"))
                .setGone(R.id.tv_meeting_tag, item.getPlayType() != 0);

        // A price of 0 shows the free label alone, followed by an empty span. Otherwise, for
        // example 30, the number is drawn at size 14 and the unit label after it at size 12.
        helper.setText(R.id.tv_meeting_cost, new SpanUtils()
                .append(item.getXsCredits() == 0 ? "免费" : item.getXsCredits() + "")
                .setFontSize(14, true)
                .append(item.getXsCredits() == 0 ? "" : "象数")
                .setFontSize(12, true)
                .create());

        helper.setTextColor(R.id.tv_meeting_cost, ContextCompat.getColor(mContext, R.color.text_FF9300));
        helper.setText(R.id.tv_buy_time, "购买时间：" + DateUtil2.formatTime(item.getPayTime(), "yyyy/MM/dd HH:mm"));
    }
}
