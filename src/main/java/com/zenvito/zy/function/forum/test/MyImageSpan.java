package com.zenvito.zy.function.forum.test;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * A picture shown inline in the post editor in place of its placeholder token.
 */
public class MyImageSpan extends ImageSpan {

	public MyImageSpan(Drawable drawable) {
		super(drawable);
	}
}
