/*
 * Handles a click on this row by opening a bottom dialog that lists every name in the
 * ConfigStrings held as the field's extra. Picking entry index stores that item's name and value
 * as the subtexts, then refreshes the row so the choice shows.
 */
package jx.doctor.model.form.text;

import android.graphics.Color;
import android.view.View;

import jx.doctor.dialog.BottomDialog;
import jx.doctor.model.config.ConfigStrings;

public class LevelPickerItem extends BaseTextItem
{
	private final static int hintColor = Color.parseColor("#666666");

	@Override
	public boolean handleItemClick(Object relatedData, View view)
	{
		ConfigStrings strings = (ConfigStrings) getExtra();

		BottomDialog dialog = new BottomDialog(view.getContext(), index -> {
			setSubtexts(strings.getItem(index).getName(), strings.getItem(index).getValue());
			refresh();
		});
		for(int i = 0; i < strings.getCount(); i++)
		{
			dialog.addItem(strings.getItem(i).getName(), hintColor);
		}
		dialog.show();
		return true;
	}
}
