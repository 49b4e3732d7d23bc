/*
 * Binds Meetingmember_Bean objects to rows of the meetingmember_listitem layout, keeping the row's
 * child views in a ClassView holder stored as the view tag. Each bind puts the member's name, ks
 * and hospital into one text view.
 */
package com.zenvito.meeting.xml;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhuanyeban.yaya.R;

import java.util.ArrayList;

public class Meetingmember_Adapter extends BaseAdapter {
	private ArrayList meetings;
	private Context context;

	public Meetingmember_Adapter(Context context, ArrayList meetings) {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.meetingmember_listitem, null);
			view = new ClassView();
			view.imageView = (ImageView) convertView
					.findViewById(R.id.imageView1);

			view.nameView = (TextView) convertView
					.findViewById(R.id.text_view_name);
			convertView.setTag(view);
		} else {
			view = (ClassView) convertView.getTag();
		}

		// Builds name, four spaces, ks, a blank line, then hospital: name "A", ks "B" and hospital
		// "C" give "A    B\n\nC". A null part is written as the text null, and a non-bean element
		// throws out of getView, as there is no try here.
		String name = ((Meetingmember_Bean) meetings.get(position))
		.getName()
		+ "    "
		+ ((Meetingmember_Bean) meetings.get(position))
				.getKs()
				+ "\n\n"
				+ ((Meetingmember_Bean) meetings.get(position))
				.getHospital();

		view.nameView.setText(name);
		return convertView;
	}

	static class ClassView {
		ImageView imageView;

		TextView nameView;
	}

}
