/*
 * A text row with a fixed layout that ignores any custom one. After the base binding runs, its
 * main text is always recolored to one set color.
 */
package jx.doctor.model.form.text;

import jx.doctor.R;
import lib.app.form.FormViewHolder;
import lib.ys.util.res.DrawableUtils;

public class MeTextItem extends BaseTextItem
{
	private final static int textColor2 = DrawableUtils.getColor(R.color.text_006ebd);

	@Override
	protected void bindExtra(FormViewHolder vh)
	{
		super.bindExtra(vh);
		vh.getTextView().setTextColor(textColor2);
	}

	@Override
	public int getLayoutRes()
	{
		return R.layout.form_text_me;
	}
}
