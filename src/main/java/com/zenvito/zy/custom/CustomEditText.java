package com.zenvito.zy.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The chat and comment input box: an EditText that the layouts name by this class.
 */
public class CustomEditText extends EditText {

	public CustomEditText(Context context) {
		super(context);
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
