package com.zenvito.goutong.utils;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of a row. getView reassigns every field each time it builds one.
 */
public class CheckboxAdapter$ViewHolder
{

	final com.zenvito.goutong.utils.CheckboxAdapter adapter;

	public CheckboxAdapter$ViewHolder(CheckboxAdapter checkboxadapter)
	{
		adapter = checkboxadapter;
	}

	public ImageView friendImage;
	public TextView username;
	public TextView detailText;
	public CheckBox checkBox;
}
