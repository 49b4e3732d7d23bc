package com.zenvito.userinfomanager;

import android.annotation.SuppressLint;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

 /**
  * Matches case-insensitively in the default locale. Filtering runs on the Filter worker thread
  * and results are applied on the UI thread.
  */
 @SuppressLint("DefaultLocale") class ArrayAdapter$ArrayFilter extends
		Filter {
	final ArrayAdapter adapter;

	ArrayAdapter$ArrayFilter(ArrayAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	@SuppressLint("DefaultLocale")
	protected FilterResults performFiltering(CharSequence prefix) {
		FilterResults results = new FilterResults();
		// The snapshot is taken only on the first filter, so items added to objects later are
		// never searched.
		if (adapter.originalValues == null)
			synchronized (adapter.lock) {
				adapter.originalValues = new ArrayList(adapter.objects);
			}
		if (prefix == null || prefix.length() == 0) {
			ArrayList list;
			synchronized (adapter.lock) {
				list = new ArrayList(adapter.originalValues);
			}
			results.values = list;
			results.count = list.size();

			return results;
		} else {
			String prefixString = prefix.toString().toLowerCase();
			ArrayList count = adapter.originalValues;

			int count_length = count.size();
			ArrayList smallList = new ArrayList(count_length);
			for (int i = 0; i < count_length; i++) {
				Object value = count.get(i);
				String valueText = value.toString().toLowerCase();
				// Example: prefix "mit" keeps "john smith" through the word "smith".
				if (valueText.startsWith(prefixString))
					smallList.add(value);
				else {
					// Otherwise match any single word containing the prefix
					String[] words = valueText.split(" ");
					for (int k = 0; k < words.length; ++k) {
						if (words[k].indexOf(prefixString) != -1) {
							smallList.add(value);
							// Stop at the first matching word so a value is added only once.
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
		adapter.objects = (List) results.values;
		// An empty result invalidates the view instead of refreshing it.
		if (results.count > 0)
			adapter.notifyDataSetChanged();
		else
			adapter.notifyDataSetInvalidated();
	}
}
