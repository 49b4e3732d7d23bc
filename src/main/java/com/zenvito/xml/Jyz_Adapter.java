/*
 * Feeds a list view from a list of Jyz objects: each row uses one shared layout whose text shows
 * the item's name, and the row position serves as its id.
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

/** Rows of lab tests (Jyz), by name. */
public class Jyz_Adapter extends BaseAdapter {

	private Context context;
	public ArrayList items;

	public Jyz_Adapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused and only its text is replaced. Inflating with no parent ignores
		// the root's layout params.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_directory_init, null);
		}
		// Each element must be a Jyz or the cast throws. getCount reads the public list live, so
		// any change to it needs notifyDataSetChanged.
		Jyz item = (Jyz) items.get(position);
		((TextView) convertView.findViewById(R.id.adapter_directory_init_text)).setText(item.getName());
		return convertView;
	}
}
