/*
 * Collects a new group's name, keywords and brief, and caps each field while showing how many
 * characters remain. On a button tap it validates the input and sends a create request to the
 * server on a background thread. The worker thread parses the reply and passes an integer code to
 * handler, which dismisses the progress dialog on the main thread and shows a result or opens the
 * group list. userId and sessionId are loaded in initViews and go into the request URL, so
 * onCreate must run before any submit.
 */
package com.zenvito.zy.function.me.groups;

import java.net.URLEncoder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvito.Http.HttpUtil;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.utils.Utils;
import com.zenvito.yaya.ConnectionUtil;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

public class CreateGroupsActivity extends Activity {
	EditText nameEdit, keywordEdit, briefEdit;
	TextView nameCount,keywordCount,briefCount;
	String userId, sessionId;
	ProgressDialog progressDialog;

	private void initViews() {
		// Credentials come from the private "info" preferences and fall back to empty strings when
		// absent.
		SharedPreferences sp = getSharedPreferences("info",
				Context.MODE_PRIVATE);
		userId = sp.getString("userId", "");
		sessionId = sp.getString("sessId", "");

		nameEdit = (EditText) findViewById(R.id.groups_create_edit_name);
		keywordEdit = (EditText) findViewById(R.id.groups_create_edit_keyword);
		briefEdit = (EditText) findViewById(R.id.groups_create_edit_brief);
		
		nameCount=(TextView) findViewById(R.id.groups_create_text_current_name);
		keywordCount=(TextView) findViewById(R.id.groups_create_text_current_keyword);
		briefCount=(TextView) findViewById(R.id.groups_create_text_current_brief);
		
		nameEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				int len = s.length();

				// Setting truncated text fires this callback again with exactly 20 characters, so
				// pasting 25 characters shows the toast and then leaves the counter at 0.
				if (len > 20) {
					nameEdit.setText(s.subSequence(0, 20));
					// setText moves the cursor, so it is put back at the end of the kept text.
					nameEdit.setSelection(20);
					Toast.makeText(CreateGroupsActivity.this, "只能输入20个字符",
							Toast.LENGTH_SHORT).show();
				} else {
					nameCount.setText((20-len)+"");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		keywordEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				int len = s.length();

				// The keyword limit is 60, handled the same way as the name limit.
				if (len > 60) {
					keywordEdit.setText(s.subSequence(0, 60));
					keywordEdit.setSelection(60);

					Toast.makeText(CreateGroupsActivity.this, "只能输入60个字符",
							Toast.LENGTH_SHORT).show();
				} else {
					keywordCount.setText((60-len)+"");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		briefEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				int len = s.length();

				// The brief limit is 100, handled the same way as the other two fields.
				if (len > 100) {
					briefEdit.setText(s.subSequence(0, 100));
					briefEdit.setSelection(100);

					Toast.makeText(CreateGroupsActivity.this, "只能输入100个字符",
							Toast.LENGTH_SHORT).show();
				} else {
					briefCount.setText((100-len)+"");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Name and keyword must be non-blank after trimming, but the brief may be empty; only the
	 * first failing check's message is shown.
	 */
	private boolean checkInput() {
		boolean suc = false;
		
		if (nameEdit.getText().toString().trim().equals("")) {
			ActionUtil.showMessage(this, "群名字不能为空！");
		} else if (keywordEdit.getText().toString().trim().equals("")) {
			ActionUtil.showMessage(this, "群关键字不能为空！");
		} else {
			suc=true;
		}
		
		return suc;
	}

	private void submit(){
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的形式
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在提交数据...");
		progressDialog.setIcon(R.drawable.xiang);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		
		final Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// Code 1 is sent when there is no network, and no request is made.
				if(ConnectionUtil.isNetworkAvailable(CreateGroupsActivity.this)){
					String gName=nameEdit.getText().toString().trim();
					String gKeyword=keywordEdit.getText().toString().trim();
					String gBrief=briefEdit.getText().toString().trim();
				
					try {
						// user input is encoded so that characters like '&' cannot alter the query
						String path="http://www.groups.example:8999/Qun!getCreateQungroup;jsessionid="+sessionId+
								"?uid="+userId+
								"&qname="+URLEncoder.encode(gName, "UTF-8")+
								"&keywords="+URLEncoder.encode(gKeyword, "UTF-8")+
								"&qdescrible="+URLEncoder.encode(gBrief, "UTF-8");

						String response=HttpUtil.postUrlWithQuery(path);
						// Angle brackets are stripped so each tag becomes a bare word, for example
						// "<status>0</status>" becomes "status0/status". The value is then cut out
						// between the end of "status" and the start of "/status": index 0+6=6 to 7
						// gives "0".
						response=response.replace("<", "").replace(">", "").trim();
					
						// If a tag is missing, indexOf returns -1 and substring throws, which ends
						// in code 2.
						String status=response.substring(response.indexOf("status")+6, response.indexOf("/status"));
						String content=response.substring(response.indexOf("content")+7, response.indexOf("/content"));
						
						// Any status other than "0" is treated as a failure, and the server's
						// content text is passed on for display.
						if(status.equals("0")){
							handler.sendEmptyMessage(0);
						}else{
							Message msg=new Message();
							msg.what=3;
							msg.obj=content;
							handler.sendMessage(msg);
						}
						
					} catch (Exception e) {
						// Encoding, request and parsing errors all end in code 2.
						e.printStackTrace();
						handler.sendEmptyMessage(2);
					}
					
				}else{
					handler.sendEmptyMessage(1);
				}
			}
		});
		
		thread.start();
	}
	
	/**
	 * Codes: 0 means created, 1 means no network, 2 means a request or parse failure, and 3 means
	 * a server message carried in obj.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed before every code, so it never stays on screen after a
			// reply.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			
			switch (msg.what) {
			case 0:
				Toast.makeText(CreateGroupsActivity.this, "创建成功", Toast.LENGTH_SHORT).show();
				
				Intent intent=new Intent(CreateGroupsActivity.this,GroupsListActivity.class);
				// CLEAR_TOP removes the activities above an existing GroupsListActivity, including
				// this screen.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			case 1:
				Toast.makeText(CreateGroupsActivity.this, "网络未连接", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				ActionUtil.showMessage(CreateGroupsActivity.this, "网络故障！");
				break;
			case 3:
				String str=(String) msg.obj;
				Toast.makeText(CreateGroupsActivity.this,str , Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	public void onClick(View v) {
		switch (v.getId()) {
		// The back button hides the keyboard before finishing the screen.
		case R.id.groups_create_back:
			Utils.hideSoftInput(this);
			finish();
			break;
		case R.id.groups_create_decision:
			// The request is sent only after validation passes.
			if(checkInput()){
				submit();
			}
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groups_create);
		MyApplication.getInstance().addActivity(this);
		// initViews runs after setContentView because its findViewById lookups need the inflated
		// layout.
		initViews();
	}
}
