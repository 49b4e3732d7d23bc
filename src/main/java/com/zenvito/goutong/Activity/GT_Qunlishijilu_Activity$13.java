/*
 * Item-click listener for the emoticon grid: it decodes the picked image, builds a four-character
 * code from the position and appends that code to the input box with the image drawn in its place.
 */
package com.zenvito.goutong.Activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

/**
 * 点击表情选择表情
 */
class GT_Qunlishijilu_Activity$13 implements OnItemClickListener {
	
	GT_Qunlishijilu_Activity$13(
			GT_Qunlishijilu_Activity groupmsghistory) {
		super();
		this.activity = groupmsghistory;
	}

	final GT_Qunlishijilu_Activity activity;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// 获得表情资源
		Bitmap bitmapFace = BitmapFactory.decodeResource(activity.getResources(),
				activity.faceImages[position % activity.faceImages.length]);
		ImageSpan imageSpan = new ImageSpan(activity, bitmapFace);
		String str = null;
		// The code is f plus the position padded to three digits: 7 gives f007, 42 gives f042, 123
		// gives f123.
		if (position < 10) {
			str = "f00" + position + "";
		} else if (position < 100) {
			str = "f0" + position + "";
		} else {
			str = "f" + position + "";
		}
		// 用表情图片替换表情编码文字
		SpannableString spannable = new SpannableString(str);
		// The span covers characters 0 to 4, the whole code, so the image is shown while the text
		// still holds the code.
		spannable.setSpan(imageSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 在输入框显示格式化后表情.
		activity.inputEdit.append(spannable);

	}

}
