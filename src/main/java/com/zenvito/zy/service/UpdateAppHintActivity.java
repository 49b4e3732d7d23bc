/*
 * Asks the user whether to update the app, with the APK location taken from the "filePath" extra.
 * "Later" just closes. Confirm hands an existing APK to the system installer through an
 * ACTION_VIEW intent with the package-archive MIME type, or opens the download screen when the
 * file is absent, then closes this screen. The installing flag and progressDialog are shared by
 * the listeners and onDestroy.
 */
package com.zenvito.zy.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvito.yaya.Download_newapk_Activity;
import com.zhuanyeban.yaya.R;

import java.io.File;

public class UpdateAppHintActivity extends Activity {

	private TextView titleView, laterButton, confirmButton;
	ProgressDialog progressDialog;
	File apkFile;
	boolean installing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_download_app);
		initViews();
	}

	private void initViews() {
		String filePath = getIntent().getStringExtra("filePath");
		// Without a "filePath" extra the path is null and the File constructor throws
		// NullPointerException.
		apkFile = new File(filePath);
		titleView = (TextView) findViewById(R.id.dialog_download_title);
		laterButton = (TextView) findViewById(R.id.dialog_download_later);
		confirmButton = (TextView) findViewById(R.id.dialog_download_confirm);
		
		titleView.setText("YaYa医师有新版本，是否更新？");
		laterButton.setOnClickListener(new LaterClickListener(this));
		confirmButton.setOnClickListener(new ConfirmClickListener(this));
	}

	@Override
	protected void onDestroy() {
		// Dismisses a dialog still showing when the activity goes away, so its window is not left
		// attached to a destroyed activity.
		super.onDestroy();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	static class LaterClickListener implements android.view.View.OnClickListener
	{
		final UpdateAppHintActivity activity;

		public void onClick(View v)
		{
			activity.finish();
		}

		LaterClickListener(UpdateAppHintActivity activity)
		{
			this.activity = activity;
		}
	}

	static class ConfirmClickListener implements android.view.View.OnClickListener {

		final UpdateAppHintActivity activity;

		public void onClick(View v) {
			// installing is set for the length of this handler and cleared before finish, so a
			// click that arrives while it is set does nothing.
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
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(activity.apkFile),
							"application/vnd.android.package-archive");
					activity.startActivity(intent);
				} else {
					Intent intent = new Intent(activity,
							Download_newapk_Activity.class);
					activity.startActivity(intent);
				}
				// The spinner is dismissed in the same click that showed it, right after the
				// installer or download screen is started.
				if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
				}
				activity.installing = false;
				activity.finish();
			}

		}

		ConfirmClickListener(UpdateAppHintActivity activity) {
			this.activity = activity;
		}
	}
}
