/*
 * Adapter for the advice catalogue's categories: each Yishijianyi_zhu_bean in items becomes one
 * directory row showing its name.
 */
package com.zenvito.zhuanyjy.xml;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zhuanyeban.yaya.R;

import java.util.ArrayList;

/** Rows of doctor advice categories, by name. */
public class yisjy_Adapter extends BaseAdapter {

	private Context context;
	public ArrayList items;

	public yisjy_Adapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	public int getCount() {
		// A null items list throws here; each element must be a Yishijianyi_zhu_bean for getView's
		// cast to hold.
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflation happens only for a new row; a recycled row keeps its layout and just gets
			// the category name.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_directory_init, null);
		}
		Yishijianyi_zhu_bean item = (Yishijianyi_zhu_bean) items.get(position);
		((TextView) convertView.findViewById(R.id.adapter_directory_init_text)).setText(item.getName());
		return convertView;
	}
}
