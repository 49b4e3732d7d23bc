/*
 * Supplies list rows from a list of items and narrows that list by typed text. getCount, getItem
 * and getView read the objects list. getFilter hands out one lazily created ArrayFilter. Its
 * performFiltering snapshots objects into originalValues on first use and matches against that
 * snapshot, and its publishResults swaps objects for the match list and notifies observers.
 * Because later filters always start from the snapshot, shortening the typed text widens the
 * results again.
 */
package com.zenvito.userinfomanager;

import android.annotation.SuppressLint;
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

public class ArrayAdapter extends BaseAdapter implements Filterable {
	/**
	 * Full item list, copied by the filter on its first run; it is null until then and is not
	 * refreshed afterwards.
	 */
	ArrayList originalValues;
	private ArrayFilter filter;
	private Context context;
	/**
	 * Monitor the filter synchronizes on while copying item lists.
	 */
	Object lock;
	/**
	 * Items currently shown; publishResults replaces this reference with each filter result list.
	 */
	List objects;
	private boolean dataSetChanged;
	private int dropDownResource;
	private LayoutInflater inflater;
	private int textViewResourceId;

	/**
	 * Builds a row from the given layout resource, reusing convertView when present, and sets its
	 * text from the item's CharSequence or toString form; here only getDropDownView calls it.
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
			// A cast failure means the layout or the field id is not a TextView; it is logged and
			// rethrown as IllegalStateException, keeping the cause.
			Log.e("ArrayAdapter",
					"You must supply a resource ID for a TextView");
			throw new IllegalStateException(
					"ArrayAdapter requires the resource ID to be a TextView", e);
		}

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
			filter = new ArrayFilter(this);
		}
		return filter;
	}

	@Override
	public Object getItem(int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so after filtering the same id can refer to a different
		// item.
		return position;
	}

	/**
	 * Ignores the adapter's layout fields and always inflates the platform one-line list item, a
	 * bare TextView; each item must be a String, since it is cast before display.
	 */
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
		view.setText((String) objects.get(position));
		return view;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Set after every change notification, including those publishResults sends when a filter
		// finds matches.
		dataSetChanged = true;
	}

	@SuppressLint("DefaultLocale") static class ArrayFilter extends
			Filter {
		final ArrayAdapter adapter;

		ArrayFilter(ArrayAdapter adapter) {
			super();
			this.adapter = adapter;
		}

		@Override
		@SuppressLint("DefaultLocale")
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();
			// The snapshot is taken once, so the items held before the first filter stay the base
			// for all later filters.
			if (adapter.originalValues == null)
				synchronized (adapter.lock) {
					adapter.originalValues = new ArrayList(adapter.objects);
				}
			// Null or empty text returns a copy of every item, undoing earlier narrowing.
			if (prefix == null || prefix.length() == 0) {
				ArrayList list;
				synchronized (adapter.lock) {
					list = new ArrayList(adapter.originalValues);
				}
				results.values = list;
				results.count = list.size();

				return results;
			} else {
				// Both the prefix and each value are lowercased with the default locale, so
				// matching ignores case.
				String prefixString = prefix.toString().toLowerCase();
				ArrayList count = adapter.originalValues;

				int count_length = count.size();
				ArrayList smallList = new ArrayList(count_length);
				for (int i = 0; i < count_length; i++) {
					Object value = count.get(i);
					String valueText = value.toString().toLowerCase();
					if (valueText.startsWith(prefixString))
						smallList.add(value);
					else {
						// Otherwise match any single word containing the prefix
						String[] words = valueText.split(" ");
						for (int k = 0; k < words.length; ++k) {
							if (words[k].indexOf(prefixString) != -1) {
								smallList.add(value);
								break;
							}
						}

					}
				}
				results.values = smallList;
				results.count = smallList.size();
				return results;

			}

		}

		@Override
		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Runs on the UI thread; an empty result invalidates the data set instead of reporting
			// a change.
			adapter.objects = (List) results.values;
			if (results.count > 0)
				adapter.notifyDataSetChanged();
			else
				adapter.notifyDataSetInvalidated();
		}
	}
}
