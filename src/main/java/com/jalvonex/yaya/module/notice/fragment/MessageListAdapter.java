/*
 * Renders each message row: a dot for unread items, an icon picked by message type, the meeting
 * name as the title, a content line and the send date.
 */
package com.jalvonex.yaya.module.notice.fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvonex.yaya.model.JPushMessage;

import java.util.List;

import jx.doctor.R;

import lib.app.util.DateUtil2;

/**
 * 消息列表Adapter
 */
public class MessageListAdapter extends BaseQuickAdapter<JPushMessage, BaseViewHolder> {

    public MessageListAdapter(List<JPushMessage> data) {
        super(R.layout.adapter_message_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JPushMessage item) {
        // setGone with !isRead shows the dot only while the message is unread. Type 3 gets the
        // exam icon and every other type the meeting icon. Type 5 replaces the content with the
        // meeting start time in yyyy/MM/dd HH:mm, while the row date always uses yyyy/MM/dd.
        helper.setGone(R.id.v_dot, !item.getIsRead())
                .setImageResource(R.id.iv_msg, item.getMsgType() == 3 ? R.mipmap.ic_message_exam : R.mipmap.ic_message_meeting)
                .setText(R.id.tv_msg_title, item.getMeetName())
                .setText(R.id.tv_msg_content, item.getMsgType() == 5 ? "会议开始时间："
                        + DateUtil2.formatTime(item.getStartTime(), "yyyy/MM/dd HH:mm") : item.getContent())
                .setText(R.id.tv_msg_time, DateUtil2.formatTime(item.getSendTime(), "yyyy/MM/dd"));
    }


}
