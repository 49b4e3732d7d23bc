package com.zenvito.goutong.utils;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MeetingMessageAdapter$ViewHolder {
    TextView dateView; // 消息来的时间
    TextView messageAView; // 左边消息内容
    TextView descriptionAView; // 左边语音时长
    TextView messageBView; // 右边消息内容
    TextView descriptionBView; // 右边语音时长
    TextView nameAView; // 左边姓名
    TextView nameBView; // 右边姓名
    LinearLayout layoutA; // 左边布局
    LinearLayout layoutB; // 右边布局
    ImageView imageA; // 左边头像
    ImageView imageB; // 右边头像
    ImageView imageC; // 左边图片
    ImageView imageD; // 右边图片
    ImageView imageE; // 左边语音动画
    ImageView imageF; // 右边语音动画
    TextView congfaView;
    int playProgress = 0;
}
