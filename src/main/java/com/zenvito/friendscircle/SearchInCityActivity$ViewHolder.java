package com.zenvito.friendscircle;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Caches one row's views so getView skips the lookups on recycled rows.
 */
public final class SearchInCityActivity$ViewHolder {
	final SearchInCityActivity activity;
	public TextView nameView;
    public TextView addressView;
    public CheckBox checkBox;
	public SearchInCityActivity$ViewHolder(SearchInCityActivity searchincityactivity) {
	activity = searchincityactivity;
	}
}
