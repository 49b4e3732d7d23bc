/*
 * Dialog button listener for AndroidDownLoad_yis alerts whose click does nothing, so pressing only
 * closes the dialog.
 */
package com.demo.home;

import android.content.DialogInterface;

//医师名家箱添加下载和打开功能
class AndroidDownLoad_yis$5 implements DialogInterface.OnClickListener {
	final AndroidDownLoad_yis activity;

	AndroidDownLoad_yis$5(AndroidDownLoad_yis activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
