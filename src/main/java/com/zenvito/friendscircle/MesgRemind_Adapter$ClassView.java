package com.zenvito.friendscircle;

import android.widget.ImageView;
import android.widget.TextView;

import csy.asyncdownpicdemo.RemoteImageView1;

/**
 * View holder stored in each row's tag so recycled rows skip view lookups.
 */
class MesgRemind_Adapter$ClassView {
	/**
	 * 名字
	 */
	TextView nameView;
	/**
	 * 头像
	 */
	RemoteImageView1 avatarView;
	/**
	 * 时间
	 */
	TextView timeView;
	/**
	 * 内容
	 */
	TextView contentView;
	/**
	 * dz 提醒时显示的图标
	 */
	ImageView iconView;
	
	/**
	 * 动态对应的图片
	 */
	RemoteImageView1 pictureView;
	/**
	 * 动态摘要
	 */
	TextView summaryView;
}
