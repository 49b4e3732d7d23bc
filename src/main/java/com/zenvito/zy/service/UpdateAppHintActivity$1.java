package com.zenvito.zy.service;

import android.view.View;

/**
 * The "later" button just closes the prompt.
 */
class UpdateAppHintActivity$1 implements android.view.View.OnClickListener
{
	final UpdateAppHintActivity activity;

	public void onClick(View v)
	{
		activity.finish();
	}

	UpdateAppHintActivity$1(UpdateAppHintActivity activity)
	{
		this.activity = activity;
	}
}
