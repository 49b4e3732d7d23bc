/*
 * A form row that starts another screen for a result and writes the reply back into itself.
 * bindExtra reads the request kind from the drawable resource id. A click launches the field's
 * intent with a "limit" extra and uses the adapter position as the request code. onResult then
 * decodes the reply by kind and refreshes the row.
 */
package jx.doctor.model.form.text.intent;

import android.content.Intent;
import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import jx.doctor.model.form.text.BaseTextItem;
import jx.doctor.model.hospital.HospitalLevel;
import jx.doctor.model.hospital.HospitalName;
import lib.app.form.FormViewHolder;

public class IntentPickItem extends BaseTextItem
{
	/**
	 * This stays TYPE_NONE until bindExtra runs, so a click on a row that has not been bound is
	 * not handled.
	 */
	private int requestType = RequestType.TYPE_NONE;

	@Override
	protected void bindExtra(FormViewHolder vh)
	{
		super.bindExtra(vh);
		requestType = getDrawableResId();
	}

	@Override
	public boolean handleItemClick(Object relatedData, View view)
	{
		// Returning false leaves the click unhandled when no request kind is set or the field has
		// no intent.
		if(requestType == RequestType.TYPE_NONE)
		{
			return false;
		}
		Intent intent = this.getIntent();
		if(intent != null)
		{
			intent.putExtra("limit", getLimit());
			startActivityForResult(intent, getAdapterPosition());
			return true;
		}
		return false;
	}

	@Override
	protected void onResult(int resultCode, Intent data)
	{
		String text;
		HospitalName hospitalName;
		// Each branch calls refresh() after storing the result.
		switch(requestType)
		{
			// A hospital reply carries a HospitalName. Its name fills both subtexts, its level id
			// is stored as the extra, and its level picture becomes the placeholder, which
			// BaseTextItem loads as the icon URL.
			case RequestType.TYPE_HOSPITAL:
				hospitalName = (HospitalName) data.getSerializableExtra("data");
				if(hospitalName != null)
				{
					String name = hospitalName.getString(HospitalName.HospitalNameField.name);
					HospitalLevel level = (HospitalLevel) hospitalName.get(HospitalName.HospitalNameField.level);
					String picture = level.getString(HospitalLevel.HospitalLevelField.picture);
					setSubtexts(name, name);
					extra(level.getInt(HospitalLevel.HospitalLevelField.id));
					setPlaceholder(picture);
					refresh();
				}
				break;
			case RequestType.TYPE_NAME:
				// For example, name "A" and data "B" give the subtext "A B".
				text = data.getStringExtra("name") + " " + data.getStringExtra("data");
				setSubtexts(text, text);
				refresh();
				break;
			case RequestType.TYPE_FIVE:
				text = data.getStringExtra("data");
				setSubtexts(text, text);
				refresh();
				break;
			case RequestType.TYPE_SIX:
				text = data.getStringExtra("data");
				setSubtexts(text, text);
				refresh();
				break;
			case RequestType.TYPE_SEVEN:
				text = data.getStringExtra("data");
				setSubtexts(text, text);
				refresh();
				break;
			case RequestType.TYPE_EIGHT:
				text = data.getStringExtra("data");
				setSubtexts(text, text);
				refresh();
				break;
			case RequestType.TYPE_THIRTEEN:
				text = data.getStringExtra("data");
				setSubtexts(text, text);
				refresh();
				break;
			default:
				break;
		}
	}

	@Retention(RetentionPolicy.SOURCE)
	public @interface RequestType
	{
		int TYPE_NONE = 0;
		int TYPE_ONE = 1;
		int TYPE_HOSPITAL = 2;
		int TYPE_NAME = 3;
		int TYPE_FIVE = 5;
		int TYPE_SIX = 6;
		int TYPE_SEVEN = 7;
		int TYPE_EIGHT = 8;
		int TYPE_THIRTEEN = 13;
		int TYPE_HUNDRED = 100;
	}
}
