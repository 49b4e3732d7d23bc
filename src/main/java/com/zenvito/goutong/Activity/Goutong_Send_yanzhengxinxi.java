/*
 * Sends a friend request to the person whose name and did arrive in the "data" bundle of the
 * launching intent. onCreate shows the name, downloads that person's image by did and shows either
 * it or a default picture, then wires the submit button. Submit requires non-empty text in the
 * input, posts the stored userId and the did to the server, and reads the reply's content tag to
 * decide between closing with a success toast and showing the failure reason.
 */
package com.zenvito.goutong.Activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvito.Http.HttpUtil;
import com.zenvito.chufang.utils.NetTool;
import com.zenvito.userinfomanager.ActionUtil;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

public class Goutong_Send_yanzhengxinxi extends Activity {
	private ImageView avatarView;
	private TextView nameView;
	private Button backButton;
	private Button submitButton;
	EditText codeInput;
	Bundle extras;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.goutong_send_yanzxiaoxi);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title3);
		TextView text = (TextView) findViewById(R.id.Titletext);
		text.setText("添加好友");
		MyApplication.getInstance().addActivity(this);
		// The launching intent must carry this bundle with an "MName" string and a "did" int; a
		// missing did reads as 0.
		extras=getIntent().getBundleExtra("data");
		backButton = (Button) findViewById(R.id.imageButton_back);
		avatarView = (ImageView) findViewById(R.id.imageView1);
		nameView=(TextView) findViewById(R.id.textView1);
		nameView.setText(extras.getString("MName"));
		submitButton=(Button) findViewById(R.id.button1);
		codeInput=(EditText) findViewById(R.id.editText1);
		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		String url="http://app-server.example:8999/Docinfo!getShowDocImage?did="+extras.getInt("did");
		
		try {
			byte[] bytes = NetTool.download(url);
			// decodeByteArray returns null for bytes that are not an image, which falls back to
			// the default head picture; a thrown download error shows a toast instead.
			Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			if (bmp == null) {
				avatarView.setImageResource(R.drawable.friend_head_zhaopin);
			} else {
				avatarView.setImageBitmap(bmp);
			}
		} catch (Exception e) {
			Log.i("", e.toString());
			Toast.makeText(Goutong_Send_yanzhengxinxi.this, "获得图片失败", Toast.LENGTH_LONG).show();
		}
		submitButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					if(codeInput.getText().toString().equals("")){
						ActionUtil.showToast(Goutong_Send_yanzhengxinxi.this, "请输入验证信息");
					}
					else{
						SharedPreferences sf=getSharedPreferences("info",MODE_PRIVATE);
						String yhid=sf.getString("userId", "");
						String url1="http://app-server.example:8999/Gt!AddFriends?yhid="+yhid
								+"&did="+extras.getInt("did");
						String infoString = HttpUtil.postUrlWithQuery(url1)
								.replace("<", "").replace(">", "").trim();
						// Brackets are stripped first, so <content>success</content> becomes
						// contentsuccess/content, and skipping the 7 letters of "content" yields
						// "success".
						String result = infoString.substring(
								infoString.indexOf("content") + 7,
								infoString.indexOf("/content"));
							// Only the exact text "success" closes the screen; anything else is
							// appended to the failure toast.
							if (result.equals("success")) {
								ActionUtil.showToast(Goutong_Send_yanzhengxinxi.this, "发送请求成功");
								finish();
							} else {
								ActionUtil.showToast(Goutong_Send_yanzhengxinxi.this,"发送请求失败,"+ result);
							}
					}
				} catch (Exception e) {
					e.printStackTrace();
					ActionUtil.showToast(Goutong_Send_yanzhengxinxi.this, "网络故障！");
				}
			}
		});
	}

}
