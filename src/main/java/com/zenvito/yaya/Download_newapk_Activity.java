/*
 * Shows the latest app version and downloads its APK on request. onCreate fetches the version
 * reply on the calling thread and parses out version, URL, description and size, then fills the
 * views from them. A click starts a worker thread that streams the file to external storage. The
 * thread reports progress, success and failure through the handler, which runs on the main thread.
 * On success the handler hands the file to the package installer.
 */
package com.zenvito.yaya;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvito.Http.HttpUtil;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class Download_newapk_Activity extends Activity implements
		View.OnClickListener {
	/**
	 * Set by fetchVersionInfo and read by downloadFile when it opens the connection.
	 */
	static String downloadUrl;
	/**
	 * External storage root with a trailing slash. The worker writes "yaya" + version + ".apk"
	 * here, and handler case 1 rebuilds the same path to install, so the two names must match.
	 */
	static String saveDir = Environment.getExternalStorageDirectory() + "/";
	String version, description, fileSize;
	TextView versionView, sizeView, descView;
	ProgressBar progressBar;
	private String contentType;
	private int totalBytes;
	/**
	 * Written by the worker thread. Handler case 0 reads this field directly rather than msg.arg1.
	 */
	int downloadedBytes;
	/**
	 * Stops a second click from starting a parallel download. Only a failure resets it.
	 */
	private boolean downloading = false;

	private Button actionButton;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 0 updates progress, 1 means the download finished and starts the install, and 2
			// reports failure.
			switch (msg.what) {
			case 0:
				progressBar.setProgress(downloadedBytes);
				break;
			case 1:
				progressBar.setVisibility(View.INVISIBLE);
				Toast.makeText(Download_newapk_Activity.this, "下载完成!",
						Toast.LENGTH_SHORT).show();
				String fileString = saveDir + "yaya" + version + ".apk";
				File file = new File(fileString);
				installApk(file);
				break;
			case 2:
				progressBar.setVisibility(View.INVISIBLE);
				Toast.makeText(Download_newapk_Activity.this, "下载失败!",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * An ACTION_VIEW intent with the package-archive MIME type opens the system installer for the
	 * file. The activity then closes.
	 */
	final void installApk(File file) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
		finish();
	}

	final void downloadFile(String urlString, String tofilePath,
			String toFileName) {
		InputStream is = null;
		FileOutputStream fos = null;
		File file_dir = new File(Environment.getExternalStorageDirectory().getPath());
		if (!file_dir.exists()) {
			try {
				file_dir.mkdirs();
			} catch (Exception e) {
			}
		}
		try {
			URL url = new URL(downloadUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			// HttpURLConnection returns -1 when the server sends no length, and that value becomes
			// the bar's maximum.
			totalBytes = conn.getContentLength();
			contentType = conn.getContent().toString();
			progressBar.setMax(totalBytes);
			progressBar.setProgress(0);
			downloadedBytes = 0;
			is = conn.getInputStream();
			String fileString = saveDir + toFileName;
			File file = new File(fileString);

			// FileOutputStream truncates an existing file, so an earlier download with the same
			// version name is overwritten.
			if (!file.exists()) {
				file.createNewFile();
			}
			fos = new FileOutputStream(file);



			// Sends one progress message per 1024-byte read at most. A 2,097,152-byte file
			// produces about 2048 messages.
			byte[] buf = new byte[1024];
			int ch = -1;
			while ((ch = is.read(buf)) != -1) {
				fos.write(buf, 0, ch);
				downloadedBytes += ch;
				Message msg = new Message();
				msg.what = 0;
				msg.arg1 = downloadedBytes;
				handler.sendMessage(msg);
			}
			fos.flush();
			fos.close();
			is.close();
			// The success message is sent only after the streams are flushed and closed, so the
			// installer opens a complete file.
			handler.sendEmptyMessage(1);


		} catch (MalformedURLException e) {
			e.printStackTrace();
			downloading = false;
			handler.sendEmptyMessage(2);
		} catch (IOException e) {
			e.printStackTrace();
			downloading = false;
			handler.sendEmptyMessage(2);
		} finally {
			try {
				if (fos != null) fos.close();
			} catch (IOException e) {
			}
			try {
				if (is != null) is.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Removes angle brackets, then cuts the text between each tag name and its "/name". For
	 * example, "<vno>2.1</vno>" becomes "vno2.1/vno"; start 0+3=3 and end 6 give "2.1". The
	 * offsets 11, 8 and 8 are the lengths of "downloadurl", "contents" and "filesize". A missing
	 * tag makes indexOf return -1, substring throws, and the catch requests finish. onCreate still
	 * runs on after that request.
	 */
	private void fetchVersionInfo() {
		try {
			String resultString = HttpUtil
					.postUrlWithQuery("http://update.example:8999/VerSj!SelVersno?model=android")
					.replace("<", "").replace(">", "").trim();
			version = resultString.substring(
					resultString.indexOf("vno") + 3,
					resultString.indexOf("/vno"));
			downloadUrl = resultString.substring(resultString.indexOf("downloadurl") + 11,
					resultString.indexOf("/downloadurl"));
			description = resultString.substring(resultString.indexOf("contents") + 8, resultString.indexOf("/contents"));
			fileSize = resultString.substring(
					resultString.indexOf("filesize") + 8,
					resultString.indexOf("/filesize"));
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(Download_newapk_Activity.this, "获取版本信息失败!",
					Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	public void startDownload() {
		// Resets and shows the bar on the main thread before the worker starts writing progress.
		progressBar.setProgress(0);
		progressBar.setVisibility(View.VISIBLE);
		new Thread() {
			public void run() {
				super.run();
				downloadFile(downloadUrl, saveDir, "yaya" + version + ".apk");
			};
		}.start();
	}

	public void onClick(View v) {
		// Clicks made while a download is running are ignored.
		if (!downloading) {
			downloading = true;
			startDownload();
		}

	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Android requires window features to be requested before setContentView. setFeatureInt
		// must come after it.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.download_newsapk);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title3);
		TextView textView4_title1 = (TextView) findViewById(R.id.Titletext);
		textView4_title1.setText("YaYa医师");

		MyApplication.getInstance().addActivity(this);
		// Must run before the text views are filled, because they show version, fileSize and
		// description.
		fetchVersionInfo();

		Button imgBtn_bck = (Button) findViewById(R.id.imageButton_back);
		versionView = (TextView) findViewById(R.id.textView_banben);
		versionView.setText("版本：" + version);
		sizeView = (TextView) findViewById(R.id.textView_size);
		sizeView.setText("大小：" + fileSize);
		descView = (TextView) findViewById(R.id.textView3);
		descView.setText("功能介绍：" + "\n" + description);

		imgBtn_bck.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		actionButton = (Button) findViewById(R.id.button1);

		// Without a network the button gets no listener, so pressing it does nothing.
		if (ConnectionUtil.isNetworkAvailable(getApplicationContext())) {
			actionButton.setOnClickListener(this);
		} else {
			Toast.makeText(Download_newapk_Activity.this, "无可用网络!",
					Toast.LENGTH_SHORT).show();
		}
	}
}
