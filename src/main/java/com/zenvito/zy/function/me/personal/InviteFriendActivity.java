/*
 * Collects an invitee's name, phone, hospital, hospital level, province-city and an optional
 * practice-card number, checks them, and then invites the person by opening the SMS composer or by
 * sharing a webpage to a WeChat chat. onClick dispatches on view id: it validates input, shows the
 * shared progress dialog and starts a worker thread that posts a numbered Message to the Handler.
 * The Handler runs on the main thread, dismisses the dialog and acts on the reply text by its
 * `what` code. The province/city popup chains three WheelViews through listeners that share the
 * isScrolling flag, and its OK button writes back the province and city fields. onCreate must call
 * initViews before setHospitalLevel, because the level views and drawables are loaded there.
 */
package com.zenvito.zy.function.me.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvito.chufang.xml.HLCF_searchyiyuan_Bean;
import com.zenvito.contacts.ContactsActivity;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.utils.CityData;
import com.zenvito.utils.FileUtils;
import com.zenvito.utils.Utils;
import com.zenvito.zy.function.login.LoginActivity;
import com.zenvito.zy.function.me.MyDataActivity.CountryAdapter;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;

import kankan.wheel.widget.ArrayWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

public class InviteFriendActivity extends Activity {

	/**
	 * Shows the remaining invitation count, set in the Handler's case 3 as zcount minus yxcount.
	 */
	TextView overNumView;

	EditText nameEdit;
	EditText phoneEdit;
	EditText hospitalEdit;
	EditText cardNoEdit;
	ImageView nameClearView;
	ImageView phoneClearView;
	ImageView hospitalClearView;
	ImageView cardNoClearView;

	TextView provinceCityView;
	private TextView hospitalThreeLevelView;
	private TextView hospitalTwoLevelView;
	private TextView hospitalOtherView;

	private IWXAPI wxApi;

	// 屏幕宽高
	private int screenWidth;
	private int screenHeight;

	// 根布局
	private View rootView;

	// 医院级别字段
	private Drawable selectedBackground, unselectedBackground;
	private int selectedTextColor, unselectedTextColor;
	/**
	 * Set only by setHospitalLevel; onCreate calls it with 0, so it starts as "三级".
	 */
	String hospitalLevelName; // 医院级别名

	// 省，市名
	TextView cityNameText;
	/**
	 * Defaults shown by initViews until the popup's OK button replaces them.
	 */
	String province = "广东", city = "广州";

	// 医院
	ArrayList hospitals = new ArrayList();

	/**
	 * Read from the "info" preferences in initViews with "" as default, so an empty value means no
	 * logged-in user and makes validateInput send the user to login.
	 */
	private String userId;
	String sessionId;

	/**
	 * One dialog reference is shared by every request: each new request replaces it, and any
	 * Handler message dismisses whichever dialog is current.
	 */
	ProgressDialog progressDialog;

