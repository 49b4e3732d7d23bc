/*
 * Adapts a list of GradesBean to the platform's two-line row, with the paper name on the first
 * line and the score on the second; row views are reused when the list recycles them.
 */
package com.zenvito.gengduo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** Rows of exam results: the paper's name and the score. */
public class GradesAdapter extends BaseAdapter {

	private Context context;
	private List grades;

	public GradesAdapter(Context context, List grades) {
		this.context = context;
		this.grades = grades;
	}

	public int getCount() {
		return grades.size();
	}

	public Object getItem(int position) {
		return grades.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with parent but not attached, so the row takes its layout parameters from
			// the list while the list adds the row itself.
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		// Every element of grades must be a GradesBean, or the cast throws.
		GradesBean grade = (GradesBean) grades.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(grade.getPaperName());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(grade.getScore());
		return convertView;
	}
}
