/*
 * Lists the user's notices with a title, a time and a red-dot hint that is visible only for unread
 * notices. Each row's views are cached in a holder kept in the view tag. Every bind sets the dot's
 * visibility explicitly.
 */
package com.zenvito.zy.function.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvito.zy.data.MyNoticeBean;
import com.zhuanyeban.yaya.R;

import java.util.List;

/**
 * 我的通知界面列表的adapter
 * 
 */
public class MyInformAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Raw list of MyNoticeBean elements. getCount reads the size directly, so the list must not be
	 * null.
	 */
	private List items;

	public MyInformAdapter(Context context, List items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		classHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_myinform, null);
			holder = new classHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.adapter_myinform_text_title);
			holder.timeText = (TextView) convertView.findViewById(R.id.adapter_myinform_text_time);
			holder.hintImage = (ImageView) convertView.findViewById(R.id.adapter_myinform_image_hint);
			convertView.setTag(holder);
		} else {
			holder = (classHolder) convertView.getTag();
		}
		
		MyNoticeBean bean = (MyNoticeBean) items.get(position);
		// Both branches set visibility because rows are reused. Setting it only for unread rows
		// would leave the dot showing on read rows recycled from unread ones. INVISIBLE keeps the
		// dot's space, so the row layout does not shift.
		if (bean.isRead()) {
			holder.hintImage.setVisibility(View.INVISIBLE);
		} else {
			holder.hintImage.setVisibility(View.VISIBLE);
		}
		holder.titleText.setText(bean.getTitle());//标题
		holder.timeText.setText(bean.getTime());//时间
		return convertView;
	}

	/**
	 * 我的通知界面列表的adapter的ViewHolder
	 * 
	 */
	class classHolder {
		TextView titleText;     //标题
		TextView timeText;      //消息通知的时间
		ImageView hintImage;    //小红点
	}
}
