package com.zenvito.zhuanyjy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** A pharmacist advice category (bundle "data": MName, pid): hands over to the screen of its sub-categories or documents. */
public class h0214_Yishijianyi2Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(getIntent()).setClassName(this, "com.zenvito.zy.function.datacenter.PharmacistSuggest2Activity"));
		finish();
	}
}
