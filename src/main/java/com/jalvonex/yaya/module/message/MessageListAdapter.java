/*
 * Binds each push message into a notice row that shows its content, sender, send time and read
 * state.
 */
package com.jalvonex.yaya.module.message;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvonex.yaya.model.JPushMessage;
import com.jalvonex.yaya.utils.DateUtil;

import java.util.List;

import jx.doctor.R;

public class MessageListAdapter extends BaseQuickAdapter<JPushMessage,BaseViewHolder> {
    public MessageListAdapter(@Nullable List<JPushMessage> data) {
        super(R.layout.layout_notice_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JPushMessage item) {
        // The unread dot is hidden once the message has been read, and the arrow is hidden for
        // message type 1.
        helper.setGone(R.id.notice_item_iv_dot,!item.getIsRead());
        helper.setGone(R.id.notice_item_iv_arrow,item.getMsgType()==1);
        helper.setText(R.id.notice_item_tv_content,item.getContent());
        helper.setText(R.id.notice_item_tv_unit,item.getSenderName());
        // sendTime must be a numeric string. Any other value makes Long.parseLong throw while the
        // row is bound.
        helper.setText(R.id.notice_item_tv_time, DateUtil.timeTampToStr(Long.parseLong(item.getSendTime()),"yyyyMMdd HH:mm"));
    }
}
