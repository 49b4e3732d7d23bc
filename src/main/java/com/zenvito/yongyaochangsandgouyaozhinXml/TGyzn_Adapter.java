package com.zenvito.yongyaochangsandgouyaozhinXml;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zhuanyeban.yaya.R;

import java.util.ArrayList;

public class TGyzn_Adapter extends BaseAdapter {

	private ArrayList items;
	private Context context;

	public TGyzn_Adapter(Context context, ArrayList items) {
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
		// Every item reports id 0.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup arg2) {
		ClassView classView = null;
		// Each inflated row keeps its holder as a tag, so the text view is looked up once per row.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.my_listitem, null);
			classView = new ClassView();

			classView.nameView = (TextView) convertView
					.findViewById(R.id.text_view_name);

			convertView.setTag(classView);
		} else {
			classView = (ClassView) convertView.getTag();
		}

		// Every item must be a Gouyaozhin_Bean, or this cast throws.
		String name = ((Gouyaozhin_Bean) items.get(position)).getTitle();

		classView.nameView.setText(name);

		return convertView;
	}

	/**
	 * Holds a row's title view, stored as the row's tag.
	 */
	static class ClassView {
		TextView nameView;
	}
}