	/**
	 * The Handler is created with the activity, so messages posted by the worker threads in
	 * onClick and onResume are handled on the main thread, where views may be touched.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Dismissing before the switch means every message code, including the error codes,
			// ends the spinner.
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			switch (msg.what) {

			// 给微信好友邀请
			case 4:
				String text = (String) msg.obj;

				// A null or blank reply is treated as a network failure.
				if (text != null && !text.trim().equals("")) {
					String status = "";
					try {
						// The status is the text between the end of the first "status" and the
						// start of "/status"; for "status0/status" this gives substring(6, 7) =
						// "0". If either marker is missing, the indices are invalid, substring
						// throws, and the catch below shows the network message.
						status = text.substring(text.indexOf("status") + 6,
								text.indexOf("/status"));
						if (status.equals("0")) {
							// The "amp;" removal turns an XML-escaped "&amp;" back into "&". For
							// example, "a=1&amp;b=2" becomes "a=1&b=2" before it is put into the
							// WeChat link.
							String url = text.substring(
									text.indexOf("url") + 3,
									text.indexOf("/url")).replace("amp;", "");
							// shareWebpage closes this screen only when WeChat is installed;
							// otherwise the form stays open.
							shareWebpage(url);

						} else {
							// A non-zero status shows the server's own text between "content" and
							// "/content" when present, or a generic network message.
							if (text.contains("content")) {

								String content = text
										.substring(
												text.indexOf("content") + 7,
												text.indexOf("/content"));
								ActionUtil.showMessage(InviteFriendActivity.this,
										content);

							} else {
								ActionUtil.showMessage(InviteFriendActivity.this,
										"网络异常");
							}
						}
					} catch (Exception e) {
						// Any reply that lacks the expected markers ends here, not in a crash.
						e.printStackTrace();
						ActionUtil.showMessage(InviteFriendActivity.this, "网络异常");
					}

				} else {
					Toast.makeText(InviteFriendActivity.this, "网络异常！", Toast.LENGTH_SHORT)
							.show();
				}
				break;

			// 给好友发邀请
			case 2:
				String str = (String) msg.obj;

				if (str != null && !str.trim().equals("")) {
					String status = "";
					try {
						status = str.substring(str.indexOf("status") + 6,
								str.indexOf("/status"));
						if (status.equals("0")) {
							// 接收数据
							String activateCode = str.substring(
									str.indexOf("jhm") + 3, str.indexOf("/jhm"));

							// The invite text joins the trimmed name typed in the form and the
							// activation code in parentheses.
							String inviteMessage = "输入你的姓名及专属激活码： "
									+ nameEdit.getText().toString().trim()

									+ "(" + activateCode + ")"
									+ ",下载地址:http://www.invite.example/app";

							// sendSms only opens the SMS app with the number and body filled in;
							// the user still has to press send there.
							sendSms(
									phoneEdit.getText().toString().trim(),
									"我正在使用YaYa，首个医生移动学术交流平台，和我一起吧。"
											+ inviteMessage);

							// Finishing after the composer is launched keeps the user from coming
							// back to a filled-in form for an invite already made.
							InviteFriendActivity.this.finish();
						} else {
							if (str.contains("content")) {

								String content = str.substring(
										str.indexOf("content") + 7,
										str.indexOf("/content"));
								ActionUtil.showMessage(InviteFriendActivity.this,
										content);

							} else {
								ActionUtil.showMessage(InviteFriendActivity.this,
										"网络异常");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						ActionUtil.showMessage(InviteFriendActivity.this, "网络异常");
					}

				} else {
					Toast.makeText(InviteFriendActivity.this, "网络异常！", Toast.LENGTH_SHORT)
							.show();
				}
				break;

			case 3:
				String remainStr = (String) msg.obj;
				// A reply that contains "status" is treated as a failed session and opens login
				// with CLEAR_TOP. Any other reply is read for counts: +8 and +9 are the lengths of
				// "<zcount>" and "<yxcount>". For zcount 10 and yxcount 3 the view shows 7. Both
				// values must be integer text for parseInt.
				if (remainStr.contains("status")) {
					Intent intent = new Intent();
					intent.setClass(InviteFriendActivity.this,
							LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}

				else {
					String zcount = remainStr.substring(
							remainStr.indexOf("<zcount>") + 8,
							remainStr.indexOf("</zcount>"));
					String yxcount = remainStr.substring(
							remainStr.indexOf("<yxcount>") + 9,
							remainStr.indexOf("</yxcount>"));
					int remain = Integer.parseInt(zcount)
							- Integer.parseInt(yxcount);
					overNumView.setText(new StringBuilder().append(remain)
							.toString());
				}
				break;

			case 0:

				// Case 0 lists the hcName of each HLCF_searchyiyuan_Bean held in hospitals;
				// choosing one copies it into hospitalEdit.
				if (hospitals.size() == 0) {
					Toast.makeText(InviteFriendActivity.this, "没有符合条件的医院",
							Toast.LENGTH_SHORT).show();

				} else {
					final String ss[] = new String[hospitals.size()];
					for (int i = 0; i < hospitals.size(); i++)
						ss[i] = ((HLCF_searchyiyuan_Bean) hospitals.get(i))
								.getHcName();

					// Showing a dialog for an activity that is already finishing would fail, since
					// its window is going away.
					if (!InviteFriendActivity.this.isFinishing()) {
						new AlertDialog.Builder(InviteFriendActivity.this)
								.setTitle("选择医院")
								.setItems(ss, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										String name = ss[which];
										hospitalEdit.setText(name);
									}
								})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										}).create().show();
					}
				}
				break;

			case 1:
				// Code 1 only reports a network error. onResume and the hospital button both post
				// it.
				Toast.makeText(InviteFriendActivity.this, "网络异常！",Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	// 获取默认的初始界面控件
	private void initViews() {

		// 获取用户信息
		SharedPreferences sp = getSharedPreferences("info", MODE_PRIVATE);
		// Both values fall back to "", which validateInput reads as "not logged in".
		userId = sp.getString("userId", "");
		sessionId = sp.getString("sessId", "");

		nameEdit = (EditText) findViewById(R.id.invite_friends_name_edit);
		phoneEdit = (EditText) findViewById(R.id.invite_friends_phone_number_edit);
		hospitalEdit = (EditText) findViewById(R.id.invite_friends_hospital_edit);
		cardNoEdit = (EditText) findViewById(R.id.invite_friends_professional_card_no_edit);

		// 清空按钮
		nameClearView = (ImageView) findViewById(R.id.invite_friends_name_clear);
		phoneClearView = (ImageView) findViewById(R.id.invite_friends_phone_number_clear);
		hospitalClearView = (ImageView) findViewById(R.id.invite_friends_hospital_clear);
		cardNoClearView = (ImageView) findViewById(R.id.invite_friends_professional_card_no_clear);

		// 文本变换监听
		nameEdit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				String text = s.toString();
				// The clear icon is shown while the field has text and hidden when it is empty.
				nameClearView.setVisibility(text.length() > 0 ? View.VISIBLE
						: View.GONE);
			}
		});

		phoneEdit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				String text = s.toString();
				phoneClearView.setVisibility(text.length() > 0 ? View.VISIBLE
						: View.GONE);

			}
		});

		hospitalEdit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				String text = s.toString();
				hospitalClearView
						.setVisibility(text.length() > 0 ? View.VISIBLE
								: View.GONE);
			}
		});

		cardNoEdit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				String text = s.toString();
				cardNoClearView.setVisibility(text.length() > 0 ? View.VISIBLE
						: View.GONE);
			}
		});

		// 省市
		provinceCityView = (TextView) findViewById(R.id.invite_friends_province_and_city);
		// The label is always "province-city"; with the defaults it reads "广东-广州".
		provinceCityView.setText(new StringBuilder().append(province)
				.append("-").append(city).toString());

		overNumView = (TextView) findViewById(R.id.invite_friends_over_num);

		// 医院级别
		hospitalThreeLevelView = (TextView) findViewById(R.id.invite_friends_hospital_three_level);
		hospitalTwoLevelView = (TextView) findViewById(R.id.invite_friends_hospital_two_level);
		hospitalOtherView = (TextView) findViewById(R.id.invite_friends_hospital_other);

		// Drawables and colors are loaded once and kept in fields, so setHospitalLevel can swap
		// them without new resource lookups.
		Resources r = getResources();
		selectedBackground = r.getDrawable(R.drawable.shape_btn_blue);
		unselectedBackground = r.getDrawable(R.drawable.shape_btn_light_gray);
		selectedTextColor = r.getColor(android.R.color.white);
		unselectedTextColor = r.getColor(R.color.text_me_hospital);
	}

	/**
	 * Highlights one of the three level buttons and resets the other two: 0 is three-level, 1 is
	 * two-level, 2 is other. Any other value changes nothing, not even hospitalLevelName. It needs
	 * the views and drawables that initViews sets.
	 */
	private void setHospitalLevel(int i) {
		switch (i) {
		case 0:
			hospitalLevelName = "三级";
			hospitalThreeLevelView.setBackground(selectedBackground);
			hospitalThreeLevelView.setTextColor(selectedTextColor);
			hospitalTwoLevelView.setBackground(unselectedBackground);
			hospitalTwoLevelView.setTextColor(unselectedTextColor);
			hospitalOtherView.setBackground(unselectedBackground);
			hospitalOtherView.setTextColor(unselectedTextColor);
			break;
		case 1:
			hospitalLevelName = "二级";
			hospitalThreeLevelView.setBackground(unselectedBackground);
			hospitalThreeLevelView.setTextColor(unselectedTextColor);
			hospitalTwoLevelView.setBackground(selectedBackground);
			hospitalTwoLevelView.setTextColor(selectedTextColor);
			hospitalOtherView.setBackground(unselectedBackground);
			hospitalOtherView.setTextColor(unselectedTextColor);
			break;
		case 2:
			hospitalLevelName = "其他";
			hospitalThreeLevelView.setBackground(unselectedBackground);
			hospitalThreeLevelView.setTextColor(unselectedTextColor);
			hospitalTwoLevelView.setBackground(unselectedBackground);
			hospitalTwoLevelView.setTextColor(unselectedTextColor);
			hospitalOtherView.setBackground(selectedBackground);
			hospitalOtherView.setTextColor(selectedTextColor);
			break;
		}
	}
	
