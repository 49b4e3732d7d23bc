package com.zenvito.userinfomanager;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter that shows each item as text; getFilter narrows objects, while originalValues keeps
 * the full list once filtering starts.
 */
public class ArrayAdapter extends BaseAdapter implements Filterable {
	ArrayList originalValues;
	private ArrayAdapter$ArrayFilter filter;
	private Context context;
	Object lock;
	List objects;
	private boolean dataSetChanged;
	private int dropDownResource;
	private LayoutInflater inflater;
	private int textViewResourceId;

	/**
	 * Used for drop-down rows only. With textViewResourceId 0 the inflated root itself must be a
	 * TextView.
	 */
	private View createViewFromResource(int position, View convertView,
			ViewGroup parent, int resource) {
		View view;
		TextView text;
		if (convertView == null)
			view = LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
		else
			view = convertView;
		try {
			if (textViewResourceId == 0) {
				//  If no custom field is assigned, assume the whole
				// resource is a TextView
				text = (TextView) view;
			} else {
				//  Otherwise, find the TextView field within the layout
				text = (TextView) view.findViewById(textViewResourceId);
			}

		} catch (ClassCastException e) {
			Log.e("ArrayAdapter",
					"You must supply a resource ID for a TextView");
			throw new IllegalStateException(
					"ArrayAdapter requires the resource ID to be a TextView", e);
		}

		// Items must be non-null; anything that is not a CharSequence is shown through toString().
		Object item = getItem(position);
		if (item instanceof CharSequence) {
			text.setText((CharSequence) item);
		} else {
			text.setText(item.toString());
		}

		return view;
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return createViewFromResource(position, convertView, parent, dropDownResource);
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new ArrayAdapter$ArrayFilter(this);
		}
		return filter;
	}

	@Override
	public Object getItem(int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift whenever a filter removes items.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = null;
		if (convertView == null) {
			LayoutInflater mIInflater = LayoutInflater.from(parent.getContext());
			view = (TextView) mIInflater.inflate(
					android.R.layout.simple_expandable_list_item_1, parent,
					false);
		} else {
			view = (TextView) convertView;
		}
		// Rows always use the platform layout and require every item to be a String, unlike
		// drop-down rows.
		view.setText((String) objects.get(position));
		return view;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		dataSetChanged = true;
	}
}
