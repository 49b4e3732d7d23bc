/*
 * Shows the signed-in user's picture: the userId from the "info" preferences is sent as did to the
 * same image endpoint used for other people, and the downloaded bytes are decoded into the image
 * view. Bytes that do not decode give a default picture, a download error gives a toast, and the
 * back button closes the screen.
 */
package com.zenvito.goutong.Activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvito.chufang.utils.NetTool;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

public class Goutong_gerentouxiang_Activity extends Activity {
	private ImageView avatarView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.goutong_gerentouxiang);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title3);
		TextView text = (TextView) findViewById(R.id.Titletext);
		text.setText("个人头像");
		MyApplication.getInstance().addActivity(this);
		avatarView = (ImageView) findViewById(R.id.imageView1);
		SharedPreferences sf = getSharedPreferences("info", MODE_PRIVATE);
		String uid = sf.getString("userId", "");
		// With no stored userId, the did parameter is sent empty.
		String url = "http://app-server.example:8999/Docinfo!getShowDocImage?did="
				+ uid;
		try {
			byte[] bytes = NetTool.download(url);
			Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			// A null bitmap means the reply was not decodable image data.
			if (bmp == null) {
				avatarView.setImageResource(R.drawable.friend_head_zhaopin);
			} else {
				avatarView.setImageBitmap(bmp);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(Goutong_gerentouxiang_Activity.this, "获得图片失败",
					Toast.LENGTH_LONG).show();
		}
		Button backButton = (Button) findViewById(R.id.imageButton_back);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
}
