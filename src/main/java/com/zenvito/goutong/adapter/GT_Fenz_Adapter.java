/*
 * Supplies a ListView with one text row per group, choosing each row's background from its place
 * in the list and taking the row text from the overridable text method. getView reuses a recycled
 * row when one is given, picks one of four backgrounds from the list size and position, then sets
 * the text. Subclasses change only the text. The list is read on every call, and its items are
 * cast to GT_fenz_Bean, so it must hold only those.
 */
package com.zenvito.goutong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvito.goutong.Bean.GT_fenz_Bean;
import com.zhuanyeban.yaya.R;

import java.util.List;

/**
 * Rows of friend groups or chat groups (GT_fenz_Bean), one name each, with the top, middle and
 * bottom backgrounds of a grouped list.
 */
public class GT_Fenz_Adapter extends BaseAdapter {
	protected final Context context;
	protected final List groups;

	public GT_Fenz_Adapter(Context context, List groups) {
		this.context = context;
		this.groups = groups;
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// Inflated with no parent, so the layout params of the XML root are ignored; a
			// recycled row skips this step and keeps its earlier view.
			view = LayoutInflater.from(context).inflate(R.layout.goutong_zu_item, null);
		}
		TextView textView = (TextView) view.findViewById(R.id.textView1);
		// A lone row takes quan; otherwise the first row takes shang, the last takes xia and the
		// rest take zhong. For example, three groups at positions 0, 1 and 2 get shang, zhong and
		// xia.
		if (groups.size() == 1) {
			textView.setBackgroundResource(R.drawable.quan);
		} else if (position == 0) {
			textView.setBackgroundResource(R.drawable.shang);
		} else if (position == groups.size() - 1) {
			textView.setBackgroundResource(R.drawable.xia);
		} else {
			textView.setBackgroundResource(R.drawable.zhong);
		}
		textView.setText(text((GT_fenz_Bean) groups.get(position)));
		return view;
	}

	/** The row's text: the group's name. */
	protected String text(GT_fenz_Bean group) {
		return group.getGroupName();
	}
}
