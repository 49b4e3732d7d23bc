/*
 * Feeds a list view from a list of TMedicine objects: each row uses the my_listitem layout with
 * the medicine's name, and the row position serves as its id.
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

/** Rows of medicines (TMedicine) as a search or a category lists them. */
public class MyAdapter extends BaseAdapter {

	private Context context;
	public ArrayList items;

	public MyAdapter(Context context, ArrayList items) {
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
		// A recycled row is reused and only its name text is replaced. Inflating with no parent
		// ignores the root's layout params.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.my_listitem, null);
		}
		// Each element must be a TMedicine or the cast throws. getCount reads the public list
		// live, so any change to it needs notifyDataSetChanged.
		TMedicine item = (TMedicine) items.get(position);
		((TextView) convertView.findViewById(R.id.text_view_name)).setText(item.getName());
		return convertView;
	}
}
