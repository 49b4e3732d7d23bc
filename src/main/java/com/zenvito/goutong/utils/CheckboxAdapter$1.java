package com.zenvito.goutong.utils;

import android.widget.CompoundButton;

/**
 * Writes one row's checkbox state into the adapter map, using the position captured when the
 * listener was created.
 */
class CheckboxAdapter$1 implements android.widget.CompoundButton.OnCheckedChangeListener
{
	final com.zenvito.goutong.utils.CheckboxAdapter adapter;

	CheckboxAdapter$1(com.zenvito.goutong.utils.CheckboxAdapter checkboxadapter, int i)
	{
		adapter = checkboxadapter;
		position = i;
	}
	
	private final int position;

	public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
	{
		if (flag)
		{
			adapter.checkedPositions.put(java.lang.Integer.valueOf(position), java.lang.Boolean.valueOf(flag));
			return;
		} else
		{
			// Removing the key makes get(position) return null, which getView reads as unchecked.
			adapter.checkedPositions.remove(java.lang.Integer.valueOf(position));
			return;
		}
	}
}
