/*
 * Lets a logged-in user invite a doctor by entering a name, phone number, hospital and one more
 * field, then asks the server to register the invitation and, on success, opens the SMS app with a
 * message carrying the code the server returned. onCreate binds the views and wires every
 * listener. The region and level wheels write the shared fields province, city and level, which
 * loadHospitals reads when building the hospital pick dialog. onResume calls loadInviteStats to
 * fetch the total and used invite counts and shows how many remain. The contacts button starts a
 * picker with request code 0, and onActivityResult copies the name and phone it returns into the
 * form.
 */
package com.zenvito.yaya;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvito.Http.HttpUtil;
import com.zenvito.chufang.xml.HLCF_searchyiyuan_Bean;
import com.zenvito.chufang.xml.HLCF_searchyiyuan_XML;
import com.zenvito.contacts.ContactsActivity;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.zy.function.login.LoginActivity;
import com.umeng.analytics.MobclickAgent;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import kankan.wheel.widget.ArrayWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class Yaoqingzhuce_Activity extends Activity{	
	/**
	 * Shows the remaining invite count computed in onResume.
	 */
	private TextView recordText;	
	/**
	 * Shows "province   city" as chosen on the region wheels; tapping it toggles the region panel.
	 */
	TextView regionText;
	TextView levelText;
	/**
	 * Shows the chosen hospital, possibly shortened; the full name is kept in its tag and that tag
	 * is what gets submitted.
	 */
	TextView hospitalText;
	EditText nameEdit;
	EditText phoneEdit;
	/**
	 * Its text is sent unchecked as the zyzgzh query parameter.
	 */
	EditText confirmPasswordEdit;
	/**
	 * Hidden at start; when the toggle button shows it and it is not empty, its text is sent as
	 * the hospital in place of the list choice.
	 */
	EditText passwordEdit;
	private Button passwordToggleButton;
	private Button contactsButton;
	LinearLayout regionLayout;
	LinearLayout levelLayout;
	String userId;
	/**
	 * Raw reply from the invite-count request; its total and used counts are cut out of it by tag.
	 */
	String responseBody;
	/**
	 * Stays null until loadInviteStats parses a reply, so parseInt in onResume throws and the
	 * count label is left as it was.
	 */
	String totalCount;
	String usedCount = "0";
	/**
	 * True while the region panel is open; each tap on regionText flips it.
	 */
	boolean pushflag = false;
	/**
	 * True while the level panel is open; each tap on levelText flips it.
	 */
	boolean wheelflag = false;
	/**
	 * Starts false, so the first toggle press takes the list branch: it hides the typed field and
	 * opens the hospital dialog at once; the next press shows the typed field.
	 */
	boolean weifuzhuangjiansjianpan = false;
	/**
	 * When true, tapping hospitalText loads and offers the hospital list; it is false while the
	 * typed-hospital field is shown.
	 */
	boolean isno = true;
	/**
	 * Holds HLCF_searchyiyuan_Bean items as returned by HLCF_searchyiyuan_XML.queryHospitals.
	 */
	ArrayList hospitalList = new ArrayList();
	/**
	 * Province, city and level start from these values until a wheel changes them, so the hospital
	 * list can be loaded without touching the wheels.
	 */
	String province = "广东";
	String city = "广州";
	String level = "二级";			

	/* 加载医院信息 */
	final void loadHospitals(String p, String c) throws UnsupportedEncodingException{
		// Builds the hospital query from the province and city passed in plus the level field, and
		// replaces hospitalList with the parsed result, which may be null; the caller handles that
		// case.
		System.out.println("=================" + p + "---" + c);
		// Each value is URL-encoded as UTF-8 so the Chinese province, city and level names fit in
		// the query string.
		String url = "http://www.invite-server.example:8999/Cf!getHospital?HProvince="+ URLEncoder.encode(p, "UTF-8")+"&HCity=" + URLEncoder.encode(c, "UTF-8") + "&HLevel=" + URLEncoder.encode(level, "UTF-8");
		System.out.println("the url is " + url);
		hospitalList = HLCF_searchyiyuan_XML.queryHospitals(this,url);
		if(hospitalList!=null){
			System.out.println("the size of list is " + hospitalList.size());
		}
	}
	
	/* 设置级别滚轮的值改变监听器*/
	final void setupLevelWheel() {
		//加载滚轮中的范围
		final String[] jibieStrings = new String[]{"三级","二级","其他"};
		// Runs each time the level panel opens; the wheel offers the three fixed levels, and every
		// change copies the selected entry into level and levelText.
		final WheelView jibie = (WheelView)this.findViewById(R.id.jibie);  
        jibie.setVisibleItems(5);   
        jibie.setViewAdapter(new ArrayWheelAdapter<String>(this, jibieStrings));
        jibie.addChangingListener(new OnWheelChangedListener() {  
			@Override  
			public void onChanged(WheelView wheel, int oldValue, int newValue) {   
				// The wheel index maps straight into jibieStrings, so index 1 gives "二级".
				level = jibieStrings[jibie.getCurrentItem()];
				levelText.setText(level);							
			}  
        });        
        // Resets the wheel to index 1 each time the panel opens, which matches the default value
        // of level.
        jibie.setCurrentItem(1);
	}	
	/**
	 * Holds the bundle from the launching intent or from the contacts picker; both use the keys
	 * name and phone.
	 */
	private Bundle resultBundle;	
	/* 登录之后加载相关信息*/
	private void loadInviteStats() {
		
		// Reads role, sessId and userId from the "info" preferences and asks ActionUtil for the
		// remaining invite count.
		try{
			SharedPreferences userinfo = this.getSharedPreferences("info",
					MODE_PRIVATE);
			String role = userinfo.getString("role", "");
			String sessId = userinfo.getString("sessId", "");
			userId = userinfo.getString("userId", "");
			ActionUtil au = new ActionUtil();
			responseBody = au
					.checkRemainInviteCount(role, sessId);
			// Any reply containing the text "status" is handled by sending the user to
			// LoginActivity, and the counts are left untouched.
			if (responseBody.contains("status")) {
				
					Intent intent = new Intent();
					intent.setClass(Yaoqingzhuce_Activity.this, LoginActivity.class);
					startActivity(intent);				
			} else {
				// The offset 8 is the length of "<zcount>", so the cut starts just after the
				// opening tag: "<zcount>20</zcount>" gives "20".
				totalCount = responseBody.substring(responseBody
						.indexOf("<zcount>") + 8, responseBody
						.indexOf("</zcount>"));
				// The offset 9 is the length of "<yxcount>", so "<yxcount>3</yxcount>" gives "3".
				usedCount = responseBody.substring(responseBody
						.indexOf("<yxcount>") + 9, responseBody
						.indexOf("</yxcount>"));
			}
		}catch(Exception e){
			// A null reply or a missing tag, where indexOf gives -1 and substring throws, is only
			// logged, and the previous counts remain.
			e.printStackTrace();
		}
	}
	/* 隐藏键盘 */
	final void hideKeyboard(){
			// Clears focus from the name, phone and zyzgzh fields and hides the soft keyboard
			// through each field's window token, so an opening wheel panel or dialog is not
			// covered by it.
			this.nameEdit.clearFocus();
			this.phoneEdit.clearFocus();
			this.confirmPasswordEdit.clearFocus();
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			    imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0); 
			    imm.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
			    imm.hideSoftInputFromWindow(confirmPasswordEdit.getWindowToken(), 0);
	}
	/* 发送短信 */
	public void sendSms(String number, String text) {
		// ACTION_VIEW on an smsto: URI opens the messaging app with the number and the sms_body
		// text filled in; the user still sends the message there.
		Uri smsUri = Uri.parse("smsto:" + number);
		Intent sms = new Intent(Intent.ACTION_VIEW, smsUri);
		sms.putExtra("sms_body", text);
		startActivity(sms);
	}	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {				
		// Request code 0 matches the contacts button's startActivityForResult; the picker's result
		// holds a bundle under "data" with phone and name.
		if(resultCode == RESULT_OK && requestCode == 0){							
			resultBundle = data.getBundleExtra("data");			
			phoneEdit.setText(resultBundle.getString("phone"));
			nameEdit.setText(resultBundle.getString("name"));
		}
	}		
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature has to be requested before setContentView, and its layout is
		// set with setFeatureInt after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);        
		setContentView(R.layout.yaoqingzhuc);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title3);
        TextView tv = (TextView) this.findViewById(R.id.Titletext);
        tv.setText("邀请医生朋友注册");
        MyApplication.getInstance().addActivity(this);
        MobclickAgent.onEvent(this,"CheckInviteFriendEvent_id");
		final Button imageButton_back = (Button)this.findViewById(R.id.imageButton_back);
		regionText = (TextView)this.findViewById(R.id.EditText01);		
		levelText = (TextView)this.findViewById(R.id.EditText02);
		regionLayout=(LinearLayout)this.findViewById(R.id.lin_countryandcity);
		// Both wheel panels start hidden, which matches pushflag and wheelflag starting false.
		regionLayout.setVisibility(View.GONE);
		levelLayout=(LinearLayout)this.findViewById(R.id.lin_jibie);
		levelLayout.setVisibility(View.GONE);
		recordText = (TextView)this.findViewById(R.id.jilu);		
		nameEdit = (EditText)this.findViewById(R.id.username);
		phoneEdit = (EditText)this.findViewById(R.id.phonenumber);
		hospitalText = (TextView)this.findViewById(R.id.password);		
		passwordEdit = (EditText)this.findViewById(R.id.editText1);
		passwordToggleButton = (Button)this.findViewById(R.id.button1);		
		// Hidden so that by default the hospital comes from the server list.
		passwordEdit.setVisibility(View.GONE);
		confirmPasswordEdit = (EditText)this.findViewById(R.id.confirmPassword);
		final Button confirmButton = (Button)this.findViewById(R.id.confirm);
		contactsButton = (Button)this.findViewById(R.id.tongxunlu);
		// Fills name and phone when another screen passes them in; with no bundle the fields stay
		// empty.
		resultBundle = getIntent().getBundleExtra("data"); // the name and phone a caller hands on (the friend search: the name searched)
		if (resultBundle != null) {
			phoneEdit.setText(resultBundle.getString("phone"));
			nameEdit.setText(resultBundle.getString("name"));
		}
		this.onContentChanged();
		
		passwordToggleButton.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Typed-hospital mode: clear and show the field, focus it and raise the keyboard;
				// isno false stops hospitalText from opening the list.
				if(weifuzhuangjiansjianpan){
					passwordEdit.setText("");
					passwordEdit.setVisibility(View.VISIBLE);
					passwordEdit.setFocusable(true);
					passwordEdit.setFocusableInTouchMode(true);
					passwordEdit.requestFocus();
					//显示软键盘,并把焦点给了按钮上面的文本框  
					passwordEdit.findFocus();
					InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
					imm.showSoftInput(passwordEdit, 0); 		
					weifuzhuangjiansjianpan = false;
					isno = false;
				}else{
					
					// List mode: hide the typed field, set isno true and close both wheel panels.
					passwordEdit.setVisibility(View.GONE);					
					weifuzhuangjiansjianpan = true;
					isno = true;
					// performClick runs hospitalText's listener, and because isno was just set to
					// true it opens the hospital dialog right away.
					hospitalText.performClick();
					regionLayout.setVisibility(View.GONE);
					levelLayout.setVisibility(View.GONE);
				}

			}
			
		});
		
		
		regionText.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Closes the panel when it is open; otherwise opens it, hides the level panel and
				// rebuilds the region wheels through setupWheels.
				if(pushflag){
					regionLayout.setVisibility(View.GONE);
					pushflag = false;
				}else{
					regionLayout.setVisibility(View.VISIBLE);
					levelLayout.setVisibility(View.GONE);
					pushflag = true;
					setupWheels();
				}	
				hideKeyboard();
			}			
		});
		levelText.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Same toggle for the level panel: opening it hides the region panel and rebuilds
				// the level wheel.
				if(wheelflag){
					levelLayout.setVisibility(View.GONE);
					wheelflag = false;
				}else{
					levelLayout.setVisibility(View.VISIBLE);
					regionLayout.setVisibility(View.GONE);
					wheelflag = true;
					setupLevelWheel();
				}
				hideKeyboard();
			}			
		});
		
		hospitalText.setOnClickListener(new Button.OnClickListener(){
			
			/* 医院信息监听器 */
			@Override
			public void onClick(View v) {
				hideKeyboard();
				// While the typed-hospital field is shown, a tap only hides the keyboard.
				if(isno){
					levelLayout.setVisibility(View.GONE);
					regionLayout.setVisibility(View.GONE);
					try{
						// A fresh list is made before the query, and a null result is replaced by
						// an empty one, so the dialog then opens with no items rather than
						// failing.
						hospitalList = new ArrayList();
						loadHospitals(province,city);
						if(hospitalList==null)hospitalList = new ArrayList();
						// Names are copied in list order, so the which index passed to the item
						// click points into str directly.
						final String[]  str=new String[hospitalList.size()]; 
					    for(int i=0;i<hospitalList.size();i++){  
					        HLCF_searchyiyuan_Bean blog=(HLCF_searchyiyuan_Bean) hospitalList.get(i);  
					        str[i]=blog.getHcName();  
					         
					    }
						AlertDialog.Builder builder=new AlertDialog.Builder(Yaoqingzhuce_Activity.this);
						builder.setTitle("选择医院");					
						builder.setItems(str,new DialogInterface.OnClickListener(){  
				            @Override  
				            public void onClick(DialogInterface dialog, int which) {  
				                // The tag keeps the full name for submission, while the label
				                // shows at most 8 characters plus "...": a 10-character name shows
				                // its first 8 characters and then "...".
				                String selectedHospitalString = str[which];
				                hospitalText.setTag(selectedHospitalString);
				                if(selectedHospitalString.length()>8){
				                	hospitalText.setText(selectedHospitalString.substring(0, 8)+"...");
				                }else{
				                	hospitalText.setText(selectedHospitalString);
				                }
				            }
				        });  
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
							  
					        @Override  
					        public void onClick(DialogInterface dialog, int which) {  
					            dialog.dismiss();  
					            
					        }  
					    });
						builder.show();   				    					    	
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			};

				
		});		
		//关闭按钮监听器,直接关闭界面
		imageButton_back.setOnClickListener(new Button.OnClickListener() {
			/* 关闭按钮被点击 */
			@Override
			public void onClick(View v) {
				// Closes the screen without sending anything.
				finish();
			}
		});
		
		/* 导入通讯录按钮监听器 */
		contactsButton.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 启动通讯录Activity
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// Passes the current name to the contacts picker under "data", the same key
				// onActivityResult reads back.
				bundle.putString("name", nameEdit.getText().toString());
				intent.putExtra("data", bundle);
				intent.setClass(Yaoqingzhuce_Activity.this, ContactsActivity.class);
				startActivityForResult(intent, 0);
			}
		});		
		/* 邀请医生好友监听器 */		
		confirmButton.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// 更新邀请信息
					String name = nameEdit.getText().toString();
					// The phone is trimmed before it is checked, but the name is used as typed.
					String phone = phoneEdit.getText().toString().trim();
					TelephonyManager phoneMgr=(TelephonyManager)getSystemService(TELEPHONY_SERVICE);
					// A null or blank device id is taken to mean the device cannot send SMS, and
					// the invitation stops with a message.
					String imi = phoneMgr.getDeviceId();
					String hospital ;
					// With the typed field empty, the hospital comes from the tag if a list item
					// was picked, and otherwise from the visible label text.
					if(passwordEdit.getText().toString().equals("")||passwordEdit.getText().toString()==null){
						hospital = hospitalText.getTag() != null ? (String) hospitalText.getTag() : hospitalText.getText().toString();
					}else{
					    hospital = passwordEdit.getText().toString();
					}
					// The label's placeholder text counts as no hospital, so the empty-hospital
					// check below catches it.
					if(hospital.equalsIgnoreCase("（必填）")){
						hospital = "";
					}
					String zyzgzh = confirmPasswordEdit.getText().toString();
					SharedPreferences userinfo = getSharedPreferences("info",
							MODE_PRIVATE);
					String userId = userinfo.getString("userId", "");
					String sessId = userinfo.getString("sessId", "");
					// The login check runs before any field check; without a stored userId the
					// user is sent to LoginActivity.
					if (userId.equals("")) {
						ActionUtil.showMessage(Yaoqingzhuce_Activity.this,
								"您还没有登录请先登录！");
						Intent intent = new Intent();
						intent.setClass(Yaoqingzhuce_Activity.this,
								LoginActivity.class);
						startActivity(intent);
					} else {
						// Checks run in order and only the first failure is shown: for example
						// "23456789012" passes the 11-digit length check but fails the leading-"1"
						// check.
						if(name.equals("")){
							ActionUtil.showMessage(Yaoqingzhuce_Activity.this,
							"请输入对方姓名");
							}else if(phone.equals("")){
							ActionUtil.showMessage(Yaoqingzhuce_Activity.this,
											"手机号码不能为空");
							}else if(phone.length()!=11){
							ActionUtil.showMessage(Yaoqingzhuce_Activity.this,
									"请输入11位手机号码");
							}else if(!phone.startsWith("1")){
							ActionUtil.showMessage(Yaoqingzhuce_Activity.this,
									"请输入正确的手机号码");
							}
						else if (hospital.equals("")) {
							ActionUtil.showMessage(Yaoqingzhuce_Activity.this,
									"医院名称不能为空");
						}else if(imi == null || imi.trim().equalsIgnoreCase("")){
							    ActionUtil.showMessage(Yaoqingzhuce_Activity.this,
							    		"邀请好友需要使用能够发送短信的手机哦");
						}else {
							boolean smsFlag = false;
							
							// Looks up whether SEND_SMS is granted to the named package; without
							// it only a message is shown and no request is made.
							if((Yaoqingzhuce_Activity.this.getPackageManager().checkPermission("android.permission.SEND_SMS" ,"com.zhuanyeban.yaya") == PackageManager.PERMISSION_GRANTED)){
								smsFlag = true;
							}else {
								smsFlag = false;
							}
							 if(!smsFlag){
								ActionUtil.showMessage(Yaoqingzhuce_Activity.this,
										"亲！请先给<<YaYa医师>>发送短信的权限再邀请你的好友吧！");
						   
							}else{
								// Only sessId goes in unencoded, as a jsessionid path parameter;
								// every query value is URL-encoded as UTF-8.
								String url = "http://www.invite-server.example:8999/Yq!getYqhyzc;jsessionid=" + sessId+"?yqrid="+URLEncoder.encode(userId, "UTF-8")+ "&syr=" + URLEncoder.encode(name, "UTF-8") + "&mobile="+ URLEncoder.encode(phone, "UTF-8")+"&hospital="+URLEncoder.encode(hospital, "UTF-8")+"&zyzgzh="+URLEncoder.encode(zyzgzh, "UTF-8");
								String response = HttpUtil
								   .postUrlWithQuery(url);
							    // Removing the angle brackets turns each tag into a bare word, so
							    // "<content>success</content>" becomes "contentsuccess/content".
							    response = response.replace("<", "");
								response = response.replace(">", "");
								response = response.trim();
								// Skips the 7 letters of "content" and stops at "/content": in
								// "contentsuccess/content" that yields "success".
								String fserror = response.substring(
										response.indexOf("content") + 7,
										response
												.indexOf("/content"));
								// Skips the 3 letters of "jhm" and stops at "/jhm": "jhmAB12/jhm"
								// yields "AB12", which the message places in brackets after the
								// friend's name.
								String linkman = response.substring(
										response.indexOf("jhm") + 3,
										response.indexOf("/jhm"));
								String pathString = ("输入你的姓名及专属激活码： "+name+"("+linkman+"),下载地址:http://www.invite-server.example/app");
								// Any content value other than "success" is shown to the user
								// exactly as the server sent it.
								if (!fserror.equals("success")) {
								ActionUtil.showMessage(Yaoqingzhuce_Activity.this,
										fserror);
								} else {					
								String sms = "我正在使用YaYa，首个医生移动学术交流平台，和我一起吧。";		
								// Opens the SMS app with the invitation and then closes this
								// screen.
								sendSms(phone, sms + pathString);
								finish();
								}
							}
						}
					}
				} catch (Exception e) {
					// Every failure in this flow, including a reply missing its tags, ends here
					// with the network-error message.
					e.printStackTrace();
					ActionUtil.showMessage(Yaoqingzhuce_Activity.this,
							"网络故障");
				}
			}
		});

	}	
	@Override
	public void onPause() {		
		super.onPause();
		// Pairs with MobclickAgent.onResume so the analytics session is tracked per screen.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		//刷新邀请数目
		loadInviteStats();
		try{
			//refresh invitation count
			int left = Integer.parseInt(totalCount) - Integer.parseInt(usedCount);
			recordText.setText("您还可以邀请"+left+"位医生朋友");
		}catch(Exception e){
			e.printStackTrace();
		}		
	}	

	/* 设置地区滚轮的值改变监听器*/
	final void setupWheels() {
		
		//加载滚轮中的范围
		final Resources res = getResources();
		// Loads the province names and one city array per province from resources.
		final String[] arr = res.getStringArray(R.array.province1);
		final String[] guangdong = res.getStringArray(R.array.guangdong);
		final String[] beijin = res.getStringArray(R.array.beijin);
		final String[] tianjin = res.getStringArray(R.array.tianjin);
		final String[] hebei = res.getStringArray(R.array.heibei);
		final String[] shanxi = res.getStringArray(R.array.shanxi1);
		final String[] neimenggu = res.getStringArray(R.array.neimenggu);
		final String[] liaoning = res.getStringArray(R.array.liaoning);
		final String[] jilin = res.getStringArray(R.array.jilin);
		final String[] heilongjiang = res.getStringArray(R.array.heilongjiang);
		final String[] shanghai = res.getStringArray(R.array.shanghai);
		final String[] jiangsu = res.getStringArray(R.array.jiangsu);
		final String[] zhejiang = res.getStringArray(R.array.zhejiang);
		final String[] anhui = res.getStringArray(R.array.anhui);
		final String[] fujian = res.getStringArray(R.array.fujian);
		final String[] jiangxi = res.getStringArray(R.array.jiangxi);
		final String[] shandong = res.getStringArray(R.array.shandong);
		final String[] henan = res.getStringArray(R.array.henan);
		final String[] hubei = res.getStringArray(R.array.hubei);
		final String[] hunan = res.getStringArray(R.array.hunan);
		final String[] guangxi = res.getStringArray(R.array.guangxi);
		final String[] hainan = res.getStringArray(R.array.hainan);
		final String[] chongqing = res.getStringArray(R.array.chongqing);
		final String[] sichuan = res.getStringArray(R.array.sichuan);
		final String[] guizhou = res.getStringArray(R.array.guizhou);
		final String[] yunnan = res.getStringArray(R.array.yunnan);
		final String[] xizang = res.getStringArray(R.array.xizang);
		final String[] shanxi2 = res.getStringArray(R.array.shanxi2);
		final String[] gansu = res.getStringArray(R.array.gansu);
		final String[] qinghai = res.getStringArray(R.array.qinghai);
		final String[] linxia = res.getStringArray(R.array.linxia);
		final String[] xinjiang = res.getStringArray(R.array.xinjiang);
		final String[] xianggang = res.getStringArray(R.array.hongkong);
		final String[] aomen = res.getStringArray(R.array.aomen);
		final String[] taiwan = res.getStringArray(R.array.taiwan);
		
		/* setup country wheel */  		
		final WheelView country = (WheelView)this.findViewById(R.id.country);  
        country.setVisibleItems(7);  
		// Row i holds the cities for province arr[i], so both resources have to stay in the same
		// order; row 0 is a single blank entry.
		final String[][] citys = {{" "},guangdong,beijin,tianjin,hebei,shanxi,neimenggu,liaoning,jilin,heilongjiang,shanghai,jiangsu,zhejiang,anhui,fujian,jiangxi,shandong,henan,hubei,hunan,guangxi,hainan,chongqing,sichuan,guizhou,yunnan,xizang,shanxi2,gansu,qinghai,linxia,xinjiang,xianggang,aomen,taiwan};
        final WheelView cityWheel = (WheelView)this.findViewById(R.id.city);                 
        cityWheel.setVisibleItems(7);  
        // When the province changes, the city wheel is rebuilt from the matching row and reset to
        // its first city, and the fields and label are updated.
        country.addChangingListener(new OnWheelChangedListener() {  
			@Override  
			public void onChanged(WheelView wheel, int oldValue, int newValue) {                    
				cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(Yaoqingzhuce_Activity.this, citys[country.getCurrentItem()]));
				cityWheel.setCurrentItem(0);
				province = arr[country.getCurrentItem()];
				city = citys[country.getCurrentItem()][cityWheel.getCurrentItem()];
				regionText.setText(province+"   "+city);
			}  
        });        
        // The listener is attached before index 1 is selected, so when the index actually changes
        // that listener fills the city wheel with citys[1], the guangdong array.
        country.setViewAdapter(new ArrayWheelAdapter<String>(this, arr));
        country.setCurrentItem(1);
        
        /* setup city wheel */          
        cityWheel.addChangingListener(new OnWheelChangedListener() {  
			@Override  
			public void onChanged(WheelView wheel, int oldValue, int newValue) {   
				// A city change keeps the province and updates city from the current row.
				province = arr[country.getCurrentItem()];
				city = citys[country.getCurrentItem()][cityWheel.getCurrentItem()];
				regionText.setText(province+"   "+city);								
			}  
        }); 
    }	
}
