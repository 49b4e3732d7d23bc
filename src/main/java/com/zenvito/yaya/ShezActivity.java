/*
 * Shows a settings screen whose rows open text pages, send a feedback mail, check for a newer
 * build, toggle whether the user's profile is shared, start an invitation and exit the app. Each
 * time the screen resumes, showLoading shows a spinner and starts a thread on this Runnable. run
 * calls loadUserData, which fetches the user's info with the saved session, then posts to handler.
 * On the UI thread, the handler hides the spinner, asks for a new login when the reply holds
 * "status", and calls refreshInviteState to draw the invitation count and the sharing switch. The
 * fields permissionState, inviteLimit and acceptedCount are written by the loader thread and read
 * on the UI thread afterwards.
 */
package com.zenvito.yaya;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zenvito.zy.function.me.set.IntroduceZenvitoActivity;
import com.zenvito.Http.HttpUtil;
import com.zenvito.zy.function.me.set.UpdateLogActivity;
import com.zenvito.zy.function.me.set.TextShowActivity;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.zy.function.login.LoginActivity;
import com.umeng.analytics.MobclickAgent;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

public class ShezActivity extends Activity implements View.OnClickListener,Runnable{
	private TextView xieyiButton,genxinButton,aboutButton,feedbackButton,updateButton,inviteText,zhengaoButton,exitText;
	TextView permissionButton;

