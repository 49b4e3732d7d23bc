package com.zenvito.gongzhongzh;

import android.view.View;

class TPublicMessage_show_Activity$1 implements android.view.View.OnClickListener {
        
      final TPublicMessage_show_Activity activity;
      TPublicMessage_show_Activity$1(TPublicMessage_show_Activity activity)
	  {
   
      super();
      this.activity = activity;	
      }
     public void onClick(View v) {
				activity.finish();	
			}	
}
