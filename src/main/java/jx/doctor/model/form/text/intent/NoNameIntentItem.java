/*
 * Behaves as an IntentPickItem but uses a fixed layout in place of any custom one.
 */
package jx.doctor.model.form.text.intent;

import jx.doctor.R;

public class NoNameIntentItem extends IntentPickItem
{
	@Override
	public int getLayoutRes()
	{
		return R.layout.form_text_intent_no_name;
	}
}
