/*
 * Lets the user type a forum nickname of up to 16 characters and posts it to the server on a
 * background thread. The text watcher cuts typing beyond 16 characters and keeps the counter
 * current. A save click runs validateNickname and then uploadNickname. The worker thread reads the
 * JSON reply, turns it into message codes 0 to 4, and the handler shows the matching toast on the
 * UI thread. Code 0 returns the nickname to the caller with RESULT_OK, while cancel and back
 * return result code 2.
 */
package com.zenvito.zy.function.forum.test;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 注册昵称的类
 * 
 */
public class Activity_RegisterNickname extends Activity implements View.OnClickListener {
	TextView remindText;
	EditText nicknameEdit;
	private TextView cancelText, saveText;
	private ImageView clearImage;
	TextView errorText; //提示昵称已经存在
	ProgressDialog progressDialog;
	/**
	 * Built as a field initializer, so it is bound to the UI thread's looper; the upload thread
	 * only sends codes here, and all dialog, toast and view work happens in this method.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			//收到上传结果后关闭进度条
			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
			switch (msg.what) {
			case 0:
				Toast.makeText(Activity_RegisterNickname.this, "注册昵称成功！", Toast.LENGTH_SHORT).show();
				MyApplication.f().a(nicknameEdit.getText().toString().trim());
				Intent i=new Intent();
				i.putExtra("nickName", nicknameEdit.getText().toString().trim());
				// The caller gets the trimmed nickname in the "nickName" extra.
				setResult(Activity.RESULT_OK,i);
				finish();
				break;
			case 1:
				Toast.makeText(Activity_RegisterNickname.this, "您还未登录，请先登陆！", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(Activity_RegisterNickname.this, "用户昵称不能为空！", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(Activity_RegisterNickname.this, "注册昵称失败！", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(Activity_RegisterNickname.this, "昵称已经存在！", Toast.LENGTH_SHORT).show();
				// The error label stays visible until the clear icon is tapped, which hides it
				// again; typing alone does not hide it.
				errorText.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 验证昵称不能为空或全部空格
	 * 
	 * @return true:通过验证，false:未通过
	 */
	private boolean validateNickname() {
		boolean b = false;
		// Trimming first means "  ab  " is checked as "ab", and input made only of spaces becomes
		// "" and is rejected.
		String s = nicknameEdit.getText().toString().trim();
		if ("".equals(s)) {
			Toast.makeText(this, "昵称不能为空或全部为空格", Toast.LENGTH_SHORT).show();
		} else if (s.length() > 16) {
			Toast.makeText(this, "昵称字数不能超过16个", Toast.LENGTH_SHORT).show();
		} else {
			b = true;
		}
		return b;
	}

	/**
	 * 初始化控件
	 */
	public void initViews() {
		// 初始化控件
		remindText = (TextView) findViewById(R.id.activity_register_nickname_text_remaind);
		cancelText = (TextView) findViewById(R.id.activity_register_nickname_text_cancel);
		saveText = (TextView) findViewById(R.id.activity_register_nickname_text_save);
		nicknameEdit = (EditText) findViewById(R.id.activity_register_nickname_edittext_nickname);
		clearImage = (ImageView) findViewById(R.id.activity_register_nickname_image_clear);
		errorText = (TextView) findViewById(R.id.activity_register_nickname_text_error);
		// 初始化控件监听
		nicknameEdit.addTextChangedListener(textWatcher);
		saveText.setOnClickListener(this);
		clearImage.setOnClickListener(this);
		cancelText.setOnClickListener(this);
		// Puts the cursor after any text already in the box.
		nicknameEdit.setSelection(nicknameEdit.getText().length());
	}

