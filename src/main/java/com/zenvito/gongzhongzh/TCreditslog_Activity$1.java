package com.zenvito.gongzhongzh;

import android.os.Handler;
import android.os.Message;

class 	TCreditslog_Activity$1 extends Handler {
		final TCreditslog_Activity activity;
		TCreditslog_Activity$1(TCreditslog_Activity activity){
			super();
			this.activity = activity;
		}
			public void handleMessage(Message msg) {
			activity.progressDialog.dismiss();
			try {
				activity.refreshList();
				activity.creditsTextView.setText( activity.credits); // 显示分数
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
}
