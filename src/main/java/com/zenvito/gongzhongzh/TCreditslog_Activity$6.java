package com.zenvito.gongzhongzh;

import android.util.DisplayMetrics;
import android.view.View;

class TCreditslog_Activity$6 implements View.OnClickListener {
        
    final TCreditslog_Activity activity;	
    TCreditslog_Activity$6(TCreditslog_Activity activity){
    	super();
    	this.activity = activity;
    }
		public void onClick(View v) {
				if (!activity.expanded) {
					int offset[] = new int[2];	
					activity.linearLayout.getLocationOnScreen(offset);	
					DisplayMetrics dm = new DisplayMetrics();	
					activity.getWindowManager().getDefaultDisplay().getMetrics(dm);	
					int height = dm.heightPixels - offset[1];	
					activity.expanded = true;	
					activity.expandView.setHeight(height);	
				}	
			activity.expandView.toggle();	
		}	
}
