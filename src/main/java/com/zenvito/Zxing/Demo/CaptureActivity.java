package com.zenvito.Zxing.Demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Scanning a public account's QR code: hands over to the QR scanner screen. */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(getIntent()).setClassName(this, "com.jalvonex.yaya.module.scan.OptionsScannerActivity"));
		finish();
	}
}
