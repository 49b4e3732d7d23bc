package com.zenvito.zy.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.TextView;

import com.zhuanyeban.yaya.R;

import java.io.File;

/**
 * Offers the update. "filePath" must be in the intent, because new File(null) throws.
 */
public class UpdateAppHintActivity extends Activity {

	private TextView titleView, laterButton, confirmButton;
	ProgressDialog progressDialog;
	File apkFile;
	/**
	 * Set while a confirm tap is being handled so that a second tap does nothing.
	 */
	boolean installing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_download_app);
		initViews();
	}

	private void initViews() {
		String filePath = getIntent().getStringExtra("filePath");
		apkFile = new File(filePath);
		titleView = (TextView) findViewById(R.id.dialog_download_title);
		laterButton = (TextView) findViewById(R.id.dialog_download_later);
		confirmButton = (TextView) findViewById(R.id.dialog_download_confirm);
		
		titleView.setText("YaYa医师有新版本，是否更新？");
		laterButton.setOnClickListener(new UpdateAppHintActivity$1(this));
		confirmButton.setOnClickListener(new UpdateAppHintActivity$2(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a dialog still showing when the activity goes away, so its window is not left
		// attached.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

}
