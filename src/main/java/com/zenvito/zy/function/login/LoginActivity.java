package com.zenvito.zy.function.login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zenvito.Http.Conn;
import com.zenvito.friendscircle.BMapApiDemoApp;
import com.zenvito.utils.FileUtils;
import com.zenvito.zy.function.MainActivity;
import com.zhuanyeban.yaya.R;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.util.ArrayList;
import java.util.LinkedList;

import it.sephiroth.demo.slider.widget.MyApplication;

/**
 * The doctor's login (UseMed!LoginMD5 with the MD5 of the password). The session is kept as the
 * start screen Kaiji reads it: the account in preferences "login", the session in "info" with
 * zt "0", so that the next start logs in again by itself.
 */
public class LoginActivity extends Activity {
	EditText usernameEdit, passwordEdit;
	/** The number of the last login sent (also by the page this one was made anew from): an earlier one answered later neither keeps its session nor opens the hub. */
	static volatile int logins;
	/** The login page shown: a reply goes to it, also when the page that sent the login was made anew meanwhile (the phone turned). */
	static LoginActivity shown;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LoginActivity page = shown;
			if (msg.arg1 != logins || page == null || page.isFinishing()) {
				return; // an earlier login, or the page left with Back: no hub, no toast
			}
			if (msg.what == 0) {
				page.startActivity(new Intent(page, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)); // nothing under the hub: the first launch's guide goes
				page.finish();
			} else {
				Toast.makeText(page, (String) msg.obj, Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zy_login);
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			MyApplication.getInstance().exit(); // a logout: the signed-out user's screens go, as the caller's flag means
		}
		MyApplication.getInstance().addActivity(this);
		shown = this;
		usernameEdit = (EditText) findViewById(R.id.zy_login_username);
		passwordEdit = (EditText) findViewById(R.id.zy_login_password);
		usernameEdit.setText(getSharedPreferences("login", MODE_PRIVATE).getString("username", ""));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (shown == this) {
			shown = null;
		}
	}

	public void onClick(View v) {
		final String name = usernameEdit.getText().toString().trim();
		final String password = passwordEdit.getText().toString().trim();
		if (name.length() == 0 || password.length() == 0) {
			Toast.makeText(this, "请输入用户名和密码", Toast.LENGTH_SHORT).show();
			return;
		}
		final int login = ++logins;
		new Thread() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage(1, login, 0, "网络故障！");
				try {
					String result = login(name, Conn.md5Hex(password), login);
					if (result != null) {
						msg = handler.obtainMessage(1, login, 0, result);
					} else {
						msg = handler.obtainMessage(0, login, 0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	/** Logs in and keeps the session; returns null, or the server's reason for refusing. */
	final String login(String name, String pwd, int login) throws Exception {
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("username", name));
		params.add(new BasicNameValuePair("password", pwd));
		params.add(new BasicNameValuePair("role", "doc"));
		HttpResponse response = Conn.post("http://app.example:8999/UseMed!LoginMD5", params);
		String re = EntityUtils.toString(response.getEntity(), "UTF-8").replace("<", "").replace(">", "").trim();
		String status = re.substring(re.indexOf("status") + 6, re.indexOf("/status"));
		String content = re.substring(re.indexOf("content") + 7, re.indexOf("/content"));
		if (status.contains("-1")) {
			return content;
		}
		if (login != logins) {
			return null; // another login sent since: its session is the one kept
		}
		String sessionId = re.substring(re.indexOf("sessId") + 6, re.indexOf("/sessId"));
		final String userId = re.substring(re.indexOf("userId") + 6, re.indexOf("/userId"));
		SharedPreferences.Editor editor = getSharedPreferences("info", MODE_PRIVATE).edit();
		editor.putString("status", status);
		editor.putString("sessId", sessionId);
		editor.putString("userId", userId);
		editor.putString("content", content);
		editor.putString("loginName", name);
		editor.putString("loginPwd", pwd);
		editor.putString("role", "doc");
		editor.putString("zt", status);
		editor.putString("taocan", re.substring(re.indexOf("taocan") + 6, re.indexOf("/taocan")));
		editor.putString("sign", re.substring(re.indexOf("sign") + 4, re.indexOf("/sign")));
		editor.putString("Name", re.substring(re.indexOf("Name") + 4, re.indexOf("/Name")));
		editor.commit();
		if (!name.equals(getSharedPreferences("login", MODE_PRIVATE).getString("username", name))) {
			// another account: the hub lists its posts anew, not from the store kept with the last one's likes
			((BMapApiDemoApp) getApplication()).getPostDatabase().savePostIds(new ArrayList<Integer>(), "New");
			MyApplication.getInstance().setDoctor(null); // nor the last one's profile and forum nickname that the app keeps (a session ended: no logout cleared them)
			MyApplication.getInstance().setNickname(null);
			MyApplication.getInstance().b((ArrayList) null); // and the conversations 消息 lists
			MyApplication.getInstance().setFriendList(null); // and the friends the post's 提醒谁看 offers
		}
		getSharedPreferences("login", MODE_PRIVATE).edit().putString("username", name).putString("password", pwd)
				.commit();
		MyApplication.getInstance().setSessionId(sessionId);
		MyApplication.getInstance().updateUserIdList(sessionId, userId);
		MyApplication.getInstance().setDefaultUserId(userId);
		new Thread() {
			/** The doctor's picture, kept where 我的资料 reads it, as the start's login keeps it. */
			@Override
			public void run() {
				Conn.downloadFile("http://app.example:8999/Docinfo!getShowDocImage?did=" + userId,
						FileUtils.getOrCreateDir(FileUtils.getPicturePath(userId)) + "/avatar.jpg");
			}
		}.start();
		return null;
	}
}
