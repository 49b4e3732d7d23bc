/*
 * Displays the app version and an introduction text read from a raw resource. readContent reads
 * the resource line by line as UTF-8, adds a newline after each line and returns what it gathered.
 * A read error is logged, and whatever was read before it is still shown.
 */
package com.zenvito.zy.function.me.set;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvito.utils.Utils;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class IntroduceZenvitoActivity extends Activity {

	private TextView contentView;
	private TextView versionView;
	/**
	 * Accumulates across calls; readContent runs once per onCreate, so it holds the text of a
	 * single read.
	 */
	private StringBuffer content = new StringBuffer();
	private String line;
	
	private void initViews() {
		contentView = (TextView) findViewById(R.id.zenvito_content);
		versionView = (TextView) findViewById(R.id.zenvito_version);
		
		versionView.setText("V" + Utils.getVersionName(this));
		
		contentView.setText(readContent());
	}

	private String readContent() {
		InputStream in = null;
		Resources resources = getResources();
		content.append("");
		BufferedReader reader = null;
		try {

			in = resources.openRawResource(R.raw.guangyu_zy);
			
			reader = new BufferedReader(
					new InputStreamReader(in, "UTF-8"));
			while ((line = reader.readLine()) != null) {
				content.append(line);
				content.append("\n");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes both the stream and the reader, and closing the reader also closes the stream
			// under it; any failure here is only logged.
			try {
				if (in != null) {
					in.close();
				}
				if (reader != null) {
					reader.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return content.toString();
	}

	public void onClick(View view) {
		switch (view.getId()) {
		
		case R.id.zenvito_back:  //返回
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zenvito_introduce);
		MyApplication.getInstance().addActivity(this);
		initViews();
	}

}
