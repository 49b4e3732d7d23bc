/*
 * Collects a name, keywords and a description for a new group and sends them to the server.
 * onCreate reads userId and sessionId from the "info" preferences and wires the back and done
 * buttons. The done handler checks the three fields, rewrites newlines in the description, and
 * calls createGroup. createGroup sends the request, parses status and content from the reply, and
 * opens the group list on success.
 */
package com.zenvito.goutong.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvito.Http.HttpUtil;
import com.zenvito.userinfomanager.ActionUtil;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

public class GT_chuangjqun_Activity extends Activity {
	EditText et_qunname;
	EditText et_qunjieshao;
	EditText et_guanjianz;
	private Button btn;
	private Button btn_back;
	private String userId;
	private String sessionId;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.goutong_chuangjianqun);
		
		TextView tv=(TextView)findViewById(R.id.Titletext);
		tv.setText("创建群");

		MyApplication application = MyApplication.f();
		application.a(this);
		SharedPreferences share = getSharedPreferences("info", Context.MODE_PRIVATE);
		userId = share.getString("userId", "");
		sessionId = share.getString("sessId", "");

		
		et_qunname = (EditText) findViewById(R.id.et_qunname);
		et_qunjieshao = (EditText) findViewById(R.id.et_qunjieshao);
		et_guanjianz = (EditText) findViewById(R.id.et_guanjianz);
		btn = (Button) findViewById(R.id.wanc);
		btn_back = (Button) findViewById(R.id.imageButton_back);
		btn_back.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				GT_chuangjqun_Activity.this.finish();
				
			}
		});
		btn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				String name = et_qunname.getText().toString();
				// Only the keyword text is trimmed, so a name or description made only of spaces
				// passes its empty check; keywords come from et_qunjieshao and detail from
				// et_guanjianz.
				String keywords = et_qunjieshao.getText().toString().trim();
				String detail = et_guanjianz.getText().toString();
				// Checks run in the order name, keywords, description, so only the first empty
				// field is reported.
				if (name.equals(""))
					{ActionUtil.showMessage(GT_chuangjqun_Activity.this, "群名称不能为空！");}
				else if(keywords.equals(""))
				{ActionUtil.showMessage(GT_chuangjqun_Activity.this, "群关键字不能为空！");}
				else if(detail.equals(""))
				{ActionUtil.showMessage(GT_chuangjqun_Activity.this, "群描述不能为空！");}
				else{
				// 换行符以 %100 传给服务器
				String desc=detail.replaceAll("\n", "%100");	
				createGroup(name, keywords, desc);}
			}
			});
		}

	
	final void createGroup(String name, String keywords,String desc) {
		try {

			// Uri.encode turns each % into %25, so the %100 newline marker would go out as %25100;
			// the final replace restores it. For "a\nb": a%100b, encoded a%25100b, sent as a%100b.
			String url = "http://server.example:8999/Qun!getCreateQungroup;jsessionid="
					+ sessionId
					+ "?uid="
					+ userId
					+ "&qname="
					+ Uri.encode(name)
					+ "&keywords="
					+ Uri.encode(keywords)
					+ "&qdescrible=" + Uri.encode(desc).replace("%25100", "%100");

			// Angle brackets are stripped so that status and content can be cut out by plain
			// indexOf and substring, as in the other group screens.
			String s = HttpUtil.postUrlWithQuery(url).replace("<", "").replace(">", "").trim();
			String status = s.substring(s.indexOf("status") + 6, s
					.indexOf("/status"));
			String content = s.substring(s.indexOf("content") + 7, s
					.indexOf("/content"));
			if (status.equals("0")) {
				ActionUtil.showMessage(GT_chuangjqun_Activity.this, "创建成功");
				Intent intent = new Intent();
				intent.setClass(GT_chuangjqun_Activity.this, GT_QunList_Activity.class);
				// On success the group list screen is started; this activity is not finished, so
				// it stays on the back stack.
				startActivity(intent);
			} else {
				ActionUtil.showMessage(GT_chuangjqun_Activity.this, content);
			}

		}catch (StringIndexOutOfBoundsException e) {

			// Reached when the reply lacks the status or content tags, since indexOf then returns
			// -1 and substring throws.
			ActionUtil.showMessage(GT_chuangjqun_Activity.this, "网络连接有误");
			e.printStackTrace();
		}
		  
	}	
		
		
}