	ProgressDialog loadingDialog;
	/**
	 * response holds the raw user-info reply. permissionState is "O" while sharing is on, and
	 * inviteLimit minus acceptedCount gives the invitations left.
	 */
	String sessionId,userId,permissionState,response,inviteLimit;
	/**
	 * Stays 0 until refreshInviteState parses the counts, so a tap on the invite row before the
	 * first load shows the limit message.
	 */
	int inviteRemaining;
	/**
	 * Id that onCreateDialog answers with the two-item sharing chooser.
	 */
	private final int dialogId=1;
	/**
	 * loadingDialog is already set when this runs, because showLoading creates the dialog before
	 * it starts the thread that posts here.
	 */
	private Handler handler=new Handler(){		public void handleMessage(Message msg) {			loadingDialog.hide();

			// A reply containing "status" marks an expired session, and the dialog's button opens
			// the login screen. refreshInviteState below still runs in this case.
			if(response!=null&&response.contains("status")){				new AlertDialog.Builder(ShezActivity.this)
        		.setIcon(R.drawable.xiang)
                .setTitle("提示")
                .setMessage("您的登陆超时，请重新登陆")
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						Intent i =new Intent();  
						i.setClass(ShezActivity.this, LoginActivity.class);  
						startActivity(i); 
					}
				})
				.show(); 				
			}				
			
			// Fields are never cleared, so values from an earlier successful load are drawn again
			// if this load parsed nothing.
			refreshInviteState();		}		};
	// 通用提示弹出框
	final void showMessage(String message) {		new AlertDialog.Builder(this)			.setIcon(R.drawable.xiang)			.setTitle("提示")			.setMessage(message)			.setNegativeButton("确定",				new DialogInterface.OnClickListener() {					public void onClick(DialogInterface dialog,int which) {									}				}).show();
	}	
	/**
	 * Sends the taps of every row to onClick, which switches on the view id. Must run after
	 * setContentView in onCreate.
	 */
	private void bindViews(){
		 xieyiButton=(TextView)findViewById(R.id.button3);
		 xieyiButton.setOnClickListener(this);
		 genxinButton=(TextView)findViewById(R.id.button4);
		 genxinButton.setOnClickListener(this);
		 aboutButton=(TextView)findViewById(R.id.button5);
		 aboutButton.setOnClickListener(this);
		 feedbackButton=(TextView)findViewById(R.id.button2);
		 feedbackButton.setOnClickListener(this);
		 updateButton=(TextView)findViewById(R.id.button1);
		 updateButton.setOnClickListener(this);
		 inviteText=(TextView)findViewById(R.id.TextView01);
		 inviteText.setOnClickListener(this);
		 zhengaoButton=(TextView)findViewById(R.id.textView2);
		 zhengaoButton.setOnClickListener(this);
		 permissionButton=(TextView)findViewById(R.id.button6);
		 permissionButton.setOnClickListener(this);
		 exitText=(TextView)findViewById(R.id.TextView02);
		 exitText.setOnClickListener(this);
	}

	
	/**
	 * Runs on the worker thread. The role, user id and session id come from the "info"
	 * preferences, with empty strings when absent. Any exception, such as a missing tag, is only
	 * printed, and the fields keep their earlier values.
	 */
	private void loadUserData(){

		try {
			SharedPreferences data = getSharedPreferences("info",MODE_PRIVATE);    
			String role =data.getString("role", "");
			userId =data.getString("userId", "");
			sessionId=data.getString("sessId", "");
			ActionUtil actionUtil=new ActionUtil();
			response=actionUtil.fetchUserInfo(role, sessionId);
			// 登录超时时由提示框打开登录页
			if(!response.contains("status")){
				// Each value is the text between an opening and a closing tag, and the added
				// number is the opening tag's length. "<share>" has 7 characters, so
				// <share>O</share> yields "O"; "<zcount>" has 8 and "<yxcount>" has 9.
				permissionState=response.substring(response.indexOf("<share>")+7, response.indexOf("</share>"));
				inviteLimit=response.substring(response.indexOf("<zcount>")+8, response.indexOf("</zcount>"));
				acceptedCount=response.substring(response.indexOf("<yxcount>")+9, response.indexOf("</yxcount>"));						
			}

			

		}catch(Exception e) {
			e.printStackTrace();
		}	
		
	}
	/**
	 * Called from onResume, so the data reloads each time the screen returns. An earlier spinner
	 * is dismissed before the new one replaces it.
	 */
	private void showLoading(){
		if(loadingDialog!=null)
			loadingDialog.dismiss();
		loadingDialog=new ProgressDialog(this);
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);  //设置进度条的形式为圆形转动的进度条 
		loadingDialog.setMessage("正在加载数据...");          //设置提示信息    
		loadingDialog.setIndeterminate(true);                     //设置进度条是否为不明确  
		loadingDialog.show();
		new Thread(this).start();
	}
	/**
	 * Starts at "0", so the remaining count equals the limit when no accepted count has been
	 * parsed.
	 */
	String acceptedCount="0";
	/**
	 * Remaining invitations are the limit minus the accepted count: a limit of "5" with "2"
	 * accepted shows 3. A null or non-numeric count, or a null permissionState, lands in the catch
	 * and shows the network toast. Any state other than "O" draws the off image.
	 */
	public void refreshInviteState(){		try{
		inviteRemaining=Integer.parseInt(inviteLimit)-Integer.parseInt(acceptedCount);
		inviteText.setText("    您可以邀请"+inviteRemaining+"位医生朋友");	
		if(permissionState.equals("O"))
			permissionButton.setBackgroundResource(R.drawable.on);
		else
			permissionButton.setBackgroundResource(R.drawable.off);
	}catch(Exception e){		e.printStackTrace();
		ActionUtil.showToast(this,"网络故障");
	}

	}
	/**
	 * Returns the installed package's versionName, or "6.0" when the package lookup throws.
	 */
	public String getVersionName(){	String result="6.0";
	try{
	PackageManager packageManager = getPackageManager();
	PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
	result=packInfo.versionName;
	}catch(Exception e){		e.printStackTrace();	}
	return result;	}
	/**
	 * Compares dotted versions part by part as integers, treating missing parts as 0, and returns
	 * -1, 0 or 1. "1.2" against "1.10" compares 2 with 10 and gives -1, while "2.0" against "2"
	 * gives 0. A non-numeric part throws to the caller.
	 */
	private int compareVersions(String a,String b){
		String[] x=a.trim().split("\\.");
		String[] y=b.trim().split("\\.");
		for(int k=0;k<Math.max(x.length,y.length);k++){
			int p=k<x.length?Integer.parseInt(x[k].trim()):0;
			int q=k<y.length?Integer.parseInt(y[k].trim()):0;
			if(p!=q)
				return p<q?-1:1;
		}
		return 0;
	}
	/**
	 * The update check and both sharing branches call HttpUtil directly inside this handler and
	 * parse its reply in place. An exception in those branches shows the network toast.
	 */
	public void onClick(View v) {					switch(v.getId()){		
		case R.id.button1:
		try{
		String url= "http://www.service.example:8999/VerSj!"+"SelVersno?model=android";

		String s= HttpUtil.postUrlWithQuery(url);		
		// Angle brackets are stripped so the reply can be cut by bare tag names, and +3 skips the
		// letters "vno". "<vno>2.1</vno>" becomes "vno2.1/vno" and yields "2.1".
		String result=s.replace("<", "").replace(">", "").trim();
		final String vno=result.substring(result.indexOf("vno")+3, result.indexOf("/vno"));		
		// newVersion stays 0, and currentVersion takes compareVersions' -1, 0 or 1. The test below
		// is therefore true when the installed version is at least the server's.
		float currentVersion=0.0f;float newVersion=0.0f;		String current=getVersionName();
		String latest=vno;
		try{
			currentVersion=compareVersions(current, latest);
		}catch(Exception e){			e.printStackTrace();
			ActionUtil.showToast(this,"网络故障");
			return;
		}	
		
		
		// Installed "2.0" against server "2.1" gives -1, which is below 0, so the download dialog
		// opens.
		if(currentVersion>=newVersion){
			showMessage("已是最新版本");
		}
		else{
		new AlertDialog.Builder(ShezActivity.this)
		.setIcon(R.drawable.xiang)
        .setTitle("提示")
        .setMessage("已更新到版本"+vno)
        .setNegativeButton("确定", new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {	
				// The download screen receives the server version in a Bundle stored under the
				// "data" extra.
				final Bundle data = new Bundle();
                data.putString( "vno",vno );
                data.putString( "Subject","更新" );
                Intent i = new Intent();
                i.putExtra("data", data);
                i.setClass(ShezActivity.this,Download_newapk_Activity.class);
                startActivity(i);	}
		}).show();
		}		}catch(Exception e){			e.printStackTrace();
		ActionUtil.showToast(this,"网络故障");
		}

		
		
			break;
		// The agreement and contribution rows both open TextShowActivity and differ only in
		// "type": 0 here and 1 for textView2.
		case R.id.button3:
			Intent intent=new Intent();
			intent.setClass(this, TextShowActivity.class);
			Bundle agreement = new Bundle();
			agreement.putInt("type", 0);
			intent.putExtra("data", agreement);
			startActivity(intent);
			break;
		case R.id.button4:
			intent=new Intent();
			intent.setClass(this, UpdateLogActivity.class);
			startActivity(intent);
			break;			
			
		case R.id.button5:
			Intent intent4 = new Intent();
			intent4.setClass(ShezActivity.this, IntroduceZenvitoActivity.class);   
            startActivity(intent4); 
			break;
		// Sends the opposite of the current state: "C" when it is "O", otherwise "O". The text
		// between "content" and "/content" must be "success"; the offset 7 is the length of
		// "content". On success the image and permissionState follow the new state (closing stores
		// "F"). On failure the old state is kept and a message is shown.
		case R.id.button6:

			try {		
				// A null permissionState, left when no load has succeeded, throws here and ends in
				// the toast.
				if(permissionState.equals("O")){
				String url="http://www.service.example:8999/Gt!SetFriendPermission;jsessionid="+sessionId+"?frid="+userId+"&permission=C";
		String s=HttpUtil.postUrlWithQuery(url);
		String result=s.replace("<", "").replace(">", "").trim();
		String status=result.substring(result.indexOf("content")+7, result.indexOf("/content"));		
		if(status.equals("success")){
			permissionButton.setBackgroundResource(R.drawable.off);
			permissionState="F";
		}else{
			permissionState="O";
			showMessage("设置失败");
			permissionButton.setBackgroundResource(R.drawable.on);
		}
			}else{
				
				String url="http://www.service.example:8999/Gt!SetFriendPermission;jsessionid="+sessionId+"?frid="+userId+"&permission=O";
				String s=HttpUtil.postUrlWithQuery(url) ;
				String result=s.replace("<", "").replace(">", "").trim();
				System.out.println("======="+result);
				String status=result.substring(result.indexOf("content")+7, result.indexOf("/content"));				
				if(status.equals("success")){
					permissionButton.setBackgroundResource(R.drawable.on);
					permissionState="O";
				}else{
					showMessage("设置失败");
					permissionButton.setBackgroundResource(R.drawable.off);
					permissionState="F";
				}
				
				
				
				
			}
			} catch (Exception e) {
				e.printStackTrace();
				ActionUtil.showToast(this,"网络故障");
			}			
			break;
		// Opens a mail composer addressed to the feedback mailbox, with a fixed subject and a
		// blank body.
		case R.id.button2:
			Intent data=new Intent(Intent.ACTION_SENDTO);  
			data.setData(Uri.parse("mailto:app@service.example"));  
			data.putExtra(Intent.EXTRA_SUBJECT, "YaYa--意见反馈");  
			data.putExtra(Intent.EXTRA_TEXT, " ");		
			startActivity(data);  
			break;		
		// Opens the invitation screen with an empty phone and name, but only while the remaining
		// count is positive.
		case R.id.TextView01:
			if(inviteRemaining>0){
				Intent i =new Intent();
				final Bundle data2=new Bundle();
				data2.putString("phone", "");
				data2.putString("name", "");
				i.putExtra("data",data2);
				i.setClass(ShezActivity.this, Yaoqingzhuce_Activity.class);
				startActivity(i);
			}else{				showMessage("您邀请的好友已达上限！");			}

			break;
		case R.id.textView2:
			intent4=new Intent();
			intent4.setClass(this, TextShowActivity.class);
			Bundle contributions = new Bundle();
			contributions.putInt("type", 1);
			intent4.putExtra("data", contributions);
			startActivity(intent4);
			break;
		// onCreate registered this activity with the same application object through addActivity.
		case R.id.TextView02:
				MyApplication.getInstance().exit();
			break;
		}			}	@Override	public void onCreate(Bundle savedInstanceState) {		super.onCreate(savedInstanceState);		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);		setContentView(R.layout.h1221_shez);		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title3);		MobclickAgent.onEvent(this, "CheckSettingEvent_id");		TextView title=(TextView)findViewById(R.id.Titletext);		title.setText("设置");		MyApplication.getInstance().addActivity(this);		Button backButton=(Button)findViewById(R.id.imageButton_back);		backButton.setOnClickListener(new View.OnClickListener() {			
			// The back button in the custom title bar only finishes this screen.
			@Override
			public void onClick(View v) {
				ShezActivity.this.finish();
			}
		});		bindViews();
	}	
	/**
	 * For dialogId, item 0 sends "C" and item 1 sends "O". The row text then shows the resulting
	 * state, with a message either way. Other ids get a dialog from an empty builder.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		
		switch(id){		case dialogId:
					builder.setTitle("选择我的资料状态")
					.setNegativeButton("取消", null)
					.setItems(new String[]{"关闭", "开启"}, new DialogInterface.OnClickListener() {	
						@Override
						public void onClick(DialogInterface arg0, int arg1) {								try{
								if(arg1==0){
									String url="http://www.service.example:8999/Gt!SetFriendPermission;jsessionid="+sessionId+"?frid="+userId+"&permission=C";
									String s=HttpUtil.postUrlWithQuery(url) ;						
									String result=s.replace("<", "").replace(">", "").trim();
									System.out.println("======="+result);
									String status=result.substring(result.indexOf("content")+7, result.indexOf("/content"));				
									if(status.equals("success")){
										showMessage("设置成功");
										permissionButton.setText("已关闭");
									}else{
										showMessage("设置失败");
										permissionButton.setText("已开启");
									}
								}else if(arg1==1){
									String url="http://www.service.example:8999/Gt!SetFriendPermission;jsessionid="+sessionId+"?frid="+userId+"&permission=O";
									String s=HttpUtil.postUrlWithQuery(url) ;								
									String result=s.replace("<", "").replace(">", "").trim();
									System.out.println("======="+result);
									String status=result.substring(result.indexOf("content")+7, result.indexOf("/content"));				
									if(status.equals("success")){
										showMessage("设置成功");
										permissionButton.setText("已开启");
									}else{
										showMessage("设置失败");
										permissionButton.setText("已关闭");
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								ActionUtil.showToast(ShezActivity.this,"网络故障");
							}									
						}
					});				
					break;		default:break;		}

		return builder.create();
	}



	@Override
	public void onPause() {		super.onPause();		MobclickAgent.onPause(this);
	    
	}
	
	/**
	 * Reloads on every resume, so coming back from the login or invitation screens refreshes the
	 * counts.
	 */
	@Override
	public void onResume() {		super.onResume();		MobclickAgent.onResume(this);
		showLoading();	}
	/**
	 * Dismisses the spinner so no dialog outlives the activity's window.
	 */
	@Override
	protected void onDestroy() {
		if(loadingDialog!=null)
			loadingDialog.dismiss();
		super.onDestroy();
	}
	/**
	 * Does the loading work on the worker thread, then hands off to handler so that all view
	 * changes happen on the UI thread.
	 */
	@Override
	public void run() {		loadUserData();
		handler.sendEmptyMessage(0);	}

}
