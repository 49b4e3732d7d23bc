/*
 * Runs the settings screen. It handles the auto-download choice, saved in the "auto_download"
 * preferences as 0 for Wi-Fi only and 1 for never, and binding or unbinding Weibo through a token
 * held by AccessTokenKeeper and SSO authorization. It also opens the change-password and
 * clear-cache screens and offers a dialog to log out or exit. onResume reads the saved token and
 * labels the Weibo row bound while the current time has not passed the token's expiry, and onClick
 * relies on the token read there. One dialog layout serves both the auto-download dialog and the
 * logout dialog, relabeled as needed.
 */
package com.zenvito.zy.function.me.set;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvito.bean.doctor;
import com.zenvito.zy.function.AccessTokenKeeper;
import com.zenvito.zy.function.login.LoginActivity;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class SetActivity extends Activity {
	
    /**
     * Built in initViews. ssoHandler must also receive onActivityResult calls for authorization to
     * finish.
     */
    private WeiboAuth weiboAuth;
    private SsoHandler ssoHandler;
    /**
     * Written by AuthListener.onComplete, which reaches it through the activity reference.
     */
    Oauth2AccessToken authToken;
    /**
     * Refreshed in onResume and again after unbinding; onClick compares its expiry time with the
     * current time.
     */
    private Oauth2AccessToken savedToken;
    
    private TextView bindingText;//绑定新浪微博或解绑
    TextView autoDownloadText;//自动下载
    /**
     * Both labels are loaded in initViews and reused for the settings row and for the
     * auto-download dialog.
     */
    String downloadWifiLabel = "";//仅wifi下载
    String downloadNeverLabel = "";//从不下载
    private SharedPreferences autoDownloadPrefs;
    
    private void initViews() {
    	bindingText = (TextView)findViewById(R.id.set_list_sina_text);
    	autoDownloadText = (TextView)findViewById(R.id.set_list_auto_download_text);
    	
    	downloadWifiLabel = getString(R.string.set_download_for_wifi);
    	downloadNeverLabel = getString(R.string.set_download_for_never);
    	autoDownloadPrefs = getSharedPreferences("auto_download", Context.MODE_PRIVATE);
    	// A missing value defaults to 0 and shows the Wi-Fi label; any other stored value shows
    	// the never label.
    	if (autoDownloadPrefs.getInt("auto_download_option", 0) == 0) {
    		autoDownloadText.setText(downloadWifiLabel);
		}else {
			autoDownloadText.setText(downloadNeverLabel);
		}
    	
    	//新浪绑定
    	weiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
    			"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // authorize starts the Weibo login, and authorizeCallBack in onActivityResult delivers the
        // result to AuthListener.
        ssoHandler = new SsoHandler(this, weiboAuth);
    }
    
    final void saveAutoDownloadOption(int option) {
		// Reopens the preferences if initViews has not run. commit writes synchronously.
		if (autoDownloadPrefs == null) {
			autoDownloadPrefs = getSharedPreferences("auto_download", Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = autoDownloadPrefs.edit();
		editor.putInt("auto_download_option", option);
		editor.commit();
	}

	private void showAutoDownloadDialog() {
		// Reuses the quit dialog layout and puts the two download labels on its two text rows.
		final Dialog dialog = new Dialog(this, R.style.dialog2);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_quit_check);
		
		TextView download_wifi_text = (TextView) window.findViewById(R.id.dialog_quit_check_account);
		TextView download_never_text = (TextView) window.findViewById(R.id.dialog_quit_check_app);
		download_wifi_text.setText(downloadWifiLabel);
		download_never_text.setText(downloadNeverLabel);
		
		download_wifi_text.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The row label is updated first, then the choice is saved as 0.
				autoDownloadText.setText(downloadWifiLabel);
				saveAutoDownloadOption(0);
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		
		download_never_text.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Same as the Wi-Fi choice, but saves 1.
				autoDownloadText.setText(downloadNeverLabel);
				saveAutoDownloadOption(1);
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});

		dialog.show();
	}
	
	private void showLogoutDialog() {
		// Same layout with its own meanings: the account row logs out, and the app row exits the
		// app.
		final Dialog dialog = new Dialog(this, R.style.dialog2);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_quit_check);
		
		View quit_account_text = window.findViewById(R.id.dialog_quit_check_account);
		View quit_app_text = window.findViewById(R.id.dialog_quit_check_app);
		
		quit_account_text.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Blanks the profile and session keys in "info" by writing empty strings rather
				// than removing them. The "login" preferences are not touched here.
				SharedPreferences.Editor editor = SetActivity.this.getSharedPreferences("info", Context.MODE_PRIVATE).edit();
				editor.putString("PUname","");
				editor.putString("PName","");
				editor.putString("PAge","");
				editor.putString("PHeight","");
				editor.putString("PMobile","");
				editor.putString("PTel","");
				editor.putString("PAddress","");
				editor.putString("PEmail","");
				editor.putString("PPassword","");
				editor.putString("PPersonId","");
				editor.putString("PGender","");
				editor.putString("PProvince","");
				editor.putString("PCity","");
				editor.putString("PGender","");
				editor.putString("Role","");
				editor.putString("DPassword","");
				editor.putString("HCname","");
				editor.putString("DDname","");
				editor.putString("DEmail","");
				editor.putString("DCity","");
				editor.putString("DProvince","");
				editor.putString("DGender","");
				editor.putString("DDegree","");
				editor.putString("DAge","");
				editor.putString("DName","");
				editor.putString("DUname","");
				editor.putString("DPosition","");
				editor.putString("loginName","");
		        editor.putString("loginPwd","");
		        editor.putString("userId","");
		        editor.putString("zt","");
		        editor.putString("sessId","");
		        editor.commit();
		        //清空application中的数据
		        MyApplication.getInstance().setDoctor((doctor)null);
		        MyApplication.getInstance().setDataList((ArrayList)null);
		        MyApplication.getInstance().setNickname(null);
		        MyApplication.getInstance().b((ArrayList)null);
		        MyApplication.getInstance().setFriendList(null);
		        
		        Intent intent = new Intent();
		        intent.setClass(SetActivity.this, LoginActivity.class);
		        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        // The dialog is dismissed before finish so its window does not outlive the
		        // activity.
		        if (dialog != null && dialog.isShowing()) {
		        	dialog.dismiss();
		        }
		        finish();
				startActivity(intent); 
			}
		});
		
		quit_app_text.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Delegates exiting the whole app to MyApplication.
				MyApplication.getInstance().exit();
			}
		});

		dialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        if (ssoHandler != null) {
            // Passes the SSO result on so that AuthListener gets called.
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_list_back:
			//返回
			finish();
			break;
		case R.id.set_list_sina:
			//绑定新浪微博
			if (System.currentTimeMillis() <= savedToken.getExpiresTime()) {//已经绑定
				AccessTokenKeeper.clearToken(this);//解绑
				Toast.makeText(this, R.string.set_sina_remove, Toast.LENGTH_SHORT).show();
				savedToken = AccessTokenKeeper.readToken(this);
				bindingText.setText(R.string.set_binding_sina);
			}else {//未绑定,去绑定
                // The row label does not change here; when authorization returns through
                // onActivityResult, the following onResume reads the token again and relabels the
                // row.
                ssoHandler.authorize(new AuthListener(this));
			}
			break;
		case R.id.set_list_modify_password:
			//修改密码
			startActivity(new Intent(this, ModifyPasswordActivity.class));
			break;
		case R.id.set_list_auto_download:
			//自动下载
			showAutoDownloadDialog();
			break;
		case R.id.set_list_clear_cache:
			//清除缓存
			startActivity(new Intent(this, ClearCacheActivity.class));
			break;
		case R.id.set_list_exit:
			//退出
			showLogoutDialog();
			break;
		}
	}
	
	/**
     * 微博认证授权回调类。
     */
    static class AuthListener implements WeiboAuthListener {
    	/**
    	 * A static nested class that holds an explicit activity reference, used to set authToken,
    	 * save the token and show toasts.
    	 */
    	final SetActivity activity;
    	AuthListener(SetActivity a) {
    		this.activity = a;
		}
        /**
         * 授权完成后执行的方法（解析Token，有效时保存）
         */
        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            activity.authToken = Oauth2AccessToken.parseAccessToken(values);
            // Only a valid token is saved; otherwise the failure toast shows the returned "code"
            // value when the bundle has one.
            if (activity.authToken.isSessionValid()) {
                // 保存 Token
                AccessTokenKeeper.saveToken(activity, activity.authToken);
                Toast.makeText(activity,R.string.weibo_accredit_success, Toast.LENGTH_SHORT).show();
            } else {
                String code = values.getString("code");
                String message = activity.getString(R.string.weibo_accredit_failed);
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel() {
        	// Cancelling shows the same failure text as an invalid token.
        	Toast.makeText(activity, R.string.weibo_accredit_failed, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onWeiboException(WeiboException e) {
        	// Shows the SDK exception message without saving anything.
        	Toast.makeText(activity, "Auth exception : " + e.getMessage(), Toast.LENGTH_SHORT) .show();
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_list);
		// Registers this activity with MyApplication before setting up the views.
		MyApplication.getInstance().addActivity(this);
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The token is read on every resume, so a bind or unbind made elsewhere is reflected and
		// savedToken is set before any click.
		savedToken = AccessTokenKeeper.readToken(this);
		// Uses the same expiry comparison as onClick.
		if (System.currentTimeMillis() <= savedToken.getExpiresTime()) {
			//已经绑定
			bindingText.setText(R.string.set_remove_binding_snia);
		}else {
			bindingText.setText(R.string.set_binding_sina);
		}
	}
}
