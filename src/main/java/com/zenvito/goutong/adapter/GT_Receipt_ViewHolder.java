/*
 * Holds the row text view that GT_Receipt_Adapter keeps in each row's tag.
 */
package com.zenvito.goutong.adapter;

import android.widget.TextView;

class GT_Receipt_ViewHolder{

	TextView nameView;
	
}
