/*
 * Edits a friend group: it creates one, renames one or deletes one, depending on the "data" bundle
 * it was started with. onCreate fills the name field from "ZM" and keeps "Gid" in fzid; fzid -1
 * means a new group. The save button calls addGroup or renameGroup after a length check, and the
 * delete button calls deleteGroup. Each request method sends one request, parses status and
 * content from the bracket-stripped reply, and opens MainActivity on success or shows the server's
 * content text on failure.
 */
package com.zenvito.goutong.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvito.Http.HttpUtil;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.zy.function.MainActivity;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.HashMap;

public class GT_fenzbianji_Activity extends Activity {
	private Button btn_back;
	/**
	 * Bundle "data" from the caller: String "ZM" is the current name, int "Gid" the group id or
	 * -1, and int "hyzid" the group id sent with a delete.
	 */
	private Bundle b;
	private String zm;
	private String sessionId;
	private String userId;
	private Button btn;
	private Button btngeng;
	/**
	 * Group being edited; -1 selects add mode for both buttons.
	 */
	int fzid;
	EditText name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.goutong_bianjifenz);
		
		TextView tv=(TextView)findViewById(R.id.Titletext);
		tv.setText("编辑分组");
		MyApplication application = MyApplication.f();
		application.a(this);
		b = getIntent().getBundleExtra("data");
		zm = b.getString("ZM");
		fzid = b.getInt("Gid");
		name = (EditText) findViewById(R.id.autoCompleteTextView1);
		name.setText(zm);
		SharedPreferences share = getSharedPreferences("info", Context.MODE_PRIVATE); 
		userId = share.getString("userId", "");
		sessionId = share.getString("sessId", "");
		
		btn = (Button) findViewById(R.id.button1);
		// A new group has nothing to delete, so the delete button is hidden when fzid is -1.
		if(fzid==-1){btn.setVisibility(View.GONE);}
		btn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				deleteGroup();
				
			}
		});
		
		btn_back = (Button) findViewById(R.id.imageButton_back);
		btn_back.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				GT_fenzbianji_Activity.this.finish();
				
			}
		});
		btngeng = (Button) findViewById(R.id.imageButton_help);
		btngeng.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// 分组id为-1时,为添加分组
				if (fzid==-1) {
					// 如果分组名长度超过20,提示
					if (name.getText().toString().length() <= 20)
						addGroup();
					else{ 
					ActionUtil.showMessage(GT_fenzbianji_Activity.this, "您输入的字数超过10个汉字或20个字母！");
					}
				}
				// 否则为改名
				else {
					// 如果分组名长度超过20,提示
					if (name.getText().toString().length() <= 20)
						renameGroup();
					else
					{ActionUtil.showMessage(GT_fenzbianji_Activity.this, "您输入的字数超过10个汉字或20个字母！");}
				}
			}
		});
	
	}

	final void addGroup() {
		try {
			String url = "http://server.example:8999/Gp!getAddGroup;jsessionid="
					+ sessionId;
			// Add and rename pass their parameters as a map to HttpUtil.postForm; deleteGroup puts
			// its parameters in the query string instead.
			HashMap form = new HashMap();
			form.put("yhid", userId);
			form.put("gname", name.getText().toString());
			String s = HttpUtil.postForm(url, form);
			// After stripping angle brackets, <status>0</status> becomes status0/status; the
			// substring after the six letters of "status" and before "/status" is 0.
			s = s.replace("<", "").replace(">", "").trim();
			String status = s.substring(s.indexOf("status") + 6, s
					.indexOf("/status"));
			String content = s.substring(s.indexOf("content") + 7, s
					.indexOf("/content"));
			if (status.equals("0")) {
				ActionUtil.showMessage(GT_fenzbianji_Activity.this, "创建成功");
				// On success MainActivity is started; this activity is not finished.
				Intent intent = new Intent(GT_fenzbianji_Activity.this,
						MainActivity.class);
				startActivity(intent);
			} else {
				ActionUtil.showMessage(GT_fenzbianji_Activity.this, content);
			}

		} catch (StringIndexOutOfBoundsException e) {
			ActionUtil.showMessage(GT_fenzbianji_Activity.this, "网络连接有误");
			e.printStackTrace();
		}
	}

	final void renameGroup() {
		try {
			String url = "http://server.example:8999/Gp!getUpdateGroup;jsessionid="
					+ sessionId;
			HashMap form = new HashMap();
			form.put("yhid", userId);
			// The int id is turned into a string by concatenation, because the form map holds
			// string values.
			form.put("gid", "" + fzid);
			form.put("newgname", name.getText().toString());
			String s = HttpUtil.postForm(url, form);
			s = s.replace("<", "").replace(">", "").trim();
			String status = s.substring(s.indexOf("status") + 6, s
					.indexOf("/status"));
			String content = s.substring(s.indexOf("content") + 7, s
					.indexOf("/content"));
			if (status.equals("0")) {
				ActionUtil.showMessage(GT_fenzbianji_Activity.this, "重命名成功");
				Intent intent = new Intent(GT_fenzbianji_Activity.this,
						MainActivity.class);
				startActivity(intent);
			} else {
				ActionUtil.showMessage(GT_fenzbianji_Activity.this, content);
			}

		} catch (StringIndexOutOfBoundsException e) {
			ActionUtil.showMessage(GT_fenzbianji_Activity.this, "网络连接有误");
			e.printStackTrace();
		}
	}

	final void deleteGroup() {
		try {
			// ogid is the group being removed, and hygid is the caller's "hyzid" extra.
			String url = "http://server.example:8999/Gp!getDeleteGroup;jsessionid="
					+ sessionId
					+ "?yhid="
					+ userId
					+ "&ogid="
					+ fzid
					+ "&hygid=" + b.getInt("hyzid");
			String s = HttpUtil.postUrlWithQuery(url);
			s = s.replace("<", "").replace(">", "").trim();
			String status = s.substring(s.indexOf("status") + 6, s
					.indexOf("/status"));
			String content = s.substring(s.indexOf("content") + 7, s
					.indexOf("/content"));
			if (status.equals("0")) {
				ActionUtil.showMessage(GT_fenzbianji_Activity.this, "删除成功");
				Intent intent = new Intent(GT_fenzbianji_Activity.this,
						MainActivity.class);
				startActivity(intent);
			} else {
				ActionUtil.showMessage(GT_fenzbianji_Activity.this, content);
			}

		} catch (StringIndexOutOfBoundsException e) {
			ActionUtil.showMessage(GT_fenzbianji_Activity.this, "网络连接有误");
			e.printStackTrace();
		}
	}
}
