package com.demo.home;

import android.os.Bundle;

/**
 * A file sent to the user (chat file or notice attachment): the file screen, whose bundle "data"
 * gives the transfer id as the number deid.
 */
public class DownLoad_tuis_Activity extends DownLoad_file_Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Bundle data = getIntent().getBundleExtra("data");
		data.putString("deid", String.valueOf(data.getInt("deid")));
		getIntent().putExtra("data", data);
		super.onCreate(savedInstanceState);
	}
}
