/*
 * Queries the media store for the file path of every external image and lists the paths. A tap
 * appends the chosen path to Bimp.imagePaths and closes the screen.
 */
package com.zenvito.testpic;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/** The pictures on the device: a tap adds one to the share (at most nine). */
public class TestPicActivity extends Activity {

	/**
	 * Rows and paths share positions, because the adapter is built on this list.
	 */
	private final ArrayList<String> paths = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("相册");
		// Only the DATA column is requested, so column 0 below is the path; a null cursor leaves
		// the list empty.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				paths.add(cursor.getString(0));
			}
			cursor.close();
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, paths));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With nine paths already held, a tap adds nothing but still closes the screen;
				// the path is only stored here, not decoded.
				if (Bimp.imagePaths.size() < 9) {
					Bimp.imagePaths.add(paths.get(position));
				}
				finish();
			}
		});
		setContentView(list);
	}
}
