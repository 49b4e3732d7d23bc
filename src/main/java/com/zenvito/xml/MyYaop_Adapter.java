/*
 * Binds an ArrayList of Xiyao objects to an Android list view, with one text row per item showing
 * its name. Rows are recycled through a ClassView holder stored as the view's tag.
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

public class MyYaop_Adapter extends BaseAdapter {
	/**
	 * Every element must be a Xiyao, because getView casts each one.
	 */
	private ArrayList items;
	private Context context;

	public MyYaop_Adapter(Context context, ArrayList items) {
		this.context = context;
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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ClassView holder;
		// A new row is inflated and its TextView looked up only once; recycled rows reuse the
		// holder from the tag, so each redraw avoids findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.my_listitem, null);
			holder = new ClassView();
			holder.nameView = (TextView) convertView.findViewById(R.id.text_view_name);

			convertView.setTag(holder);
		} else {
			holder = (ClassView) convertView.getTag();
		}
		Xiyao aClass = (Xiyao) items.get(position);

		holder.nameView.setText(aClass.getName());
		return convertView;
	}

	static class ClassView {
		TextView nameView;
	}
}
