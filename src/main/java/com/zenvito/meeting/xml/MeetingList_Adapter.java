/*
 * Binds a list of MeetingList_Bean objects to rows of the meetings_list_item layout for a list
 * view. getView inflates a row once, keeps its child views in a ClassView holder stored as the
 * view tag, and takes the holder back from the tag when a row is reused. Each bind reads the
 * meeting's state, name and start time, then sets the status label, icon, name and shortened time.
 */
package com.zenvito.meeting.xml;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zhuanyeban.yaya.R;

import java.util.ArrayList;

public class MeetingList_Adapter extends BaseAdapter {
	/**
	 * Raw list; getView casts each element to MeetingList_Bean, and any other element type throws
	 * inside its try.
	 */
	private ArrayList meetings;
	private Context context;

	public MeetingList_Adapter(Context context, ArrayList meetings) {
		this.context = context;
		this.meetings = meetings;
	}

	public int getCount() {
		return meetings.size();
	}

	public Object getItem(int position) {

		return meetings.get(position);
	}

	public long getItemId(int position) {

		// Every position reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClassView view = null;
		// Any exception while binding is printed here. The row is then returned with whatever it
		// already shows.
		try {
			// A recycled row already carries its holder in the tag, so the findViewById lookups
			// run only once per inflated row.
			if (convertView != null) {
				view = (ClassView) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.meetings_list_item, null);
				view = new ClassView();
				view.imageView = (ImageView) convertView
						.findViewById(R.id.imageView1);
				view.statusView = (TextView) convertView
						.findViewById(R.id.textView1);
				view.nameView = (TextView) convertView
						.findViewById(R.id.textView2);
				view.timeView = (TextView) convertView
						.findViewById(R.id.textView3);
				view.layout = (RelativeLayout) convertView
						.findViewById(R.id.rel);
				convertView.setTag(view);
			}

			String status = ((MeetingList_Bean) meetings.get(position)).getState();
			String name = ((MeetingList_Bean) meetings.get(position))
					.getMeetingName();
			String time = ((MeetingList_Bean) meetings.get(position))
					.getStartTime();
			// State "1" shows the label meaning not started and "2" the label meaning in progress;
			// any other value, null included, falls through to the ended label. Each branch also
			// sets its own icon.
			if ("1".equals(status)) {
				view.statusView.setText("未开始");
				view.imageView.setImageResource(R.drawable.hyts_06);
			} else if ("2".equals(status)) {
				view.statusView.setText("进行中");
				view.imageView.setImageResource(R.drawable.hyts_03);
			} else {
				view.statusView.setText("已结束");
				view.imageView.setImageResource(R.drawable.hyts_08);
			}
			// Shows only the first 10 characters of the start time, so a 19-character value shows
			// its first 10. A shorter or missing value is shown as it is.
			String timeShow = time != null && time.length() > 10 ? time.substring(0, 10) : time;
			view.nameView.setText(name);
			view.timeView.setText(timeShow);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	static class ClassView {
		ImageView imageView;

		TextView statusView;

		TextView nameView;

		TextView timeView;

		RelativeLayout layout;
	}

}
