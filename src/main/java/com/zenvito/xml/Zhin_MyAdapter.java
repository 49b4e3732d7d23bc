/*
 * Backs a list view with Zhinan entries. Each row inflates one text layout and shows the entry's
 * file name minus its last four characters. A tag holder lets recycled rows be reused.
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


public class Zhin_MyAdapter extends BaseAdapter {
	
	private Context context;
	public ArrayList items;

	
	public Zhin_MyAdapter(Context context, ArrayList items) {
		super();
		this.context = context;
		this.items = items;
	}
	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * Every row reports id 0, so the list cannot tell rows apart by id.
	 */
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int Position, View convertView, ViewGroup parent) {
		ClassView classView = null;

		// A new row is inflated only when there is no view to recycle. Its TextView is cached in
		// the tag, so a reused row skips findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_directory_init, null);
			classView = new ClassView();
			classView.label = (TextView) convertView.findViewById(R.id.adapter_directory_init_text);
			convertView.setTag(classView);
		} else {
			classView = (ClassView) convertView.getTag();
		}

		try {
			// Show the file name without its four-character extension
			String fileName = ((Zhinan)items.get(Position)).getFileName();
			// Names of four characters or more lose the last four, so "guide.pdf" becomes "guide".
			// Shorter names show whole, and null shows as empty.
			if (fileName != null && fileName.length() >= 4) {
				classView.label.setText(fileName.substring(0, (fileName.length()-4)));
				} else {
				classView.label.setText(fileName == null ? "" : fileName);
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	class ClassView {
		TextView label;
	}
}
