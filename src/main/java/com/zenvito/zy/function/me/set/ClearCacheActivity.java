/*
 * Shows how much space cached images and voice files take, and deletes them on request. Sizes are
 * read once when the screen is created: pictures sum two directories, voice uses one. Each clear
 * button asks for confirmation. The action then shows a spinner, deletes the matching directories
 * and posts a message whose code tells the handler which size label to reset to 0B.
 */
package com.zenvito.zy.function.me.set;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.zenvito.utils.FileUtils;
import com.zenvito.utils.ZenvitoDialogShow;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.io.File;

public class ClearCacheActivity extends Activity {

	/**
	 * The three cache directories sit in a yaya folder under FileUtils.getStoragePath(); they are
	 * built in initViews and reused by the delete actions.
	 */
	File imageDir;
	File pubIconDir;
	File soundDir;
	TextView pictureSizeView;
	TextView voiceSizeView;
	ProgressDialog progressDialog;

	Handler handler = new Handler() {

		// Dismisses the spinner, then resets the label for what was cleared: code 0 for pictures,
		// 1 for voice; the label is set to 0B, not measured again.
		public void handleMessage(Message msg) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			switch (msg.what) {
			case 0:
				pictureSizeView.setText("0B");
				break;

			case 1:
				voiceSizeView.setText("0B");
				break;
			}
		};
	};

	private void initViews() {
		imageDir = new File(FileUtils.getStoragePath() + "yaya" + File.separator + "img");
		pubIconDir = new File(FileUtils.getStoragePath() + "yaya" + File.separator + "pub_icon_img");
		soundDir = new File(FileUtils.getStoragePath() + "yaya" + File.separator + "sound");
		pictureSizeView = (TextView) findViewById(R.id.clear_cache_picture_size);
		voiceSizeView = (TextView) findViewById(R.id.clear_cache_voice_size);

		// The picture figure is the sum of the img and pub_icon_img directories; apart from the 0B
		// reset it does not change until the screen is created again.
		String imageSize = FileUtils.formatFileSize(FileUtils.getDirectorySize(imageDir) + FileUtils.getDirectorySize(pubIconDir));
		pictureSizeView.setText(imageSize);

		String soundSize = FileUtils.formatFileSize(FileUtils.getDirectorySize(soundDir));
		voiceSizeView.setText(soundSize);

	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.clear_cache_back: // 返回
			finish();
			break;

		case R.id.clear_cache_picture: { // 清理图片缓存
			// The Runnable passed with the prompt deletes both directories that make up the
			// picture total, then sends code 0.
			ZenvitoDialogShow.showDownloadDialog(this, "清理图片缓存？", "取消", new Runnable() {

				@Override
				public void run() {
					progressDialog = new ProgressDialog(ClearCacheActivity.this);
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setTitle("提示");
					progressDialog.setMessage("正在删除...");
					progressDialog.setIcon(R.drawable.xiang);
					progressDialog.setIndeterminate(true);
					progressDialog.show();
					FileUtils.deleteRecursively(imageDir);
					FileUtils.deleteRecursively(pubIconDir);
					handler.sendEmptyMessage(0);
				}
			});
		}
			break;

		case R.id.clear_cache_voice: { // 清理语音缓存
			ZenvitoDialogShow.showDownloadDialog(this, "清理语音缓存？", "取消", new Runnable() {

				@Override
				public void run() {
					progressDialog = new ProgressDialog(ClearCacheActivity.this);
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setTitle("提示");
					progressDialog.setMessage("正在删除...");
					progressDialog.setIcon(R.drawable.xiang);
					progressDialog.setIndeterminate(true);
					progressDialog.show();
					FileUtils.deleteRecursively(soundDir);
					handler.sendEmptyMessage(1);
				}
			});
		}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clear_cache);
		MyApplication.getInstance().addActivity(this);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes a spinner still showing when the screen goes away, so it is not left attached to
		// a destroyed activity.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
