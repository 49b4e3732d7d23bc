/*
 * Shows each entry of the list as a two-line row: the first string on the upper line and the
 * second below it. Each entry must be a String array with at least two elements, or the cast or
 * the indexing fails when the row is drawn.
 */
package com.zenvito.zy.function.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The update log: one row per entry of ParserXml.parseDataRzList, each a {time, content} pair.
 */
public class UpdateLogAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List entries;

	public UpdateLogAdapter(Context context, List entries) {
		inflater = LayoutInflater.from(context);
		this.entries = entries;
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The framework's two-line layout supplies the text1 and text2 views used below.
			convertView = inflater.inflate(android.R.layout.simple_list_item_2, null);
		}
		String[] entry = (String[]) entries.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(entry[0]);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(entry[1]);
		return convertView;
	}
}
