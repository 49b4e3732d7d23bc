/*
 * Click listener for leaving the screen: exitFlag is set to 1 before finish, which stops the
 * handler from starting another refresh thread.
 */
package com.zenvito.goutong.Activity;

import android.view.View;
import android.view.View.OnClickListener;

class GT_Qunlishijilu_Activity$3 implements OnClickListener {

	
	GT_Qunlishijilu_Activity$3(
			GT_Qunlishijilu_Activity groupmsghistory) {
		super();
		this.activity = groupmsghistory;
	}

	final GT_Qunlishijilu_Activity activity;
	
	@Override
	public void onClick(View v) {
		activity.exitFlag = 1;
		activity.finish();

	}

}
