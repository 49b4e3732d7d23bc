/*
 * Serves a fixed array of group titles and a parallel raw list whose element at each group index
 * is that group's list of PersonInfo. Both kinds of row are plain TextViews from the platform's
 * simple layouts, reused when the recycled view is a TextView. Child rows of one particular group
 * forward taps to the Handler; the other child rows get no listener.
 */
package com.telva;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Headings (groups) with their text entries (children, lists of PersonInfo), as the drug leaflet
 * and lab test screens show them.
 */
public class ExpandableAdapter extends BaseExpandableListAdapter {

	private final String[] groups;
	/**
	 * Must hold one List per group, in group order; getChildrenCount and getChild cast each
	 * element and throw ClassCastException for any other type.
	 */
	private final List children;
	private final Context context;
	private final Handler handler;

	public ExpandableAdapter(String[] groups, List children, Context context, Handler handler) {
		this.groups = groups;
		this.children = children;
		this.context = context;
		this.handler = handler;
	}

	public int getGroupCount() {
		return groups.length;
	}

	public int getChildrenCount(int groupPosition) {
		return ((List) children.get(groupPosition)).size();
	}

	public Object getGroup(int groupPosition) {
		return groups[groupPosition];
	}

	public Object getChild(int groupPosition, int childPosition) {
		return ((List) children.get(groupPosition)).get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		// Ids are only positions and repeat across groups, which hasStableIds returning false
		// permits.
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return text(android.R.layout.simple_expandable_list_item_1, convertView, parent, groups[groupPosition]);
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		View view = text(android.R.layout.simple_list_item_1, convertView, parent,
				((PersonInfo) getChild(groupPosition, childPosition)).getText());
		// the storage text: a tap opens or closes the screen's panel that explains its words (message 0)
		boolean storage = "贮藏".equals(groups[groupPosition]);
		// Setting a null listener and clickable false on the other rows undoes what a recycled
		// storage row carried, since views are reused across groups.
		view.setOnClickListener(storage ? v -> handler.sendEmptyMessage(0) : null);
		view.setClickable(storage);
		return view;
	}

	private View text(int layout, View convertView, ViewGroup parent, String text) {
		// A recycled view is reused only when it is a TextView; otherwise the layout is inflated
		// and its root is cast to TextView.
		TextView view = convertView instanceof TextView ? (TextView) convertView
				: (TextView) LayoutInflater.from(context).inflate(layout, parent, false);
		view.setText(text);
		return view;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
