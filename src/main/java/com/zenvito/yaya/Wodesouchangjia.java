/*
 * Shows the current user's favorites, each stored as an encoded string, and opens the matching
 * detail screen when one is tapped. The list is a serialized DBHelper1 in a folder named by the
 * userId kept in the "info" preferences, so each userId has its own file. onResume reloads the
 * file and rebinds the list. A context-menu delete removes the long-pressed row and saves at once.
 * onStop saves again unless the last load failed on an existing file. selectedPosition carries the
 * long-pressed index to onContextItemSelected.
 */
package com.zenvito.yaya;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.demo.home.Ysjy_detail_Activity;
import com.zenvito.databean.DBHelper1;
import com.zenvito.jyz.Jianyanzhi1_1_1_11Activity;
import com.umeng.analytics.MobclickAgent;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.HashMap;

public class Wodesouchangjia extends Activity {

	protected ArrayList<HashMap<String, String>> entries;

	Shouchangjia_Adapter adapter;
	private ListView listView;
	private int index = 0;
	int selectedPosition = 0;// 声明选择的位置
	/**
	 * True after a load whose file opened but could not be read; onStop then skips saving so that
	 * file is not overwritten.
	 */
	private boolean loadFailed = false;

	/**
	 * Only DBHelper1, ArrayList, HashMap and String resolve; any other class in the stream throws
	 * InvalidClassException, which loadData catches.
	 */
	private static ObjectInputStream openListStream(InputStream in)
			throws IOException {
		return new ObjectInputStream(in) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc)
					throws IOException, ClassNotFoundException {
				String name = desc.getName();
				if (!name.equals(DBHelper1.class.getName())
						&& !name.equals(ArrayList.class.getName())
						&& !name.equals(HashMap.class.getName())
						&& !name.equals(String.class.getName())) {
					throw new InvalidClassException(name);
				}
				return super.resolveClass(desc);
			}
		};
	}

	@SuppressWarnings("unchecked")
	private void loadData() {
		FileInputStream fileInput = null;
		// Reset on every load because onResume calls loadData each time the activity comes back to
		// the front.
		loadFailed = false;
		try {
			SharedPreferences systemSp = getSharedPreferences("info",
					Context.MODE_PRIVATE);
			// Without a stored userId the folder "0" is used for both loading and saving.
			String userId = systemSp.getString("userId", "0");
			String BASE_PATH = Environment.getExternalStorageDirectory() + "/" + userId
					+ "/";
			File file = new File(BASE_PATH + "Object.datashouchangjia");
			fileInput = new FileInputStream(file);
			ObjectInputStream objectInput = openListStream(fileInput);
			DBHelper1 dBHelper = (DBHelper1) (objectInput.readObject());
			entries = dBHelper.getList();
			objectInput.close();
			fileInput.close();
		} catch (Exception e) {
			e.printStackTrace();
			// fileInput is still null only when opening failed, for example because no file exists
			// yet; loadFailed then stays false so onStop can create the file. A failure after
			// opening, such as a rejected class, sets it true. Either way entries keeps whatever
			// value it already had.
			loadFailed = fileInput != null;
		} finally {
			if (fileInput != null) {
				try {
					fileInput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void saveData(ArrayList<HashMap<String, String>> nextHistories) {
		FileOutputStream fout = null;
		try {
			SharedPreferences systemSp = getSharedPreferences("info",
					Context.MODE_PRIVATE);
			String userId = systemSp.getString("userId", "0");
			String BASE_PATH = Environment.getExternalStorageDirectory() + "/" + userId
					+ "/";
			File file = new File(BASE_PATH + "Object.datashouchangjia");
			File base = new File(BASE_PATH);
			// mkdir creates just the user folder directly under the storage root; createNewFile
			// below needs that folder to exist.
			if (!base.exists())
				base.mkdir();
			if (!file.exists()) {
				file.createNewFile();
			}
			DBHelper1 dBHelper = new DBHelper1();
			dBHelper.setList(nextHistories);

			fout = new FileOutputStream(file);
			ObjectOutputStream objectOut = new ObjectOutputStream(fout);
			objectOut.writeObject(dBHelper);
			objectOut.flush();
			objectOut.close();
			fout.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fout != null) {
				try {
					fout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void setupList() {
		adapter = new Shouchangjia_Adapter(Wodesouchangjia.this, entries);
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {// 下标从0开始
				// onContextItemSelected deletes the row at this index, so it must be stored before
				// the menu appears; returning false lets the ListView go on to show the context
				// menu.
				selectedPosition = arg2;// 记录当前的位置（为下操作列表用）
				return false; // 执行其他方法
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Indexes entries directly, so the adapter's rows must be in the same order as
				// entries.
				HashMap<String, String> hd = entries.get(position);
				String jsonString = hd.get("name");
				// The name is encoded as subject#type@payload. For "Abc#药品说明书@123", Type and
				// mString are "药品说明书", the subject is "Abc" and the payload is "123". A '#' must
				// come before an '@', otherwise substring throws.
				String Type = jsonString.substring(jsonString.indexOf("#") + 1,
						jsonString.indexOf("@"));
				String mString = jsonString
						.substring(jsonString.indexOf("#") + 1,
								jsonString.indexOf("@"));
				// Drug-leaflet entries pass the subject and id through the "aqyy" preferences
				// instead of the intent; commit writes synchronously, so the values are stored
				// before startActivity runs.
				if (mString.equals("药品说明书")) {
					Intent intent = new Intent();
					String mid = jsonString.substring(jsonString
							.indexOf("@") + 1);
					Editor t = getSharedPreferences("aqyy", MODE_PRIVATE).edit();
					t.putString("aqyy_name", jsonString.substring(0, jsonString
							.indexOf("#")));
					t.putString("aqyy_mid", mid);
					t.commit();
					intent.setClass(Wodesouchangjia.this, BlfyActivity.class);
					startActivity(intent);
				} else if (mString.equals("检验值")) {
					Bundle data = new Bundle();
					Intent intent = new Intent();
					// Here the payload must be a decimal integer: "Abc#检验值@42" gives jid 42, and
					// anything else throws NumberFormatException out of the click handler.
					int jid = Integer.parseInt(jsonString.substring(jsonString
							.indexOf("@") + 1));
					data.putString("MName", jsonString.substring(0, jsonString
							.indexOf("#")));
					data.putInt("jid", jid);
					intent.putExtra("data", data);
					intent.setClass(Wodesouchangjia.this, Jianyanzhi1_1_1_11Activity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					Bundle data = new Bundle();
					data.putString("Type", Type);
					data.putString("Contenturl", jsonString.substring(jsonString
							.indexOf("@") + 1));
					data.putString("Subject", jsonString.substring(0, jsonString
							.indexOf("#")));

					intent.putExtra("data", data);
					intent.setClass(Wodesouchangjia.this, Ysjy_detail_Activity.class);
					startActivity(intent);
				}

			}
		});

		listView.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenuInfo menuInfo) {
				menu.setHeaderTitle("长按菜单");
				// Item id 0 is the id that onContextItemSelected handles as delete.
				menu.add(0, 0, 0, "删除");
			}
		});
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case 0:
			// 1. 删除记录，刷新
			entries.remove(selectedPosition);
			saveData(entries);

			if (adapter != null) {
				// adapter is null only if setupList has not run or threw.
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			System.out.println("跳出操作了");
			break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.h0107_shouchangjia);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title3);
		TextView titleText = (TextView) findViewById(R.id.Titletext);
		titleText.setText("我的收藏");
		
		MyApplication.f().a(this);
		MobclickAgent.onEvent(this, "CheckFavoritesEvent_id");
		Button imagebutton = (Button) findViewById(R.id.imageButton_back);
		imagebutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.listView1);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// A file that exists but could not be read is not overwritten.
		if (!loadFailed)
			saveData(entries);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume picks up changes to the file or to the stored userId;
		// setupList then builds a new adapter and new listeners each time.
		loadData();

		if (entries == null)
			entries = new ArrayList<HashMap<String, String>>();
		try {
			setupList();
		} catch (Exception e) {
			e.printStackTrace();
		}

		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
