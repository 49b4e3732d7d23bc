/*
 * Shows a list of entries restored from a serialized file on external storage, and writes the list
 * back when the activity stops. onCreate sets up the custom title bar and calls loadData. If
 * nothing was read, it substitutes an empty list, then hands the list to setupList, which binds it
 * to the ListView through the adapter. loadData and saveData use the same path and wrap the list
 * in a DBHelper1. The loadFailed flag that loadData sets decides in onStop whether saveData may
 * overwrite the file.
 */
package com.zenvito.yaya;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvito.databean.DBHelper1;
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
import java.util.Map;

public class WodeshuomingshuActivity extends Activity {

	/**
	 * Rows of the list; a tap prints the row's "name" value. Null until loadData succeeds or
	 * onCreate substitutes an empty list.
	 */
	protected ArrayList<HashMap<String, String>> entries;

	ListView listView;
	lisjilu_Adapter adapter;
	private int index = 0;
	int selectedPosition = 0;// 声明选择的位置
	/**
	 * Set only when reading failed although the file exists, so onStop does not replace unreadable
	 * data with the in-memory list.
	 */
	private boolean loadFailed = false;

	/**
	 * Deserialization resolves only DBHelper1, ArrayList, HashMap and String. Any other class name
	 * in the stream raises InvalidClassException before that class is loaded, and loadData's catch
	 * handles it.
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
		File file = new File(Environment.getExternalStorageDirectory() + "/Object.datayaya");
		try {
			FileInputStream fileInput = new FileInputStream(file);
			try {
				ObjectInputStream objectInput = openListStream(fileInput);
				// The file must hold the single DBHelper1 written by saveData; a different
				// top-level object makes this cast throw ClassCastException, which is caught below
				// as well.
				DBHelper1 dBHelper = (DBHelper1) (objectInput.readObject());
				entries =dBHelper.getList();
				objectInput.close();
			} finally {
				fileInput.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A missing file leaves loadFailed false, so onStop can create it. An existing file
			// that fails to read, for example because of a rejected class, sets it true.
			loadFailed = file.exists();
		}
	}

	private void saveData(ArrayList<HashMap<String, String>> nextHistories) {
		File file = new File(Environment.getExternalStorageDirectory() + "/Object.datayaya");
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			DBHelper1 dBHelper = new DBHelper1();
			dBHelper.setList(nextHistories);

			// Opening the stream truncates the file, so the list written here fully replaces the
			// previous contents.
			FileOutputStream fout = new FileOutputStream(file);
			try {
				ObjectOutputStream objectOut = new ObjectOutputStream(fout);
				objectOut.writeObject(dBHelper);
				objectOut.flush();
				objectOut.close();
			} finally {
				fout.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setupList() {
		adapter = new lisjilu_Adapter(WodeshuomingshuActivity.this, entries);

		listView.setAdapter(adapter);
		listView.setDivider(null);// 下划线
		listView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {// 下标从0开始
				selectedPosition = arg2;// 记录当前的位置（为下操作列表用）
				return false; // 执行其他方法
			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads the row through the ListView rather than from entries; the cast requires
				// the adapter's items to be string maps.
				Map<String, String> hd = (Map<String, String>) listView
						.getItemAtPosition(position);
				String jsonString = hd.get("name");
				System.out.println(jsonString);
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.jyz_listview);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title3);
		TextView titleText = (TextView) findViewById(R.id.Titletext);
		titleText.setText("我的说明书");
		MyApplication.f().a(this);
		Button imagebutton = (Button) findViewById(R.id.imageButton_back);
		imagebutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.listView);
		loadData();
		// loadData leaves entries null when the file is missing or unreadable; an empty list keeps
		// null away from the adapter and from the save in onStop.
		if (entries == null)
			entries = new ArrayList<HashMap<String, String>>();
		try {
			setupList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Saving on stop makes the file match whatever entries holds at that moment, unless an
		// existing file could not be read.
		if (!loadFailed)
			saveData(entries);
	}
}
