/*
 * Renders a form field as a text row. It chooses a layout, hides the arrow and blocks clicks when
 * the field is disabled, and fills an icon and a text view from the field's settings.
 * LevelPickerItem, MeTextItem and IntentPickItem build on this binding.
 */
package jx.doctor.model.form.text;

import android.widget.TextView;

import jx.doctor.R;
import lib.app.form.FormViewHolder;
import lib.jx.model.form.FormFieldModel;
import lib.ys.Logger;
import lib.ys.network.image.NetworkImageView;
import lib.app.util.StringUtils;
import lib.ys.util.view.ViewHelper;

public class BaseTextItem extends FormFieldModel
{
	@Override
	public int getLayoutRes()
	{
		// Integer.MIN_VALUE means no custom layout was set
		int layout = getDimenRes();
		if(layout != Integer.MIN_VALUE)
		{
			return layout;
		}
		return R.layout.form_text;
	}

	@Override
	protected void bindExtra(FormViewHolder vh)
	{
		super.bindExtra(vh);
		// A disabled row shows no arrow, and its content view takes no clicks.
		if(!isEnabled())
		{
			ViewHelper.setInvisible(vh.getArrowView());
			vh.getContentView().setClickable(false);
		}
	}

	@Override
	protected void bindData(FormViewHolder vh)
	{
		super.bindData(vh);
		NetworkImageView iconView = vh.getIconView();
		// An empty placeholder selects the local drawable icon. Otherwise the placeholder is
		// loaded as an image URL; IntentPickItem sets it to a hospital level picture.
		if(StringUtils.isEmpty(getPlaceholder()))
		{
			applyImage(iconView, getDrawableRes());
		}
		else
		{
			iconView.setUrl(getPlaceholder()).release();
			Logger.d(tag, "refresh:" + getPlaceholder());
			ViewHelper.setVisible(iconView);
		}

		TextView textView = vh.getTextView();
		// getTextColor colors the hint and getTextColors colors the main text; when either is
		// null, the layout's color stays. The summary becomes the hint, which shows only while the
		// subtitle is empty.
		if(getTextColor() != null)
		{
			textView.setHintTextColor(getTextColor());
		}
		textView.setHint(getSummary());
		if(getTextColors() != null)
		{
			textView.setTextColor(getTextColors());
		}
		textView.setText(getSubtitle());
	}

	@Override
	public boolean isSelectable()
	{
		return checkSelected();
	}
}
