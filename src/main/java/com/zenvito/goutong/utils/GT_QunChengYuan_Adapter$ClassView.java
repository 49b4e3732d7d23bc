package com.zenvito.goutong.utils;

import android.widget.TextView;

/**
 * Caches the row's single TextView. It is stored as the convertView tag.
 */
class GT_QunChengYuan_Adapter$ClassView {

	TextView textView;

	GT_QunChengYuan_Adapter$ClassView()
	{
		
	}
}
