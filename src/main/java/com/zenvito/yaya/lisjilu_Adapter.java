/*
 * Adapter for the browsing history list: each row is a recycled list item whose text is the part
 * of the entry's name before the first '#'.
 */
package com.zenvito.yaya;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zhuanyeban.yaya.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of the browsing history: each entry's "name" is "title#T<time>t<kind>@<id>", and the row
 * shows the title.
 */
public class lisjilu_Adapter extends BaseAdapter {

	private Context context;
	private List entries;

	public lisjilu_Adapter(Context context, List entries) {
		this.context = context;
		this.entries = entries;
	}

	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return entries == null ? 0 : entries.size();
	}

	public Object getItem(int position) {
		return entries.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when the list offers no view to reuse; a reused row just gets
			// new text.
			convertView = LayoutInflater.from(context).inflate(R.layout.my_listitem, null);
		}
		// String.valueOf turns a missing name into the text "null". Example: "Heart#T5t2@9" shows
		// "Heart", while a name without '#' is shown whole.
		String name = String.valueOf(((Map) entries.get(position)).get("name"));
		((TextView) convertView.findViewById(R.id.text_view_name))
				.setText(name.indexOf('#') >= 0 ? name.substring(0, name.indexOf('#')) : name);
		return convertView;
	}
}
