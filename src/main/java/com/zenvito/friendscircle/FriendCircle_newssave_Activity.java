/*
 * Composes and submits a post that shares an item to the friend circle, with an optional comment
 * and location. onCreate calls initViews, which reads the session id from preferences and fills
 * the title and text from MyApplication.f(). It picks a preview image from the item type. The
 * location comes from SearchInCityActivity, started with request code 0 and read back in
 * onActivityResult. Send shows a blocking progress dialog and posts from a worker thread, which
 * reports back to SubmitResultHandler with codes 0 to 3; the handler closes the dialog and shows
 * the outcome.
 */
package com.zenvito.friendscircle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvito.Http.Conn;
import com.zenvito.Http.HttpUtil;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.utils.FileUtils;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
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
	/**
	 * address holds the raw picked address. displayAddress holds the same value, or the "不显示位置"
	 * placeholder when nothing is picked, and is what gets passed back to the location search.
	 */
	String address = "";
	String addressSpecific = "";
	String displayAddress = "不显示位置";

	/**
	 * Keeps "link" for every type except "sms" (set to "sms") and unrecognised types (set to
	 * "other"). Sending only checks link versus non-link, so type "news" still posts as a link and
	 * uploads its image.
	 */
	String shareType = "link";
	// link，sms，other

	Bitmap currentImage;

	/**
	 * 处理网络消息的handler
	 */
	Handler handler = new SubmitResultHandler(this);

	/**
	 * Falls back to the bundled default_news image when the path is null, blank or whitespace, or
	 * when FileUtils cannot load it, so callers always get a bitmap to show.
	 */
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
				.setNegativeButton("取消", new KeepEditingClickListener(this))
				.setPositiveButton("确定", new DiscardClickListener(this)).show();
	}

	/**
	 * 加载朋友圈的所有
	 * 分享
	 */
	final void loadShareList() {
		// shareList is set to a fresh empty list before the request, so a failed load leaves it
		// empty, not holding the previous contents.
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

	/**
	 * Returns null if the URL, the connection or the decoding fails, including running out of
	 * memory. setImageBitmap(null) then just leaves the preview empty.
	 */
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
		// Falls back to an empty string when no session was stored. The value is embedded as the
		// jsessionid in every request URL this screen builds.
		sessionId = sp.getString("sessId", "");

		contentEdit = (EditText) findViewById(R.id.edit);

		cancelButton.setOnClickListener(new CancelClickListener(this));
		contentEdit.setText(MyApplication.f().q());

		// The item type read here picks the preview source: "link" downloads it, "news" and "post"
		// load a local file, and the other known types use fixed drawables. Unknown types also
		// hide the comment box.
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
			// For "sms", the comment box is hidden and the non-link send path posts
			// MyApplication.f().q() instead of anything typed.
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

		locationIcon.setOnClickListener(new ChooseLocationClickListener(this));

		// Starts hidden because no location is chosen yet; onActivityResult shows it once an
		// address comes back.
		clearLocationButton.setVisibility(View.GONE);
		clearLocationButton.setOnClickListener(new ClearLocationClickListener(this));

		sendButton = (TextView) findViewById(R.id.activity_selectimg_send);

		sendButton.setOnClickListener(new SendClickListener(this));
	}

	/**
	 * Posts the Base64 image for the share id the server returned. A failure only queues code 3
	 * and returns normally, so the calling runnable carries on to its success steps.
	 */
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
		// Request code 0 matches the one used by ChooseLocationClickListener. getString with a
		// default means a missing key gives "", which takes the reset branch below.
		if (resultCode == RESULT_OK && requestCode == 0) {
			Bundle mapBundle = data.getBundleExtra("data");
			addressSpecific = mapBundle.getString("addressSpecific", "");
			address = mapBundle.getString("address", "");
			displayAddress = address;
			MyApplication.f().e(address);
			// An empty address restores the "no location" state: the placeholder text, the up icon
			// and a hidden clear button. Otherwise the address is shown and it can be cleared.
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
		// Dismisses a still-showing progress dialog, for example when a send is in flight, so it
		// does not outlive its window.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back is consumed and routed to the discard confirmation, so the screen only closes
		// through DiscardClickListener or a successful send.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDiscardDialog();
			result = true;
		} else
			result = super.onKeyDown(keyCode, event);
		return result;
	}

	/**
	 * Created during field initialisation on the main thread, so it is bound to the main looper.
	 * Worker threads can send codes to it, and the UI work runs on the main thread. Codes: 0
	 * success, 1 server rejected, 2 network or parse error, 3 image upload failed.
	 */
	static class SubmitResultHandler extends Handler {
		final FriendCircle_newssave_Activity activity;

		SubmitResultHandler(
				FriendCircle_newssave_Activity share_newssave_Activity) {
			super();
			this.activity = share_newssave_Activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Every code first closes the progress dialog opened by SendClickListener, since it
			// was made non-cancelable.
			if (activity.progressDialog != null
					&& activity.progressDialog.isShowing())
				activity.progressDialog.dismiss();
			switch (msg.what) {
			// Only success closes the screen. After 1, 2 or 3 the user stays here with the draft
			// intact and can send again.
			case 0:
				Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
				activity.finish();
				break;
			case 1:
				Toast.makeText(activity, "提交失败", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				ActionUtil.showMessage(activity, "上传图片失败！");
				break;
			default:
				break;
			}
		}
	}

	static class CancelClickListener implements View.OnClickListener {
		final FriendCircle_newssave_Activity activity;

		CancelClickListener(
				FriendCircle_newssave_Activity share_newssave_Activity) {
			this.activity = share_newssave_Activity;
		}

		@Override
		public void onClick(View arg0) {
			activity.showDiscardDialog();
		}
	}

	static class ChooseLocationClickListener implements View.OnClickListener {
		final FriendCircle_newssave_Activity activity;

		ChooseLocationClickListener(
				FriendCircle_newssave_Activity share_newssave_Activity) {
			this.activity = share_newssave_Activity;
		}

		@Override
		public void onClick(View arg0) {
			// Hands the typed text to MyApplication.f().f before leaving for the search screen.
			MyApplication.f().f(activity.contentEdit.getText().toString());
			Intent intent = new Intent(activity,
					SearchInCityActivity.class);
			Bundle mapBundle = new Bundle();
			mapBundle.putString("addressSpecific",
					activity.addressSpecific);
			mapBundle.putString("address", activity.displayAddress);
			intent.putExtra("data", mapBundle);
			// Code 0 is what onActivityResult checks for.
			activity.startActivityForResult(intent, 0);
		}
	}

	static class ClearLocationClickListener implements View.OnClickListener {
		final FriendCircle_newssave_Activity activity;

		ClearLocationClickListener(
				FriendCircle_newssave_Activity share_newssave_Activity) {
			this.activity = share_newssave_Activity;
		}

		@Override
		public void onClick(View arg0) {
			// Resets the UI, addressSpecific and displayAddress to the no-location state, and
			// passes "" to MyApplication.f().e, as onActivityResult does for an empty pick.
			activity.locationText.setText("所在位置");
			MyApplication.f().e("");
			activity.clearLocationButton.setVisibility(View.GONE);
			activity.locationIcon
					.setImageResource(R.drawable.friendcircle_weizhi_up);
			activity.addressSpecific = "";
			activity.displayAddress = "不显示位置";
		}
	}

	static class SendClickListener implements View.OnClickListener {
		final FriendCircle_newssave_Activity activity;

		SendClickListener(
				FriendCircle_newssave_Activity share_newssave_Activity) {
			this.activity = share_newssave_Activity;
		}

		@Override
		public void onClick(View view) {
			activity.progressDialog = new ProgressDialog(
					activity);
			activity.progressDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			activity.progressDialog.setTitle("提示");
			activity.progressDialog.setMessage("正在提交数据...");
			activity.progressDialog.setIcon(R.drawable.xiang);
			activity.progressDialog.setIndeterminate(true);
			// Non-cancelable, so the dialog stays until SubmitResultHandler gets any code from the
			// worker thread.
			activity.progressDialog.setCancelable(false);
			activity.progressDialog.show();

			// If this or any other encoded value is null, URLEncoder.encode throws. The catch
			// below then sends code 2 while the dialog is still showing, and the handler closes
			// it.
			String location = MyApplication.f().p();

			// The link branch sends the typed comment as the request body. The other branch sends
			// MyApplication.f().q(), the value the comment box was filled with in initViews.
			if (activity.shareType.equals("link")) {
				final String data = activity.contentEdit.getText()
						.toString();
				try {
					String requestUrl = "http://www.share.example:8999/share!shareContent;jsessionid="
							+ activity.sessionId
							+ "?shareLocation="
							+ URLEncoder.encode(location, "UTF-8")
							+ "&shareType="
							+ "link"
							+ "&shareUrl="
							+ URLEncoder.encode(MyApplication.f().i(), "UTF-8")
							+ "&shareUrlTitle="
							+ java.net.URLEncoder.encode(
									MyApplication.f().h(), "UTF-8")
							+ "&shareToRemind=" + "&visualRange="
							+ "public";
					// Network work runs off the main thread; the runnable reports back only
					// through activity.handler.
					new Thread(new ShareLinkRunnable(this, requestUrl, data)).start();
				} catch (Exception e1) {
					e1.printStackTrace();
					activity.handler.sendEmptyMessage(2);
				}
			} else {
				final String desc = MyApplication.f().q();
				try {
					String requestUrl = "http://www.share.example:8999/share!shareContent;jsessionid="
							+ activity.sessionId
							+ "?shareLocation="
							+ URLEncoder.encode(location, "UTF-8")
							+ "&shareType="
							+ "sms"
							+ "&shareUrl="
							+ URLEncoder.encode(MyApplication.f().i(), "UTF-8")
							+ "&shareUrlTitle="
							+ java.net.URLEncoder.encode(
									MyApplication.f().h(), "UTF-8")
							+ "&shareToRemind=" + "&visualRange="
							+ "public";
					new Thread(new ShareTextRunnable(this, requestUrl, desc)).start();
				} catch (Exception e1) {
					e1.printStackTrace();
					activity.handler.sendEmptyMessage(2);
				}

			}
			try {
				URLEncoder.encode(activity.address, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Posts the share, and on success uploads currentImage against the returned share id, then
		 * reloads the list and clears the pending state in MyApplication.
		 */
		static class ShareLinkRunnable implements Runnable {
			final SendClickListener clickListener;
			private final String requestUrl;
			private final String description;

			ShareLinkRunnable(SendClickListener clickListener, String requestUrl, String data) {
					super();
					this.clickListener = clickListener;
					this.requestUrl = requestUrl;
					this.description = data;
				}

				@Override
				public void run() {
					try {
						String requestInfo = HttpUtil
								.postShareText(
										requestUrl,
										description)
								.replace("<", "").replace(">", "")
								.trim();
						// Angle brackets are stripped, then the text between "status" and
						// "/status" is read. For example,
						// "<status>0</status><shareId>42</shareId>" becomes
						// "status0/statusshareId42/shareId", giving status "0" and shareId "42".
						// If a tag is missing, indexOf returns -1, substring throws, and the outer
						// catch sends code 2.
						String status = requestInfo.substring(
								requestInfo.indexOf("status") + "status"
										.length(),
								requestInfo.indexOf("/status"));
						// Any status other than "0" counts as rejected and sends code 1.
						if (status.equals("0")) {
							String imageId = requestInfo.substring(
									requestInfo.indexOf("shareId")
											+ "shareId".length(),
									requestInfo.indexOf("/shareId"));
							// If encoding the bitmap throws, for example when currentImage is null
							// after a failed download, code 2 is sent and the success steps are
							// skipped.
							try {
								String encodeImage = Conn
										.encodeBitmapToBase64(clickListener.activity.currentImage);
								clickListener.activity.uploadShareImage(
										encodeImage, imageId, "MY.JPEG");
							} catch (Exception e) {
								clickListener.activity.handler
										.sendEmptyMessage(2);
								e.printStackTrace();
								return;
							}
							// Runs only after the image step. The three MyApplication.f() calls
							// with empty strings reset the same values that DiscardClickListener
							// resets.
							clickListener.activity.loadShareList();
							MyApplication.f().f("");
							MyApplication.f().e("");
							MyApplication.f().a("", "", "", "");
							clickListener.activity.handler.sendEmptyMessage(0);
						} else
							clickListener.activity.handler.sendEmptyMessage(1);
					} catch (Exception e) {
						e.printStackTrace();
						clickListener.activity.handler.sendEmptyMessage(2);
					}
				}
			}

		/**
		 * Same request and status parsing as ShareLinkRunnable, but with no image upload.
		 */
		static class ShareTextRunnable implements Runnable {
			final SendClickListener clickListener;
			private final String requestUrl;
			private final String description;

			ShareTextRunnable(SendClickListener clickListener, String requestUrl, String data) {
					super();
					this.clickListener = clickListener;
					this.requestUrl = requestUrl;
					this.description = data;
				}

				@Override
				public void run() {
					try {
						String requestInfo = HttpUtil
								.postShareText(
										requestUrl,
										description)
								.replace("<", "").replace(">", "")
								.trim();
						String status = requestInfo.substring(
								requestInfo.indexOf("status") + "status"
										.length(),
								requestInfo.indexOf("/status"));
						if (status.equals("0")) {
							clickListener.activity.loadShareList();
							MyApplication.f().f("");
							MyApplication.f().e("");
							MyApplication.f().a("", "", "", "");
							clickListener.activity.handler.sendEmptyMessage(0);
						} else
							clickListener.activity.handler.sendEmptyMessage(1);
					} catch (Exception e) {
						e.printStackTrace();
						clickListener.activity.handler.sendEmptyMessage(2);
					}
				}
			}
	}

	/**
	 * Has no body, so pressing the button only closes the dialog and the draft stays as it is.
	 */
	static class KeepEditingClickListener implements DialogInterface.OnClickListener {
		final FriendCircle_newssave_Activity activity;

		KeepEditingClickListener(
				FriendCircle_newssave_Activity share_newssave_Activity) {
			this.activity = share_newssave_Activity;
		}

		@Override
		public void onClick(DialogInterface arg0, int arg1) {
		}
	}

	/**
	 * Clears the pending values held in MyApplication.f() before finishing, so the next compose
	 * screen does not start with this draft's text or location.
	 */
	static class DiscardClickListener implements DialogInterface.OnClickListener {
		final FriendCircle_newssave_Activity activity;

		DiscardClickListener(
				FriendCircle_newssave_Activity share_newssave_Activity) {
			this.activity = share_newssave_Activity;
		}

		@Override
		public void onClick(DialogInterface arg0, int arg1) {
			MyApplication.f().f("");
			MyApplication.f().e("");
			MyApplication.f().a("", "", "", "");
			activity.finish();
		}
	}
}
