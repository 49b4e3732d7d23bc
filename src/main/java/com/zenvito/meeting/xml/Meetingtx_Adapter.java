/*
 * Binds MeetingList_Bean objects to the same meetings_list_item rows as MeetingList_Adapter, with
 * the same ClassView holder kept in the view tag. Unlike that adapter it ignores the meeting
 * state: each bound row gets an empty status text and the hyts_06 image, plus the name and the
 * first 10 characters of the start time.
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

public class Meetingtx_Adapter extends BaseAdapter {
	private ArrayList meetings;
	private Context context;

	public Meetingtx_Adapter(Context context, ArrayList meetings) {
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

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClassView view = null;
		// Exceptions while binding, such as a wrong element type, are printed and the row is
		// returned as it stands.
		try {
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

			String name = ((MeetingList_Bean) meetings.get(position))
					.getMeetingName();
			String time = ((MeetingList_Bean) meetings.get(position))
					.getStartTime();
			view.statusView.setText("");
			view.imageView.setImageResource(R.drawable.hyts_06);
			// A start time under 10 characters or null throws here, so the name and time are not
			// set for that row and it keeps the texts it had.
			String timeShow = time.substring(0, 10);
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
