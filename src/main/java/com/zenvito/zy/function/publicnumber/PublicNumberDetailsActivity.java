/*
 * Shows one public account's details and lets the user sign in, follow it or unfollow it.
 * initViews reads the session, the account id and the account name, then loadDetails fetches the
 * account info on a worker thread. Every request thread reports through the shared handler with a
 * message code from 0 to 5. The handler first dismisses the current progress dialog, then updates
 * the views or closes the screen. The fields followed, signed and meetingUserName carry the load
 * result into later clicks, which decide which request to send.
 */
package com.zenvito.zy.function.publicnumber;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvito.Http.HttpUtil;
import com.zenvito.Http.ImageDownloader2;
import com.zenvito.Http.ImageDownloader2.OnImageDownload;
import com.zenvito.diary.widget.CircularImage;
import com.zenvito.gongzhongzh.PubMesgRecord_Activity;
import com.zenvito.gongzhongzh.utils.TPublicUserinfo_Bean;
import com.zenvito.gongzhongzh.utils.TPublicUserinfo_XML;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.zy.function.forum.test.DataService;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class PublicNumberDetailsActivity extends Activity {

	private String userId;
	
	/**
	 * Taken from the launching intent's "data" bundle and built into every request URL and the
	 * avatar URL.
	 */
	int publicNumberId;
	String publicNumberName;
	TextView introView;
	TextView signView;
	/**
	 * The same button follows or unfollows, chosen by followed in onClick.
	 */
	TextView signButton;     //关注按钮
	TextView signTextView;
	TextView attentionHintTextView;
	TextView attentionCountView;
	View signLayout;
	View attentionHintLayout;
	/**
	 * A single field shared by every request; each new request overwrites it, and the handler
	 * dismisses whichever dialog it holds when a result arrives.
	 */
	ProgressDialog progressDialog;
	
	/**
	 * "Y" means the user follows the account; set from the load result and after a successful
	 * follow.
	 */
	String followed;
	String sessionId;
	/**
	 * Replaced by the load thread; the handler reads element 0 in case 0 and again in case 5 for
	 * the sign-in credit count.
	 */
	List userInfoList = new ArrayList();
	
	/**
	 * Stays null until a load succeeds, and the meeting-list click refuses to navigate while it is
	 * null.
	 */
	String meetingUserName = null;
	
	private ImageDownloader2 imageDownloader = new ImageDownloader2();
	
	/**
	 * Guards signIn against repeat submissions; it is set before a request, reset on failure, and
	 * synced with the server's sign flag on load.
	 */
	boolean signed = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_number_details);
		MyApplication.getInstance().addActivity(this);
		// initViews must run first because loadDetails builds its URL from publicNumberId and
		// sessionId, which initViews sets.
		initViews();
		loadDetails();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps a showing dialog from outliving its window.
		if (progressDialog!=null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	private void initViews() {
		// With nothing stored, sessionId is the empty string and goes into the URLs as is.
		SharedPreferences sharedPreferences = getSharedPreferences("info", Context.MODE_PRIVATE); 
		sessionId = sharedPreferences.getString("sessId", "");
		userId = sharedPreferences.getString("userId", "");
		// The launching intent must carry a "data" bundle holding "id" and "name".
		Bundle bundle = this.getIntent().getBundleExtra("data");
		publicNumberId = bundle.getInt("id");
		publicNumberName = bundle.getString("name");
	
		((TextView)this.findViewById(R.id.public_number_details_title)).setText(publicNumberName);
		((TextView)this.findViewById(R.id.public_number_details_head_text)).setText(publicNumberName);
		introView = (TextView)this.findViewById(R.id.public_number_details_head_introduction);
		signView = (TextView)this.findViewById(R.id.public_number_details_sign);
		signButton = (TextView)this.findViewById(R.id.public_number_details_btn);
		attentionCountView = (TextView)this.findViewById(R.id.public_number_details_head_attention_number);
		signTextView = (TextView)this.findViewById(R.id.public_number_details_sign_text);
		attentionHintTextView = (TextView)this.findViewById(R.id.public_number_details_attention_hint_text);
		signLayout = this.findViewById(R.id.public_number_details_sign_layout);
		attentionHintLayout = this.findViewById(R.id.public_number_details_attention_hint_layout);
		
		final CircularImage image = (CircularImage)findViewById(R.id.public_number_details_head_img);
		String imgUrlString = "http://server.example:8999/Docinfo!getShowDocImage?did="+publicNumberId;
		imageDownloader.loadImage(this, imgUrlString, image, new OnImageDownload() {
			
			@Override
			public void onImageDownloaded(Bitmap bitmap, String url) {
				// A null bitmap leaves the view's current image in place.
				if (bitmap!=null){
					image.setImageBitmap(bitmap);
				}
			}
		});
		
	}
	
	/**
	 * The worker sends 0 whenever the fetch returns, even with an empty list, and sends 1 only on
	 * an exception, so the handler decides what counts as usable data.
	 */
	private void loadDetails() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在加载数据...");
		progressDialog.setIcon(R.drawable.xiang);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {

				try {
					String urlString = "http://server.example:8999/pubuser!getPubInfoById;jsessionid="
					+ sessionId
					+ "?pubuserid=" + publicNumberId;
					// Assigned on the worker thread and read by the handler only after message 0
					// is delivered.
					userInfoList = TPublicUserinfo_XML.fetchUsers(PublicNumberDetailsActivity.this,urlString);
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}
			
			}
		}).start();
	}
	
	private void signIn() {
		// The check and the set happen on the UI thread before the thread starts, so taps while a
		// request is in flight do nothing.
		if (!signed){
			signed = true;
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setTitle("提示");
			progressDialog.setMessage("正在提交数据...");
			progressDialog.setIcon(R.drawable.xiang);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
			
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						String responseString = HttpUtil.postUrlWithQuery("http://server.example:8999/pubuser!UserSignin;jsessionid="
								+ sessionId
								+ "?pubuserid=" + publicNumberId);
						// Stripping the angle brackets turns "<status>0</status>" into
						// "status0/status", which the handler's substring parsing expects.
						responseString = responseString.replace("<", "");
						responseString = responseString.replace(">", "");
						responseString = responseString.trim();
						Message m = new Message();
						// Code 3 routes to the sign-in result branch; an exception sends 2, which
						// only shows a toast.
						m.what = 3;
						m.obj = responseString;
						handler.sendMessage(m);
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(2);
						// Resetting the flag lets the user tap again after a failed request.
						signed = false;
					}
				}
			}).start();
		}
	}
	
	/**
	 * Sends the unfollow request; a response becomes message 4 and an exception becomes message 2.
	 */
	private void cancelAttention() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在提交申请...");
		progressDialog.setIcon(R.drawable.xiang);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					String responseString =HttpUtil.postUrlWithQuery("http://server.example:8999/pubuser!getUnfollow;jsessionid="
							+ sessionId
							+ "?pubuserid=" + publicNumberId);
					responseString = responseString.replace("<", "");
					responseString = responseString.replace(">", "");
					responseString = responseString.trim();
					Message m = new Message();
					m.what = 4;
					m.obj = responseString;
					handler.sendMessage(m);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}
			
			}
		}).start();			
	}
	
	/**
	 * Sends the follow request with the account id and name; a response becomes message 5 and an
	 * exception becomes message 2.
	 */
	private void addAttention() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在提交申请...");
		progressDialog.setIcon(R.drawable.xiang);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					String responseString = HttpUtil.postUrlWithQuery("http://server.example:8999/pubuser!attentionPubUser;jsessionid="
							+ sessionId
							+ "?pubuserid=" + publicNumberId+"&pubusername="+publicNumberName);
					responseString = responseString.replace("<", "");
					responseString = responseString.replace(">", "");
					responseString = responseString.trim();
					Message m = new Message();
					m.what = 5;
					m.obj = responseString;
					handler.sendMessage(m);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}
			
			}
		}).start();			
	}
	
	/**
	 * Built during field initialisation on the UI thread, so worker messages are handled on the
	 * main thread where views can be touched.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			
			// This runs for every message code, so each result closes the dialog of the request
			// that was started last.
			if (progressDialog!=null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			
			switch (msg.what) {
			case 0:
				// A non-empty result fills the views from the first bean; a null or empty list
				// shows a toast and closes the screen.
				if (userInfoList!=null && userInfoList.size()!=0) {
					TPublicUserinfo_Bean bean = (TPublicUserinfo_Bean)userInfoList.get(0);
					meetingUserName = bean.getUserName();
					introView.setText(bean.getPubInfo());
					attentionCountView.setText("已有"+bean.getGzcount()+"人关注");
					followed = bean.getAttention();
					// The sign flag "Y" greys out the sign view and blocks signIn.
					if ("Y".equals(bean.getSignflag())){
						signView.setText(R.string.public_number_signned);
						signView.setTextColor(getResources().getColor(R.color.text_text_gray));
						signed = true;
					} else {
						signView.setText(R.string.public_number_sign);
						signView.setTextColor(getResources().getColor(R.color.text_forum_check));
						signed = false;
					}
					// A followed account shows the sign-in section with its credit count, and the
					// button keeps its layout text and background. Otherwise the button becomes a
					// blue follow button and a hint shows the credits for following.
					if ("Y".equals(followed)){
						signTextView.setText("每天签到，可获得"+bean.getSigninGiveCredits()+"个象数");
						signLayout.setVisibility(View.VISIBLE);
						signButton.setVisibility(View.VISIBLE);
					} else {
						signButton.setBackgroundResource(R.drawable.shape_btn_blue);
						signButton.setText(getString(R.string.public_number_attention));
						attentionHintTextView.setText(bean.getAttentionGiveCredits()+"个象数");
						attentionHintLayout.setVisibility(View.VISIBLE);
						signButton.setVisibility(View.VISIBLE);
					}
				} else {
					Toast.makeText(PublicNumberDetailsActivity.this, "获取数据异常", Toast.LENGTH_SHORT).show();
					finish();
				}
				break;
			// A failed load leaves nothing to show, so the screen closes.
			case 1:
				Toast.makeText(PublicNumberDetailsActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				finish();
				break;
			// A failed submission only shows a toast and keeps the screen open.
			case 2:
				Toast.makeText(PublicNumberDetailsActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				String s = (String)msg.obj;
				// An empty response after trimming counts as a network error.
				if ("".equals(s)){
					ActionUtil.showMessage(PublicNumberDetailsActivity.this, "网络异常");
				} else {
					// the response has its angle brackets stripped, so each value lies between "name" and "/name"
					String statusString = s.substring(s.indexOf("status")+6,s.indexOf("/status"));
					String messageContent = s.substring(s.indexOf("content")+7,s.indexOf("/content"));
					// For "status0/statuscontentok/contentgiveCredit5/giveCredit",
					// indexOf("status") is 0, so status runs from index 6 up to "/status" at 7 and
					// is "0". The offsets 6, 7 and 10 are the lengths of "status", "content" and
					// "giveCredit", and giveCredit here is "5".
					String giveCredit = s.substring(s.indexOf("giveCredit")+10,s.indexOf("/giveCredit"));
					// Status "0" means success; any other status shows the server's content text
					// and allows another try.
					if (statusString.equals("0")){
						signView.setText(R.string.public_number_signned);
						signView.setTextColor(getResources().getColor(R.color.text_text_gray));
						// A credit of "0" marks the sign-in silently.
						if (!giveCredit.equals("0")){
							ActionUtil.showMessage(PublicNumberDetailsActivity.this,"签到成功，获得"+giveCredit+"个象数。");
						}
						signed = true;
					} else {
						ActionUtil.showMessage(PublicNumberDetailsActivity.this,messageContent);
						signed = false;
					}
				}
				break;
			case 4:
				String s2 = (String)msg.obj;
				if ("".equals(s2)){
					ActionUtil.showMessage(PublicNumberDetailsActivity.this, "网络异常");
				}else{
					String statusString2 = s2.substring(s2.indexOf("status")+6,s2.indexOf("/status"));
					String messageContent = s2.substring(s2.indexOf("content")+7,s2.indexOf("/content"));
					// After an unfollow succeeds, meeting ids are refetched off the main thread
					// with the loading flag set. The screen then finishes with RESULT_OK.
					if (statusString2.equals("0")){
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								MyApplication.getInstance().setLoading(true);
								DataService.getMeetingIds(PublicNumberDetailsActivity.this);
							}
						}).start();
						setResult(Activity.RESULT_OK);
						finish();
					} else {
						ActionUtil.showMessage(PublicNumberDetailsActivity.this,messageContent);
					}
				}
				
				break;
				
			case 5:
				String s3 = (String)msg.obj;
				if ("".equals(s3)){
					ActionUtil.showMessage(PublicNumberDetailsActivity.this, "网络异常");
				}else{
					String statusString3 = s3.substring(s3.indexOf("status")+6,s3.indexOf("/status"));
					String messageContent = s3.substring(s3.indexOf("content")+7,s3.indexOf("/content"));
					String giveCredit = s3.substring(s3.indexOf("giveCredit")+10,s3.indexOf("/giveCredit"));
					if (statusString3.equals("0")){
						// On success the button switches to its unfollow look and followed becomes
						// "Y", so the next tap unfollows. This relies on the bean loaded in case
						// 0.
						signTextView.setText("每天签到，可获得"+((TPublicUserinfo_Bean)userInfoList.get(0)).getSigninGiveCredits()+"个象数");
						signButton.setBackgroundResource(R.drawable.shape_btn_dismiss);
						signButton.setText(getString(R.string.public_number_cancel_attention));
						attentionHintLayout.setVisibility(View.GONE);
						signLayout.setVisibility(View.VISIBLE);
						followed = "Y";
						if (!giveCredit.equals("0")){
							ActionUtil.showMessage(PublicNumberDetailsActivity.this,"关注成功，获得"+giveCredit+"个象数");
						}
					} else {
						ActionUtil.showMessage(PublicNumberDetailsActivity.this,messageContent);
					}
				}
				
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Dispatches clicks by view id.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_number_details_back:
			finish();
			break;
		case R.id.public_number_details_sign:
			signIn();
			break;
		case R.id.public_number_details_meeting_list:
			// meetingUserName is null until the details load succeeds.
			if (meetingUserName==null){
				Toast.makeText(this, "未加载到数据，请稍后尝试", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(this,PublicNumberMeetingListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("name", publicNumberName);
			bundle.putString("uname", meetingUserName);
			intent.putExtra("data", bundle);
			startActivity(intent);
			break;
		case R.id.public_number_details_btn:
			if ("Y".equals(followed)){
				cancelAttention();
			} else {
				addAttention();
			}
			break;
		case R.id.public_number_details_record:
			Intent recordIntent = new Intent();
			Bundle recordData = new Bundle();
			recordData.putString("PubUserName", publicNumberName);
			recordData.putInt("PubUserId", publicNumberId);
			recordIntent.putExtra("data", recordData);
			recordIntent.setClass(this,PubMesgRecord_Activity.class);
			
			startActivity(recordIntent);
			break;
		default:
			break;
		}
		
	}

}
