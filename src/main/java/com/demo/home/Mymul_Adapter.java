/*
 * Backs a ListView with a list of file names: each row is the my_listitem layout showing one
 * entry's text in text_view_name. The list is held by reference, not copied, so a change to it
 * shows only after notifyDataSetChanged.
 */
package com.demo.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zhuanyeban.yaya.R;

import java.util.List;

/** Rows of file names of a downloaded-files folder. */
public class Mymul_Adapter extends BaseAdapter {

	private Context context;
	private List names;

	public Mymul_Adapter(Context context, List names) {
		this.context = context;
		this.names = names;
	}

	public int getCount() {
		return names.size();
	}

	public Object getItem(int position) {
		return names.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a row only when the list has none to recycle. A non-String entry still shows,
	 * through String.valueOf, and a null entry shows as "null".
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.my_listitem, null);
		}
		((TextView) convertView.findViewById(R.id.text_view_name)).setText(String.valueOf(names.get(position)));
		return convertView;
	}
}
