/*
 * Lists the saved leaflets through the inherited folder listing, and makes a tap open a leaflet in
 * a viewer for plain text instead of one for Word.
 */
package com.demo.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zhuanyeban.yaya.R;

/** The drug leaflets the user saved (yayasms/<userId>/), listed as the downloaded guides are; a tap opens the leaflet's text. */
public class wodsms_mulActivity extends XZDLinczn_mulActivity {

	{
		rootPath = Environment.getExternalStorageDirectory() + "/yayasms/";
	}

	@Override
	public void loadFiles(String path) {
		// The listener is set after super.loadFiles so it replaces any item listener already on
		// the list. The tapped position must match an index of filePaths.
		super.loadFiles(path);
		((ListView) findViewById(R.id.list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = createWordIntent((String) filePaths.get(position));
				// Keeps the Word intent's file Uri but changes its MIME type to text/plain;
				// setDataAndType replaces both, so the Uri is passed back in.
				startActivity(intent.setDataAndType(intent.getData(), "text/plain"));
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.Titletext)).setText("下载的说明书");
	}
}
