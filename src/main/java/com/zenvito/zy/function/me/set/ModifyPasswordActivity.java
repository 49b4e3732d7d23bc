/*
 * Runs the change-password screen: the three password fields are kept to 16 characters as the user
 * types, and validateInput checks them when the confirm button is pressed. submitPassword then
 * sends the old and new passwords to the server on a background thread. When the server answers
 * status "0", loginAndSave logs in again on a second thread with the MD5 of the new password and
 * stores the returned session fields in the "info" preferences and in MyApplication. Both threads
 * report back only by sending codes 0 to 4 to messageHandler, which dismisses the progress dialog
 * and updates the UI on the main thread.
 */
package com.zenvito.zy.function.me.set;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zenvito.Http.Conn;
import com.zenvito.Http.HttpUtil;
import com.zenvito.utils.Utils;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.zy.function.login.LoginActivity;
import com.zenvito.yaya.ConnectionUtil;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.LinkedList;

import org.apache.http.HttpResponse;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class ModifyPasswordActivity extends Activity {
	
	EditText oldPasswordEdit;
	EditText newPasswordEdit;
	EditText confirmPasswordEdit;
	
	String sessId;
	ProgressDialog progressDialog;
	SharedPreferences loginPrefs;
	/**
	 * Created on the main thread when the activity is constructed, so handleMessage runs there.
	 * The codes mean: 0 for changed and logged in again, 1 for no network, 2 for an exception in
	 * the change request, 3 for a server rejection with its text in msg.obj, and 4 for changed but
	 * the new login failed.
	 */
	Handler messageHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Every code ends the request, so the spinner is dismissed before any branch runs.
			if(progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 0:
				// loginPrefs is assigned only inside loginAndSave, and code 0 is sent only from
				// there, so it is set by now. This restores the "password" entry that loginAndSave
				// blanked, writing the MD5 hex of the trimmed new password.
				SharedPreferences.Editor editor = loginPrefs.edit();
				editor.putString("password", Conn.md5Hex(newPasswordEdit.getText().toString().trim()));
				editor.commit();
				Toast.makeText(ModifyPasswordActivity.this,"修改成功" , Toast.LENGTH_SHORT).show();
				ModifyPasswordActivity.this.finish();
				break;
			case 1:
				//无网络
				Toast.makeText(ModifyPasswordActivity.this, "网络未连接", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				//网络错误
				ActionUtil.showMessage(ModifyPasswordActivity.this, "网络故障！");
				break;
			case 3:
				//服务器返回的失败信息
				String content = (String)msg.obj;
				// After a rejection, all three fields are cleared and focus returns to the
				// old-password field so the user can start again.
				oldPasswordEdit.setText("");
				newPasswordEdit.setText("");
				confirmPasswordEdit.setText("");
				oldPasswordEdit.requestFocus();
				Toast.makeText(ModifyPasswordActivity.this, content, Toast.LENGTH_SHORT).show();
				break;
			case 4:
				//修改成功，但重新登录失败
				Toast.makeText(ModifyPasswordActivity.this, "修改密码成功，请在登录界面重新登录", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(ModifyPasswordActivity.this,LoginActivity.class);
				// The "password" entry in the "login" preferences stays empty on this path,
				// because loginAndSave cleared it before the failed login.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			}
		};
	};
	
	/**
	 * sessId comes from the "info" preferences, and an empty string is used if none is stored;
	 * submitPassword puts it into the jsessionid part of the request URL.
	 */
	private void initViews() {
		SharedPreferences preferences = getSharedPreferences("info", Context.MODE_PRIVATE);
		sessId = preferences.getString("sessId", "");
		
		oldPasswordEdit = (EditText)findViewById(R.id.modify_password_old);
		newPasswordEdit = (EditText)findViewById(R.id.modify_password_new);
		confirmPasswordEdit = (EditText)findViewById(R.id.modify_password_confirm);
		
		oldPasswordEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Cuts an over-long edit back to 16 characters and drops only the inserted
				// characters that do not fit. Example: the field holds 15 characters and 4 are
				// pasted at 5, so start=5, count=4 and the length is 19. keep = max(5, 5+4-3) = 6,
				// and the text becomes the first 6 characters plus s[9..19), which is 16
				// characters with the cursor at 6. The setText call fires this watcher again at
				// length 16, so it stops there.
				if(s.length() > 16){
					Toast.makeText(ModifyPasswordActivity.this, "密码不能超过16位!", Toast.LENGTH_SHORT).show();
					int keep = Math.max(start, start + count - (s.length() - 16));
					oldPasswordEdit.setText(s.subSequence(0, keep).toString() + s.subSequence(start + count, s.length()));
					oldPasswordEdit.setSelection(keep);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		// Same 16-character trimming rule as the old-password watcher.
		newPasswordEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.length() > 16){
					Toast.makeText(ModifyPasswordActivity.this, "密码不能超过16位!", Toast.LENGTH_SHORT).show();
					int keep = Math.max(start, start + count - (s.length() - 16));
					newPasswordEdit.setText(s.subSequence(0, keep).toString() + s.subSequence(start + count, s.length()));
					newPasswordEdit.setSelection(keep);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		// Same 16-character trimming rule, applied to the confirm field.
		confirmPasswordEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.length() > 16){
					Toast.makeText(ModifyPasswordActivity.this, "密码不能超过16位!", Toast.LENGTH_SHORT).show();
					int keep = Math.max(start, start + count - (s.length() - 16));
					confirmPasswordEdit.setText(s.subSequence(0, keep).toString() + s.subSequence(start + count, s.length()));
					confirmPasswordEdit.setSelection(keep);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}
	
	private void submitPassword() {
		// The dialog is shown before the thread starts, and only messageHandler dismisses it. On
		// success it stays up through loginAndSave's second thread.
		progressDialog = new ProgressDialog(ModifyPasswordActivity.this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在提交数据...");
		progressDialog.setIcon(R.drawable.xiang);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				if(ConnectionUtil.isNetworkAvailable(ModifyPasswordActivity.this)) {
					String oldpwd = oldPasswordEdit.getText().toString().trim();
					String newpwd = newPasswordEdit.getText().toString().trim();
					// Both passwords are sent trimmed and in plain form, each escaped by
					// Uri.encode so characters such as & or = cannot split the query. The MD5 form
					// is used only for the later login.
					String url = "http://api.service.example:8999/UseXml!UpdateDWord;jsessionid=" + sessId + "?DPassword=" + Uri.encode(oldpwd) + "&newpassword=" + Uri.encode(newpwd);
					try {
						// Removing the angle brackets turns "<status>0</status>" into
						// "status0/status". Adding 6, the length of "status", to its index skips
						// the tag name and leaves "0"; content is read the same way with 7. If a
						// tag is missing, indexOf returns -1 and substring throws, which lands in
						// the catch and sends code 2.
						String result = HttpUtil.fetchUrl(url).replace("<", "").replace(">", "").trim();
						String status = result.substring(result.indexOf("status") + 6, result.indexOf("/status"));
						String content = result.substring(result.indexOf("content") + 7, result.indexOf("/content"));
						if(status.equals("0")) {
							// This thread sends no message on success; the result comes from the
							// thread that loginAndSave starts.
							loginAndSave();
						}else {
							//服务器返回失败信息
							Message msg = new Message();
							msg.what = 3;
							msg.obj = content;
							messageHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
						messageHandler.sendEmptyMessage(2);
					}
				}else {
					//无网络连接
					messageHandler.sendEmptyMessage(1);
				}
			}
		}).start();
	}
	
	final void loginAndSave() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Assigns the field that messageHandler case 0 later uses.
					loginPrefs = getSharedPreferences("login", Context.MODE_PRIVATE);
					String name = loginPrefs.getString("username", "");
					SharedPreferences.Editor editor = loginPrefs.edit();
					// The stored password is blanked and committed before the login attempt, so if
					// the login fails no password is left in "login".
					editor.putString("password", "");
					editor.commit();
					
					String status = null;
					LinkedList<BasicNameValuePair> paramList = new LinkedList<BasicNameValuePair>();
					paramList.add(new BasicNameValuePair("username", name.trim()));
					// Logs in with the stored username, the MD5 hex of the new password and the
					// fixed role "doc".
					paramList.add(new BasicNameValuePair("password", Conn.md5Hex(newPasswordEdit.getText().toString().trim())));
					paramList.add(new BasicNameValuePair("role", "doc"));
					
					final HttpResponse httpResponse = Conn.postForResponse("http://api.service.example:8999/UseMed!LoginMD5", paramList);
					String result = null;
					// Any HTTP code other than 200 leaves result null, which leads to code 4.
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						result = EntityUtils.toString(httpResponse.getEntity()).replace("<", "")
								.replace(">", "").trim();
					}
					if (result != null) {
						status = result.substring(result.indexOf("status") + 6,
								result.indexOf("/status"));
						// Accepts any status text that contains a 0, not only one that is exactly
						// "0".
						if (status != null && status.contains("0")) {
							String content = result.substring(result.indexOf("content") + 7,
									result.indexOf("/content"));
							// This local sessId hides the field, so the field keeps the value read
							// in initViews. Each offset is the tag name's length: 6 for sessId,
							// userId and taocan, and 4 for sign and Name.
							String sessId = result.substring(result.indexOf("sessId") + 6,
									result.indexOf("/sessId"));
							String userId = result.substring(result.indexOf("userId") + 6,
									result.indexOf("/userId"));
							String taocan = result.substring(result.indexOf("taocan") + 6,
									result.indexOf("/taocan"));
							String sign = result.substring(result.indexOf("sign") + 4,
									result.indexOf("/sign"));
							String Name = result.substring(result.indexOf("Name") + 4,
									result.indexOf("/Name"));
							// result is reused to hold the MD5 of the new password, which is saved
							// as "loginPwd".
							result = Conn.md5Hex(newPasswordEdit.getText().toString().trim());
							SharedPreferences.Editor editor1 = ModifyPasswordActivity.this.getSharedPreferences("info", Context.MODE_PRIVATE).edit();
							editor1.putString("status", status);
							editor1.putString("sessId", sessId);
							editor1.putString("userId", userId);// 登陆成功后保存userId参数
							editor1.putString("content", content);
							editor1.putString("loginPwd", result);
							editor1.putString("role", "doc");
							// The same status value is stored under both "status" and "zt".
							editor1.putString("zt", status);
							editor1.putString("taocan", taocan);
							editor1.putString("sign", sign);
							editor1.putString("Name", Name);
							editor1.commit();
							// Also updates the session id held by the application singleton.
							MyApplication.getInstance().setSessionId(sessId);
							
							messageHandler.sendEmptyMessage(0);
						}else {
							//登录异常
							messageHandler.sendEmptyMessage(4);
						}
					}else {
						//登录异常
						messageHandler.sendEmptyMessage(4);
					}
				} catch (Exception e) {
					e.printStackTrace();
					messageHandler.sendEmptyMessage(4);
				}
			}
		}).start();
	}
	
	/**
	 * Checks run in a fixed order and stop at the first failure, which shows a toast, clears that
	 * field and focuses it. The order is: old password empty, old password with Chinese, old
	 * password not 6 to 16 long, new password empty, confirm empty, new password with Chinese, new
	 * password not 6 to 16 long, and confirm not equal to new. Values are trimmed first, so "
	 * abc123 " counts as six characters, matching what is later sent. Confirm gets no Chinese or
	 * length check of its own because it must equal the new password.
	 */
	private boolean validateInput() {
		String oldPwd = oldPasswordEdit.getText().toString().trim();
		String newPwd = newPasswordEdit.getText().toString().trim();
		String confirmPwd = confirmPasswordEdit.getText().toString().trim();
		if("".equals(oldPwd)) {
			Toast.makeText(this, "请输入原密码", Toast.LENGTH_SHORT).show();
			oldPasswordEdit.setText("");
			oldPasswordEdit.requestFocus();
			return false;
		}else {
			if(Utils.containsChinese(oldPwd)){
				Toast.makeText(this, "密码中不能包含中文，请重新输入原密码", Toast.LENGTH_SHORT).show();
				oldPasswordEdit.setText("");
				oldPasswordEdit.requestFocus();
				return false;
			}else {
				if(oldPwd.length() < 6 || oldPwd.length() > 16) {
					Toast.makeText(this, "请输入6~16位的原密码", Toast.LENGTH_SHORT).show();
					oldPasswordEdit.setText("");
					oldPasswordEdit.requestFocus();
					return false;
				}else {
					if("".equals(newPwd)) {
						Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
						newPasswordEdit.setText("");
						newPasswordEdit.requestFocus();
						return false;
					}else {
						if("".equals(confirmPwd)) {
							Toast.makeText(this, "请输入确认密码", Toast.LENGTH_SHORT).show();
							confirmPasswordEdit.setText("");
							confirmPasswordEdit.requestFocus();
							return false;
						}else {
							if(Utils.containsChinese(newPwd)){
								Toast.makeText(this, "密码中不能包含中文，请重新输入新密码", Toast.LENGTH_SHORT).show();
								newPasswordEdit.setText("");
								newPasswordEdit.requestFocus();
								return false;
							}else {
								if(newPwd.length() < 6 || newPwd.length() > 16) {
									Toast.makeText(this, "请输入6~16位的新密码", Toast.LENGTH_SHORT).show();
									newPasswordEdit.setText("");
									newPasswordEdit.requestFocus();
									return false;
								}else {
									if(!newPwd.equals(confirmPwd)) {
										Toast.makeText(this, "确认密码与新密码不一致", Toast.LENGTH_SHORT).show();
										confirmPasswordEdit.setText("");
										confirmPasswordEdit.requestFocus();
										return false;
									}else {
										return true;
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modify_password_confirm_btn:
			//确定按钮
			if(validateInput()){
				submitPassword();
			}
			break;
		case R.id.modify_password_back:
			//返回按钮
			Utils.hideSoftInput(this);
			this.finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because initViews looks up the fields with
		// findViewById.
		setContentView(R.layout.activity_modify_password);
		MyApplication.getInstance().addActivity(this);
		initViews();
	}
}
