/*
 * Binds an ArrayList of Tyongyjy objects to an Android list view, with one row per item showing
 * the item's name minus its last four characters. Rows are recycled through a ClassView holder
 * kept in the view's tag.
 */
package com.zenvito.xml;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zhuanyeban.yaya.R;

import java.util.ArrayList;

public class MyZyjy_Adapter extends BaseAdapter {
	/**
	 * Public and read on every call; after changing it, call notifyDataSetChanged so the list
	 * redraws. Every element must be a Tyongyjy.
	 */
	public ArrayList items;
	private Context context;

	public MyZyjy_Adapter(Context context, ArrayList items2) {
		this.context = context;
		this.items = items2;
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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ClassView holder;
		// Inflates and looks up the TextView only when there is no recycled row; otherwise the
		// holder comes from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_directory_init, null);
			holder = new ClassView();
			holder.nameView = (TextView) convertView.findViewById(R.id.adapter_directory_init_text);
			convertView.setTag(holder);
		} else {
			holder = (ClassView) convertView.getTag();
		}
		Tyongyjy aClass = (Tyongyjy) items.get(position);
		// The name must be at least four characters long, otherwise substring throws; "report.pdf"
		// shows as "report".
		String s = aClass.getName();
		// drop the four-character file extension
		holder.nameView.setText(s.substring(0, s.length() - 4));
		return convertView;
	}

	static class ClassView {
		TextView nameView;
	}
}
