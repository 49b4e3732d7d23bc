/*
 * Caches one notice row's title, detail text and action button for reuse.
 */
package com.zenvito.goutong.adapter;

import android.widget.Button;
import android.widget.TextView;

class GT_YanZhengXiaoXi_ViewHolder{

	TextView titleView;
	Button actionButton;
	TextView detailView;
	
}
