package com.zenvito.zy.service;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zenvito.yaya.Download_newapk_Activity;
import com.zhuanyeban.yaya.R;

/**
 * Opens the installer when the APK exists, and the download screen otherwise.
 */
class UpdateAppHintActivity$2 implements android.view.View.OnClickListener {

	final UpdateAppHintActivity activity;

	public void onClick(View v) {
		// Guards against repeated taps starting more than one install or download screen.
		if (!activity.installing) {
			activity.installing = true;
			if (activity.apkFile.exists()) {
				activity.progressDialog = new ProgressDialog(activity);
				activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				activity.progressDialog.setTitle("提示");
				activity.progressDialog.setMessage("正在打开安装界面...");
				activity.progressDialog.setIcon(R.drawable.xiang);
				activity.progressDialog.setIndeterminate(true);
				activity.progressDialog.show();
				Intent intent = new Intent();
				intent.addFlags(0x10000000);
				intent.setAction("android.intent.action.VIEW");
				intent.setDataAndType(Uri.fromFile(activity.apkFile),
						"application/vnd.android.package-archive");
				activity.startActivity(intent);
			} else {
				Intent intent = new Intent(activity,
						Download_newapk_Activity.class);
				activity.startActivity(intent);
			}
			// The dialog is dismissed as soon as the activity is launched, and the prompt then
			// finishes; the flag is reset before finishing.
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			activity.installing = false;
			activity.finish();
		}

	}

	UpdateAppHintActivity$2(UpdateAppHintActivity activity) {
		this.activity = activity;
	}
}
