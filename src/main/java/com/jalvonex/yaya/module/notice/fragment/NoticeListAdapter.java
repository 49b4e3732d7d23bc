/*
 * Renders each notice row with the notice icon, title, content and send date, using the same row
 * layout as the message list.
 */
package com.jalvonex.yaya.module.notice.fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvonex.yaya.model.JPushMessage;

import java.util.List;

import jx.doctor.R;

import lib.app.util.DateUtil2;

/**
 * 通知列表Adapter
 */
public class NoticeListAdapter extends BaseQuickAdapter<JPushMessage, BaseViewHolder> {

    public NoticeListAdapter(List<JPushMessage> data) {
        super(R.layout.adapter_message_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JPushMessage item) {
        // The dot shows only while the notice is unread. Unlike message rows, the title and
        // content come straight from the item, with no choice by type.
        helper.setGone(R.id.v_dot, !item.getIsRead())
                .setImageResource(R.id.iv_msg, R.mipmap.ic_message_notice)
                .setText(R.id.tv_msg_title, item.getTitle())
                .setText(R.id.tv_msg_content, item.getContent())
                .setText(R.id.tv_msg_time, DateUtil2.formatTime(item.getSendTime(), "yyyy/MM/dd"));
    }

}
