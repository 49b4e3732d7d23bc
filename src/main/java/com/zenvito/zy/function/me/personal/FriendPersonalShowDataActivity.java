/*
 * Shows a friend's profile details. initData reads the session id from preferences and the
 * friend's id and name from the "data" bundle, finds the views and starts the avatar download.
 * fetchData then sends the profile request on a worker thread and hands the raw reply to the
 * handler. On the main thread, the handler parses the JSON and, only when "status" is "0",
 * converts it into a PersonalDetailsBean. It then fills three fixed rows and, under a further
 * condition, optional rows that stay hidden unless they have values. A network failure and
 * malformed JSON each end in a toast.
 */
package com.zenvito.zy.function.me.personal;

import android.app.Activity;
import android.app.ProgressDialog;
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
import com.zenvito.Http.ImageDownloader;
import com.zenvito.Http.ImageDownloader.OnImageDownload;
import com.zenvito.Http.ParserJson;
import com.zenvito.diary.widget.CircularImage;
import com.zenvito.zy.data.PersonalDetailsBean;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendPersonalShowDataActivity extends Activity{
	String docId;
	String sessId ;
	ProgressDialog progressDialog;
	/**
	 * Set only by the handler after a status "0" reply; the show methods read it and expect it to
	 * be set.
	 */
	PersonalDetailsBean detail;
	private TextView nameText; // 名字
	private TextView hospitalText; // 医院
	private TextView departmentText; // 科室
	/**
	 * The avatar is replaced only when the download gives a non-null bitmap; otherwise the view
	 * keeps the image from the layout.
	 */
	private ImageDownloader imageDownloader; // the downLoader to load the Image
	CircularImage pictureView ;
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (progressDialog != null && progressDialog.isShowing()){ 
				progressDialog.dismiss(); 
			}
			switch(msg.what){ 
			// Code 0 carries the raw response text. A status other than "0" leaves the screen
			// unchanged and shows no message.
			case 0:
				String content = (String) msg.obj;
				try {
					JSONObject json = new JSONObject(content);
					String status = json.getString("status");
					if (status.equals("0")) {
						detail = ParserJson.parsePersonalDetails(json);
						showBasicInfo();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(FriendPersonalShowDataActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
				}
				break;
			// Code 1 means the request thread threw.
			case 1:
				Toast.makeText(FriendPersonalShowDataActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	/**
	 * initialize data
	 */
	private void initData(){
		imageDownloader = new ImageDownloader();
		SharedPreferences preferences = getSharedPreferences("info", MODE_PRIVATE);
		sessId = preferences.getString("sessId", "");
		Intent intent = getIntent();
		Bundle data = intent.getBundleExtra("data");
		docId = data.getString("docId");
		TextView titleText = (TextView) findViewById(R.id.friend_show_data_title);
		// The title comes from the bundle name right away, before any server data arrives.
		titleText.setText(data.getString("name"));
		nameText = (TextView) findViewById(R.id.friend_show_data_name_text);
		hospitalText = (TextView) findViewById(R.id.friend_show_data_hospital_text);
		departmentText = (TextView) findViewById(R.id.friend_show_data_department_text);
		pictureView  = (CircularImage) findViewById(R.id.friend_show_data_picture);
		// The avatar URL is the fixed path plus the friend's id. The downloader gets the view and
		// a callback, and the callback sets the bitmap.
		String path = "http://www.doctorhub.example:8999/Docinfo!getShowDocImage?did=";
		String url = path+docId;
		imageDownloader.loadImage(
				FriendPersonalShowDataActivity.this,url, pictureView,
				new OnImageDownload() {

					@Override
					public void onImageDownloaded(Bitmap bitmap, String url) {
						if (bitmap != null) {
							pictureView.setImageBitmap(bitmap);
						}
					}
				});
		
	}
	/**
	 * show basic information
	 */
	final void showBasicInfo() {
		// The three fixed rows take the bean's name, nickname and avatar values, in that order.
		nameText.setText(detail.getName());
		hospitalText.setText(detail.getNickname());
		departmentText.setText(detail.getAvatar());
		showPersonalInfo();
	}
	/**
	 * show personal information
	 */
	private void showPersonalInfo(){
		// The optional rows are considered only when the bean's wechat value equals "o", ignoring
		// case; otherwise they all stay hidden. Each row is made visible only when its value is
		// non-empty, and a null value would throw on equals.
		if (detail.getWechat().equalsIgnoreCase("o")) {
			String cardNo = detail.getQq();
			if(!cardNo.equals("")){
				findViewById(R.id.friend_show_data_card_no).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.friend_show_data_card_no_text)).setText(cardNo);
			}
			String  jobTitle= detail.getRemark();
			if(!jobTitle.equals("")){
				findViewById(R.id.friend_show_data_job_title).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.friend_show_data_job_title_text)).setText(jobTitle);
			}
			String  job = detail.getMobile();
			if(!job.equals("")){
				findViewById(R.id.friend_show_data_job).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.friend_show_data_job_text)).setText(job);
			}
			String  gender = detail.getWebsite();
			if(!gender.equals("")){
				findViewById(R.id.friend_show_data_gender).setVisibility(View.VISIBLE);
				TextView textView = (TextView)findViewById(R.id.friend_show_data_gender_text);
				// "M" and "F" map to string resources; any other non-empty value shows the row
				// with its text left as in the layout.
				if(gender.equals("M")){
					textView.setText(getString(R.string.gender_man));
				}else if (gender.equals("F")) {
					textView.setText(getString(R.string.gender_woman));
				}
			}
			String  degrees = detail.getHobbies();
			if(!degrees.equals("")){
				findViewById(R.id.friend_show_data_degrees).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.friend_show_data_degrees_text)).setText(degrees);
			}
			// The city row joins occupation and education with a hyphen, e.g. "A" and "B" show
			// "A-B". The education value is appended even when empty, giving "A-".
			String  city = detail.getOccupation();
			if(!city.equals("")){
				findViewById(R.id.friend_show_data_city).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.friend_show_data_city_text)).setText(city+"-"+detail.getEducation());
			}
		}
	}
	/**
	 * fetch data from server
	 */
	private void fetchData() {
		// The handler dismisses this spinner for either code.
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
					// ParserJson builds the URL from the session id and the friend's id. The
					// result is posted as code 0 whatever its content.
					String result = HttpUtil.postUrlWithQuery(ParserJson
							.getUserInfoUrl(sessId, docId));
					Message msg = new Message();
					msg.what = 0;
					msg.obj = result;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}
	
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.friend_show_data_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_personal_show_data);
		MyApplication.f().a(this);
		initData();
		// fetchData runs after initData because the request uses the ids initData reads, and the
		// handler writes into the views it found.
		fetchData();
	}
}
