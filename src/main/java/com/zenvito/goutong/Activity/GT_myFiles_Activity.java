/*
 * Shows the "My files" menu, with a back button and two rows that open the folder screen and the
 * photo screen.
 */
package com.zenvito.goutong.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.demo.home.Gt_photo_Activity;
import com.demo.home.Gt_wenjianjia_Activity;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

public class GT_myFiles_Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title must be requested before setContentView. The title layout can only be
		// set with setFeatureInt after the content view exists.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.goutong_chakanxinxi);
		MyApplication.getInstance().addActivity(this);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title3);
		TextView title = (TextView) findViewById(R.id.Titletext);
		title.setText("我的文件");
		RelativeLayout layout1 = (RelativeLayout) findViewById(R.id.dwgqwygqu);
		RelativeLayout layout2 = (RelativeLayout) findViewById(R.id.rel_photo);
		Button backButton = (Button) findViewById(R.id.imageButton_back);
		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();	
			}
		});
		layout1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(GT_myFiles_Activity.this, Gt_wenjianjia_Activity.class);
				startActivity(intent);
				
			}
		});
		layout2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(GT_myFiles_Activity.this, Gt_photo_Activity.class);
				startActivity(intent);
				
			}
		});
    }
}
