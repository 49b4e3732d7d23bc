package com.zenvito.friendscircle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvito.Http.HttpUtil;
import com.zenvito.utils.FileUtils;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

//转发，选择位置
public class FriendCircle_newssave_Activity extends Activity {

	private TextView cancelButton, sendButton, titleText;
	TextView locationText, clearLocationButton;
	ImageView locationIcon;
	ArrayList shareList;
	EditText contentEdit;
	ProgressDialog progressDialog;
	String sessionId;
	private ImageView newsImage;
	String address = "";
	String addressSpecific = "";
	String displayAddress = "不显示位置";

	String shareType = "link";
	// link，sms，other

	Bitmap currentImage;

	/**
	 * 处理网络消息的handler
	 */
	Handler handler = new FriendCircle_newssave_Activity$1(this);

	private Bitmap loadLocalBitmap(String url) {
		Bitmap bm = null;
		String imagePath = url;
		if (imagePath != null && !"".equals(imagePath.trim())) {
			bm = FileUtils.loadBitmap(this, imagePath);
			if (bm == null)
				bm = BitmapFactory.decodeResource(getResources(),
						R.drawable.default_news);
		} else
			bm = BitmapFactory.decodeResource(getResources(),
					R.drawable.default_news);
		return bm;
	}

	/**
	 * 显示是否放弃此次编辑的dialog弹窗
	 */
	final void showDiscardDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("我的圈子").setMessage("放弃此次编辑？")
				.setNegativeButton("取消", new FriendCircle_newssave_Activity$6(this))
				.setPositiveButton("确定", new FriendCircle_newssave_Activity$7(this)).show();
	}

	/**
	 * 加载朋友圈的所有
	 * 分享
	 */
	final void loadShareList() {
		try {
			shareList = new ArrayList();
			String shareInfoUrl = "http://www.share.example:8999/share!getShareList;jsessionid="
					+ sessionId + "?maxShareId=0&flag=down";
			shareList = ShareFriend_XML.loadShares(
					FriendCircle_newssave_Activity.this, shareInfoUrl, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
		try {
			URL aURL = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e2) {
			e2.printStackTrace();
		}
		return bitmap;
	}

	public void initViews() {
		cancelButton = (TextView) findViewById(R.id.btn_quxiao);
		locationText = (TextView) findViewById(R.id.TextView01);
		locationIcon = (ImageView) findViewById(R.id.ImageView01);
		clearLocationButton = (TextView) findViewById(R.id.shanc);
		newsImage = (ImageView) findViewById(R.id.Newsimg);
		titleText = (TextView) findViewById(R.id.NewsTitle);
		titleText.setText(MyApplication.f().h());

		SharedPreferences sp = FriendCircle_newssave_Activity.this
				.getSharedPreferences("info", Context.MODE_PRIVATE);
		sessionId = sp.getString("sessId", "");

		contentEdit = (EditText) findViewById(R.id.edit);

		cancelButton.setOnClickListener(new FriendCircle_newssave_Activity$2(this));
		contentEdit.setText(MyApplication.f().q());

		String type = MyApplication.f().k();
		if (MyApplication.f().k().equals("link")) {
			this.currentImage = downloadBitmap(MyApplication.f().j());
			newsImage.setImageBitmap(currentImage);
		}

		else if (type.equals("news")) {
			currentImage = loadLocalBitmap(MyApplication.f().j());
			newsImage.setImageBitmap(currentImage);
		} else if (type.equals("doc")) {
			currentImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.default_doc);
			newsImage.setImageBitmap(currentImage);
		} else if (type.equals("phar")) {
			currentImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.default_phar);
			newsImage.setImageBitmap(currentImage);
		} else if (type.equals("sms")) {
			shareType = "sms";
			currentImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.default_med);
			contentEdit.setVisibility(View.GONE);
			newsImage.setImageBitmap(currentImage);
		} else if (type.equals("sim_sms")) {
			currentImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.default_med);
			newsImage.setImageBitmap(currentImage);
		} else if (type.equals("meeting")) {
			currentImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.default_meeting);
			newsImage.setImageBitmap(currentImage);
		} else if (type.equals("post")) {
			currentImage = loadLocalBitmap(MyApplication.f().j());
			newsImage.setImageBitmap(currentImage);
		} else {
			shareType = "other";
			currentImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.default_news);
			contentEdit.setVisibility(View.GONE);
			newsImage.setImageBitmap(currentImage);
		}

		locationIcon.setOnClickListener(new FriendCircle_newssave_Activity$3(this));

		clearLocationButton.setVisibility(View.GONE);
		clearLocationButton.setOnClickListener(new FriendCircle_newssave_Activity$4(this));

		sendButton = (TextView) findViewById(R.id.activity_selectimg_send);

		sendButton.setOnClickListener(new FriendCircle_newssave_Activity$5(this));
	}

	public void uploadShareImage(final String encodeImage, final String imgId, String imgName) {
		try {
			String requestUrl = "http://www.share.example:8999/share!SaveShareImage?shareId="
					+ imgId
					+ "&imageName="
					+ imgName
					+ "&imageType=" + "JPEG";

			HttpUtil.postImageContent(requestUrl, encodeImage);
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(3);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == 0) {
			Bundle mapBundle = data.getBundleExtra("data");
			addressSpecific = mapBundle.getString("addressSpecific", "");
			address = mapBundle.getString("address", "");
			displayAddress = address;
			MyApplication.f().e(address);
			if (address == null || address.equals("")) {
				displayAddress = "不显示位置";
				locationIcon
						.setImageResource(R.drawable.friendcircle_weizhi_up);
				locationText.setText("所在位置");
				clearLocationButton.setVisibility(View.GONE);
			} else {
				locationIcon
						.setImageResource(R.drawable.friendcircle_weizhi_down);
				locationText.setText(address);
				clearLocationButton.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sendnews);
		MyApplication.f().a(this);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDiscardDialog();
			result = true;
		} else
			result = super.onKeyDown(keyCode, event);
		return result;
	}
}
