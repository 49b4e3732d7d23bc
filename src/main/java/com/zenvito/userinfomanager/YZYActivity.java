/*
 * Activation screen. A tap on the confirm button reads the trimmed code and asks for one if it is
 * empty. Otherwise it runs check on a new thread and passes the resulting string through the
 * handler, which shows it on the main thread. check sends the URL-encoded code with the saved
 * session id and cuts out the text between the reply's content tags. Any exception, including a
 * reply without those tags, becomes the failure notice.
 */
package com.zenvito.userinfomanager;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvito.Http.HttpUtil;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.net.URLEncoder;

/**
 * Activation: the user types an activation code and the server checks it; the answer's content is
 * shown. The plan changes only on the server's word.
 */
public class YZYActivity extends Activity {

	/**
	 * Created on the UI thread, so a message sent from the worker thread is shown on that thread.
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			ActionUtil.showMessage(YZYActivity.this, (String) msg.obj);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_activation);
		MyApplication.getInstance().addActivity(this);
		((TextView) findViewById(R.id.Titletext)).setText("激活验证");
		findViewById(R.id.imageButton_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final String code = ((EditText) findViewById(R.id.editText1)).getText().toString().trim();
				if (code.length() == 0) {
					ActionUtil.showMessage(YZYActivity.this, "请输入激活码");
					return;
				}
				// The request runs off the UI thread. Several taps start several requests, and
				// each one reports its own result.
				new Thread() {
					public void run() {
						handler.sendMessage(handler.obtainMessage(0, check(code)));
					}
				}.start();
			}
		});
	}

	/** The server's answer to the code: its content, or a network failure notice. */
	String check(String code) {
		try {
			SharedPreferences info = getSharedPreferences("info", MODE_PRIVATE);
			// The session id comes from the "info" preferences; when none is saved, an empty id is
			// sent.
			String reply = HttpUtil.postUrlWithQuery("http://www.invite-server.example:8999/Yq!checkJhm;jsessionid="
					+ info.getString("sessId", "") + "?jhm=" + URLEncoder.encode(code, "UTF-8"));
			// 9 is the length of "<content>". Without the tags, both indexOf calls give -1,
			// substring(8, -1) throws, and the catch turns that into the notice.
			return reply.substring(reply.indexOf("<content>") + 9, reply.indexOf("</content>"));
		} catch (Exception e) {
			return "网络故障";
		}
	}
}
