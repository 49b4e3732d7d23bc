/*
 * Lets the user walk external storage folder by folder in a list, uploads the file that is tapped
 * on a worker thread, and reports the outcome as a toast. onCreate reads the friend id from the
 * "data" bundle and the user and session ids from the "info" preferences, then shows the storage
 * root. show refills the files list and the adapter together, so a row's position indexes files.
 * send posts the file and passes the result to the main-thread handler.
 */
package com.zenvito.goutong.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvito.chufang.utils.FormFile;
import com.zenvito.userinfomanager.ActionUtil;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The chat history's file button: browses the phone's storage and sends the file tapped to the
 * friend (extras "data": fid, xingming) with SocketHttpRequester_SQWJ; the friend finds it among
 * the files waiting to be received.
 */
public class MyFileManager extends Activity {
	/**
	 * Runs parallel to the rows on screen: row i is files.get(i), including the ".." entry when
	 * that entry is present.
	 */
	private final List<File> files = new ArrayList<File>();
	private String friendId;
	private String userId;
	private String sessionId;
	private ListView listView;

	/**
	 * Created on the main thread, so the toast runs there; what is 1 when the file was sent and 0
	 * otherwise.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ActionUtil.showToast(MyFileManager.this, msg.what == 1 ? "文件已发送" : "文件发送失败");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.lcgx_ml);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title3);
		MyApplication.f().a(this);
		Bundle data = getIntent().getBundleExtra("data");
		// The intent must carry the "data" bundle; without it data is null and this line throws.
		friendId = data.getString("fid");
		((TextView) findViewById(R.id.Titletext)).setText("发送文件给" + data.getString("xingming"));
		findViewById(R.id.imageButton_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		SharedPreferences sp = getSharedPreferences("info", MODE_PRIVATE);
		userId = sp.getString("userId", "");
		sessionId = sp.getString("sessId", "");
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				File file = files.get(position);
				if (file.isDirectory()) {
					show(file);
				} else {
					send(file);
				}
			}
		});
		show(Environment.getExternalStorageDirectory());
	}

	/** Lists a folder: its parent first (below the storage root), then its folders and files. */
	private void show(File dir) {
		files.clear();
		List<String> names = new ArrayList<String>();
		// The root gets no ".." row, so browsing never climbs above it. For example, root/DCIM
		// lists ".." first and then the children of DCIM.
		if (!dir.equals(Environment.getExternalStorageDirectory())) {
			files.add(dir.getParentFile());
			names.add("..");
		}
		File[] children = dir.listFiles();
		// listFiles gives null for a folder it can't read, which then lists only the ".." row.
		if (children != null) {
			for (File child : children) {
				files.add(child);
				names.add(child.isDirectory() ? child.getName() + "/" : child.getName());
			}
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	private void send(final File file) {
		new Thread() {
			@Override
			public void run() {
				// Stays false when postFile throws, so any failure is reported as not sent.
				boolean sent = false;
				try {
					// Sends the current time, both ids, the file name and the file length in bytes
					// as a decimal string along with the file itself.
					sent = SocketHttpRequester_SQWJ.postFile(
							"http://server.example:8999/Cs!sendFile;jsessionid=" + sessionId, new HashMap(),
							new FormFile(file.getName(), file, "file", "application/octet-stream"),
							Util.getCurrentTime(), userId, friendId, file.getName(), "" + file.length());
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(sent ? 1 : 0);
			}
		}.start();
	}
}