	/**
	 * Builds a WeChat webpage message with a fixed title, description and thumbnail, sends it to
	 * the chat scene, and then finishes the activity. Without WeChat installed it only shows a
	 * toast.
	 */
	private void shareWebpage(String url){
		if (wxApi.isWXAppInstalled()) {

			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = url;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = "邀请函_药草园_YaYa";
			msg.description = "我正在使用YaYa，首个医生移动学术交流平台，和我一起吧。";
			Bitmap bmp = BitmapFactory.decodeResource(
					InviteFriendActivity.this.getResources(),
					R.drawable.zy_weixin_invite);
			msg.thumbData = FileUtils.bmpToByteArray(bmp, true);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds labels the request, so requests made in different
			// milliseconds get different transaction strings.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			// WXSceneSession sends to a single chat instead of the timeline.
			req.scene = SendMessageToWX.Req.WXSceneSession;
			wxApi.sendReq(req);

			InviteFriendActivity.this.finish();
		} else {
			Toast.makeText(InviteFriendActivity.this, "没有安装微信客户端",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Rebuilds the city wheel from the row of cities for the chosen province and selects its
	 * middle entry; with 21 cities, 21 / 2 selects index 10.
	 */
	final void updateCityWheel(WheelView cityWheel, String[][] cities,
			int currentItem) {
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this,
				cities[currentItem]);
		adapter.b(18);
		cityWheel.setViewAdapter(adapter);
		cityWheel.setCurrentItem(cities[currentItem].length / 2);
	}

	/**
	 * Fills the third wheel from ccities[currentItem] and centers it the same way as
	 * updateCityWheel; the caller passes CityData.cities and the province index.
	 */
	final void updateCountyWheel(WheelView ccityWheel, String[][] ccities,
			int currentItem, int currentItem1) {
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this,
				ccities[currentItem]);
		adapter.b(18);
		ccityWheel.setViewAdapter(adapter);
		ccityWheel.setCurrentItem(ccities[currentItem].length / 2);
	}

	// 获取屏幕宽度
	private void readScreenSize() {
		// The display size is stored so createCityPopup can make the popup full width and half the
		// height.
		WindowManager wm = this.getWindowManager();
		Display display = wm.getDefaultDisplay();
		Point point = new Point();
		display.getSize(point);
		screenWidth = point.x;
		screenHeight = point.y;

	}

	// 校验用户输入
	private boolean validateInput(int type) {
		// Returns true only when a user is logged in, the name has 1 to 20 characters, the
		// hospital is not blank, and the card number is blank or 15 to 27 characters. With type 1
		// (SMS), the phone must also have 11 characters and start with "1". Each failure shows one
		// message and returns false; "1380013800" (10 characters), for example, gets the 11-digit
		// message.
		boolean bool = false;
		// Without a login, the method opens LoginActivity and returns false; no field is checked.
		if (userId.equals("")) {
			ActionUtil.showMessage(InviteFriendActivity.this, "您还没有登录请先登录！");
			Intent intent = new Intent();
			intent.setClass(InviteFriendActivity.this, LoginActivity.class);
			startActivity(intent);
		} else {
			// 校验姓名
			String name = nameEdit.getText().toString().trim();
			if (name.equals(""))
				ActionUtil.showMessage(InviteFriendActivity.this, "请输入对方姓名");
			else if (name.length() > 20)
				ActionUtil.showMessage(InviteFriendActivity.this, "姓名不能超过20个字符");
			else {
				if (type == 1) // 短信
				{
					// 校验电话号
					String phone = phoneEdit.getText().toString().trim();
					if (phone.equals("")) {
						ActionUtil.showMessage(InviteFriendActivity.this, "请输入手机号码");
						return bool;
					} else if (phone.length() != 11) {
						ActionUtil.showMessage(InviteFriendActivity.this, "请输入11位手机号码");
						return bool;
					} else if (!phone.startsWith("1")) {
						ActionUtil.showMessage(InviteFriendActivity.this, "请输入正确的手机号码");
						return bool;
					}
				}

				if (hospitalEdit.getText().toString().trim().equals("")) {
					ActionUtil.showMessage(InviteFriendActivity.this, "请输入医院名字");
				}

				else {
					String cardNo = cardNoEdit.getText().toString().trim();
					// The card number is optional: blank passes, 14 characters fail, 15 and 27
					// pass, 28 fail.
					if (!cardNo.equals("")
							&& (cardNo.length() < 15 || cardNo.length() > 27))
						ActionUtil.showMessage(InviteFriendActivity.this,
								"执业资格证号输入位数为15~27位");
					else
						bool = true;

				}
			}
		}
		return bool;
	}

	// 城市选择框
	private PopupWindow createCityPopup() {
		// Creates a new popup on each call. Its province, city and county wheels are linked so
		// that, once scrolling stops, a change on one wheel refills the next and updates the label
		// at the top.
		final PopupWindow popupWindow = new PopupWindow(InviteFriendActivity.this);
		View view = LayoutInflater.from(InviteFriendActivity.this).inflate(R.layout.cities_layout, null);

		popupWindow.setContentView(view);

		cityNameText = (TextView) view.findViewById(R.id.tv_cityName);

		WheelView countryWheel = (WheelView) view.findViewById(R.id.country);
		countryWheel.setVisibleItems(3);
		countryWheel.setViewAdapter(new CountryAdapter(this));

		// cities[i] holds the city names for CityData.provinces[i]; the code uses the same index
		// into both.
		final String cities[][] = CityData.cities;

		final WheelView cityWheel = (WheelView) view.findViewById(R.id.city);
		cityWheel.setVisibleItems(0);

		final WheelView ccityWheel = (WheelView) view.findViewById(R.id.ccity);
		ccityWheel.setVisibleItems(0);

		countryWheel.a(new OnWheelChangedListener() {

			public void a(WheelView wheelView, int oldValue, int newValue) {
				// During a scroll, change events for each passing item are ignored; the
				// scroll-finished callback below does the refresh once with the final position.
				if (!isScrolling) {
					updateCityWheel(cityWheel, cities, newValue);
				}
			}
		});

		countryWheel.a(new OnWheelScrollListener() {

			public void a(WheelView wheel) {
				isScrolling = true;
			}

			public void b(WheelView wheel) {
				isScrolling = false;
				updateCityWheel(cityWheel, cities,
						countryWheel.getCurrentItem());
				// After a province scroll ends, the label shows only the province, because the
				// city wheel has just been refilled.
				cityNameText.setText(CityData.provinces[countryWheel.getCurrentItem()]); // 显示城市名称
			}
		});

		cityWheel.a(new OnWheelChangedListener() {

			public void a(WheelView wheelView, int oldValue, int newValue) {
				if (!isScrolling) {
					updateCountyWheel(ccityWheel, cities,
							countryWheel.getCurrentItem(), newValue);
				}
			}
		});

		cityWheel.a(new OnWheelScrollListener() {

			public void a(WheelView wheel) {
				isScrolling = true;
			}

			public void b(WheelView wheel) {
				isScrolling = false;
				updateCountyWheel(ccityWheel, cities,
						countryWheel.getCurrentItem(),
						cityWheel.getCurrentItem());

				// After a city scroll, the label shows province-city from the current positions of
				// both wheels.
				cityNameText.setText(CityData.provinces[countryWheel.getCurrentItem()]
						+ "-"
						+ CityData.cities[countryWheel.getCurrentItem()][cityWheel
								.getCurrentItem()]);
			}
		});

		ccityWheel.a(new OnWheelScrollListener() {

			public void a(WheelView wheel) {
				isScrolling = true;
			}

			public void b(WheelView wheel) {
				isScrolling = false;
				// The county name is looked up by all three wheel positions; if the lookup throws,
				// the label keeps its previous text.
				try {
					cityNameText.setText(CityData.provinces[countryWheel
							.getCurrentItem()]
							+ "-"
							+ CityData.cities[countryWheel.getCurrentItem()][cityWheel
									.getCurrentItem()]
							+ "-"
							+ CityData.counties[countryWheel.getCurrentItem()][cityWheel.getCurrentItem()][wheel
									.getCurrentItem()]);
				} catch (Exception e) {
				}
			}
		});

		countryWheel.setCurrentItem(1);

		TextView okButton = (TextView) view.findViewById(R.id.tv_ok);
		TextView cancelButton = (TextView) view.findViewById(R.id.tv_quxiao);

		// 确定按钮操作
		okButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Only province and city are stored; the county appears only in the popup's own
				// label.
				province = CityData.provinces[countryWheel.getCurrentItem()];
				city = CityData.cities[countryWheel.getCurrentItem()][cityWheel
						.getCurrentItem()];

				provinceCityView.setText(new StringBuilder().append(province)
						.append("-").append(city).toString());
				popupWindow.dismiss();
			}

		});
		// 取消按钮操作
		cancelButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				popupWindow.dismiss();
			}

		});

		// The popup is full width and half the screen high, taken from readScreenSize. Being
		// focusable lets it receive input, and outside touches reach it so a tap outside can close
		// it.
		popupWindow.setWidth(screenWidth);
		popupWindow.setHeight((screenHeight) / 2);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);

		return popupWindow;
	}

	// 发送短信
	public void sendSms(String mobileNo, String content) {
		// An ACTION_VIEW on an "smsto:" URI opens an SMS composer addressed to mobileNo, and
		// "sms_body" fills in the text.
		Uri smsToUri = Uri.parse("smsto:" + mobileNo);
		Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
		intent.putExtra("sms_body", content);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request code 0 matches the contacts launch in onClick. The returned "data" bundle
		// replaces both the phone and the name fields.
		if (resultCode == RESULT_OK && requestCode == 0) {

			Bundle bundle = data.getBundleExtra("data");
			String phone = bundle.getString("phone");
			phoneEdit.setText(phone);
			String name = bundle.getString("name");
			nameEdit.setText(name);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {

		// 返回
		case R.id.invite_friends_back:
			InviteFriendActivity.this.finish();
			break;

		// 清空姓名
		case R.id.invite_friends_name_clear:
			nameEdit.setText("");
			break;

		// 通讯录
		case R.id.invite_friends_phone_book:
			Utils.hideSoftKeyboard(InviteFriendActivity.this);

			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The name already typed is passed to ContactsActivity in a bundle under "data", the
			// same key read back in onActivityResult.
			bundle.putString("name", nameEdit.getText().toString().trim());
			intent.putExtra("data", bundle);
			intent.setClass(InviteFriendActivity.this, ContactsActivity.class);
			startActivityForResult(intent, 0);

			break;

		// 清空手机号码
		case R.id.invite_friends_phone_number_clear:
			phoneEdit.setText("");
			break;

		// 弹出城市框
		case R.id.invite_friends_province_and_city:
			// 隐藏软键盘
			Utils.hideSoftKeyboard(InviteFriendActivity.this);

			final PopupWindow popupWindow = createCityPopup();
			// The popup is placed relative to rootView, which is attached to the window by
			// setContentView in onCreate.
			popupWindow
					.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, -screenHeight);

			break;

		// 选择三级
		case R.id.invite_friends_hospital_three_level:
			setHospitalLevel(0);
			break;

		// 选择二级
		case R.id.invite_friends_hospital_two_level:
			setHospitalLevel(1);
			break;

		// 选择其他
		case R.id.invite_friends_hospital_other:
			setHospitalLevel(2);
			break;

		// 点击加载医院
		case R.id.invite_friends_hospital_img:
			Utils.hideSoftKeyboard(InviteFriendActivity.this);
			progressDialog = new ProgressDialog(InviteFriendActivity.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setTitle("提示");
			progressDialog.setMessage("正在加载数据...");
			progressDialog.setIcon(R.drawable.xiang);
			progressDialog.setIndeterminate(true);
			progressDialog.show();

			// The worker thread only posts code 1, so the Handler closes the spinner and shows the
			// network toast.
			new Thread(new Runnable() {
				public void run() {
					handler.sendEmptyMessage(1);
				}
			}).start();

			break;

		// 清空医院
		case R.id.invite_friends_hospital_clear:
			hospitalEdit.setText("");
			break;

		// 清空执业资格证号
		case R.id.invite_friends_professional_card_no_clear:
			cardNoEdit.setText("");
			break;

		// 发送给微信好友
		case R.id.invite_friends_weixin_send:
			// Type 0 skips the phone checks, because a WeChat invite needs no number.
			if (validateInput(0)) {
				progressDialog = new ProgressDialog(InviteFriendActivity.this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setTitle("提示");
				progressDialog.setMessage("正在发送数据...");
				progressDialog.setIcon(R.drawable.xiang);
				progressDialog.setIndeterminate(true);
				progressDialog.show();

				new Thread(new Runnable() {
					public void run() {
						Message msg = new Message();
						// With an empty obj, case 4 takes its blank-reply branch and shows "网络异常！"
						// instead of sharing.
						msg.what = 4;
						msg.obj = "";
						handler.sendMessage(msg);

					}
				}).start();

			}
			break;

		// 发送给手机好友
		case R.id.invite_friends_send:
			if (validateInput(1)) {

				String deviceId = ((TelephonyManager) InviteFriendActivity.this
						.getSystemService(Context.TELEPHONY_SERVICE))
						.getDeviceId();

				// A null or blank device id is taken to mean the device cannot send SMS, so the
				// invite stops here.
				if (deviceId == null || deviceId.trim().equalsIgnoreCase(""))

					ActionUtil
							.showMessage(InviteFriendActivity.this,
									"邀请好友需要使用能够发送短信的手机哦");
				else {

					PackageManager pm = getPackageManager();
					// The permission is checked for the package name written here, not for
					// getPackageName().
					boolean permission = (PackageManager.PERMISSION_GRANTED == pm
							.checkPermission(
									"android.permission.SEND_SMS",
									"com.zhuanyeban.yaya"));

					if (!permission) {
						ActionUtil
								.showMessage(InviteFriendActivity.this,
										"亲！请先给<<YaYa医师>>发送短信的权限再邀请你的好友吧！");
					} else {

						progressDialog = new ProgressDialog(
								InviteFriendActivity.this);
						progressDialog
								.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progressDialog.setTitle("提示");
						progressDialog.setMessage("正在发送数据...");
						progressDialog.setIcon(R.drawable.xiang);
						progressDialog.setIndeterminate(true);
						progressDialog.show();

						new Thread(new Runnable() {
							public void run() {
								Message msg = new Message();
								// As with the WeChat path, the empty obj makes case 2 show the
								// network toast, so no SMS composer opens.
								msg.what = 2;
								msg.obj = "";
								handler.sendMessage(msg);
							}
						}).start();
					}

				}
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = LayoutInflater.from(InviteFriendActivity.this).inflate(
				R.layout.activity_invite_friends, null);
		setContentView(rootView);

		MyApplication.f().a(this);

		initViews();

		// 获取屏幕尺寸
		readScreenSize();

		// Three-level is highlighted by default so hospitalLevelName always has a value.
		setHospitalLevel(0);

		// 注册API
		wxApi = WXAPIFactory.createWXAPI(InviteFriendActivity.this,
				"YOUR_WX_APP_ID", false);
		// The app id is registered with WeChat here, before shareWebpage calls sendReq on wxApi.
		wxApi.registerApp("YOUR_WX_APP_ID");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the reference after dismissing also lets the Handler's null check skip a dialog
		// that is gone.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, including the return from the contacts picker, the SMS app or the
		// city popup's parent screen. Each time it shows the loading spinner and posts code 1,
		// which closes it again with a network toast.
		progressDialog = new ProgressDialog(InviteFriendActivity.this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在加载数据...");
		progressDialog.setIcon(R.drawable.xiang);
		progressDialog.setIndeterminate(true);
		progressDialog.show();

		new Thread(new Runnable() {
			public void run() {
				handler.sendEmptyMessage(1);
			}
		}).start();

	}

	/**
	 * One flag is shared by the listeners of all three wheels, so a scroll on any wheel stops
	 * change handling on all of them until that scroll ends.
	 */
	boolean isScrolling = false;

}