	/**
	 * 上传昵称到服务器
	 * 
	 * @param nickname 要注册的昵称
	 */
	public void uploadNickname(final String nickname) {
		//显示进度条
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在上传昵称...");
		progressDialog.setIcon(R.drawable.xiang);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		new Thread() {
			public void run() {
				//取出sessionid,放到url后面
				SharedPreferences sp = Activity_RegisterNickname.this.getSharedPreferences("info", MODE_PRIVATE);
				// The session id comes from the "info" preferences under "sessId", or "" if
				// absent, and is added to the URL as a jsessionid path parameter so the server can
				// match the login session.
				String sessid = sp.getString("sessId", "");
				//设置用户昵称
				String urlString = "http://www.forum-server.example:8999/fmpost!setNickname;jsessionid="+sessid;
				Map<String, String> nicknameMap = new HashMap<String, String>();
				nicknameMap.put("nickname", nickname);
				String result = HttpUtil.postForm(urlString, nicknameMap);
				try {
					// The reply must be JSON with string fields "status" and "content"; content is
					// read before status, so a reply without it throws and ends up as code 3.
					JSONObject jsonResult = new JSONObject(result);
					String content = jsonResult.getString("content");
					if (jsonResult.getString("status").equals("0")) {
						handler.sendEmptyMessage(0);
					} else {
						// A status other than "0" or "-1", or a "-1" with content not matched
						// below, sends no message, so the handler neither dismisses the dialog nor
						// shows a toast.
						if (jsonResult.getString("status").equals("-1")) {
							if (content.equals("没有登录，请先登录")) {
								//还未登录，请登录
								handler.sendEmptyMessage(1);
							} else if (content.equals("用户昵称不能为空")) {
								//昵称为空
								handler.sendEmptyMessage(2);
							} else if (content.equals("昵称设置失败")) {
								//昵称设置失败
								handler.sendEmptyMessage(3);
							} else if (content.equals("昵称已被使用过")) {
								//昵称被占用
								handler.sendEmptyMessage(4);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any parse or missing-key failure is reported to the user the same way as a
					// server-side failure.
					handler.sendEmptyMessage(3);
				}
			}
		}.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_nickname);
		MyApplication.f().a(this);
		initViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_register_nickname_image_clear:
			nicknameEdit.setText("");
			// 昵称重新输入的时候，提示昵称已存在要消除
			errorText.setVisibility(View.GONE);
			break;
		case R.id.activity_register_nickname_text_save:
			if (validateNickname()) {
				// 校验合法性
				uploadNickname(nicknameEdit.getText().toString().trim());
			}
			break;
		case R.id.activity_register_nickname_text_cancel:
			// Result code 2 tells the caller the user cancelled, as distinct from RESULT_OK.
			setResult(2);
			finish();
			break;
		default:
			break;
		}
	}

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// 字数限制
			int selEndIndex = nicknameEdit.getSelectionStart();
			int selStartIndex = nicknameEdit.getSelectionEnd();
			// The watcher is removed while s is edited so that s.delete does not call
			// afterTextChanged again; it is added back at the end.
			nicknameEdit.removeTextChangedListener(textWatcher);
			while (s.toString().length() > 16) {
				Toast.makeText(Activity_RegisterNickname.this, "亲，最多只能输入16个字符！", Toast.LENGTH_SHORT).show();
				// Each pass removes the character before the cursor. For example, pasting three
				// characters at the end of a 16-character name leaves the cursor at 19; the loop
				// deletes 18–19, 17–18 and 16–17, showing a toast each time, and ends with 16
				// characters.
				s.delete(selEndIndex - 1, selStartIndex);
				selEndIndex = selEndIndex - 1;
				selStartIndex = selStartIndex - 1;
			}
			// Shows the current length against the limit, e.g. "12/16".
			remindText.setText(s.length() + "/16");
			nicknameEdit.setSelection(selEndIndex);
			nicknameEdit.addTextChangedListener(textWatcher);
		}
	};

	@Override
	public void onBackPressed() {
		setResult(2);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog window from outliving the activity; the handler's null
		// check covers a reply that arrives later.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	}

}
