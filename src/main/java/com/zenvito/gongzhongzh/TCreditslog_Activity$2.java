package com.zenvito.gongzhongzh;

import android.view.View;

class TCreditslog_Activity$2 implements View.OnClickListener {
        
     final TCreditslog_Activity activity;

	 TCreditslog_Activity$2(TCreditslog_Activity activity)
	 {
	 super();
	 this.activity = activity;
	 }

	public void onClick(View v) {
		activity.finish();
	}	

}
