/*
 * Lists the user's friend groups and opens the group editor for adding or changing one. onCreate
 * reads userId and sessionId from the "info" preferences, loads the groups from the server, and
 * shows them through GT_Fenz_Adapter. The add entry opens the editor in add mode. Tapping a row
 * opens the editor for that group, unless the row is one of the two fixed groups.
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvito.goutong.Bean.GT_fenz_Bean;
import com.zenvito.goutong.adapter.GT_Fenz_Adapter;
import com.zenvito.goutong.xml.GT_Fenz_XML;
import com.zenvito.userinfomanager.ActionUtil;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;

public class GT_fenzhuguanli extends Activity {
	private Button btn_back;
	private TextView tv_addfenz;
	private ListView listView;
	/**
	 * The adapter is built from this list, so the click position indexes it directly.
	 */
	ArrayList<GT_fenz_Bean> groupList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.goutong_fenzguanli);
		TextView tv=(TextView)findViewById(R.id.Titletext);
		tv.setText("分组管理");

		MyApplication application = MyApplication.f();
		application.a(this);
		tv_addfenz = (TextView) findViewById(R.id.tinajiafenz);
		listView = (ListView) findViewById(R.id.listView1);

		String sessionId,userId;
		SharedPreferences share = getSharedPreferences("info", Context.MODE_PRIVATE);
		userId = share.getString("userId", "");
		sessionId = share.getString("sessId", "");
		btn_back = (Button) findViewById(R.id.imageButton_back);
		btn_back.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				GT_fenzhuguanli.this.finish();
				
			}
		});
		
		tv_addfenz.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				// Gid -1 puts the editor into add mode, where the delete button is hidden, so
				// hyzid -2 is never sent.
				Bundle extras = new Bundle();
				extras.putString("ZM", "");
				extras.putInt("Gid",-1);
				extras.putInt("hyzid", -2);
				i.putExtra("data", extras);
				i.setClass(GT_fenzhuguanli.this, GT_fenzbianji_Activity.class);
				startActivity(i);
			}
		});
		// If loading throws, groupList stays the empty list made here and no adapter is set, so
		// the click listener below has no rows to fire on.
		try {
			groupList = new ArrayList<GT_fenz_Bean>();

			groupList = GT_Fenz_XML.parseGroups(GT_fenzhuguanli.this,
					"http://server.example:8999/Gp!getAllGroupList;jsessionid="+ sessionId
					+ "?yhid="+userId);
			GT_Fenz_Adapter adapter = new GT_Fenz_Adapter(GT_fenzhuguanli.this, groupList); 
			listView.setAdapter(adapter);
			listView.setDivider(null);

		} catch (Exception e) {
			e.printStackTrace();
			ActionUtil.showMessage(GT_fenzhuguanli.this, "网络故障！");
		}
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				String zm= groupList.get(arg2).getName();
				// The fixed groups, my friends and blacklist, are recognised by display name only
				// and cannot be edited.
				if (zm.equals("我的好友") || zm.equals("黑名单"))
				{ActionUtil.showMessage(GT_fenzhuguanli.this, zm+"不允许修改");}
				else{
					Intent i = new Intent();
					Bundle extras = new Bundle();
					// The editor gets the tapped group's id and name, and its name field starts
					// with that name.
					extras.putInt("Gid", groupList.get(arg2).getGid());
					extras.putString("ZM", zm);
					// 第一个分组的id,删除分组后好友移入该组
					extras.putInt("hyzid", groupList.get(0).getGid());
					i.putExtra("data", extras);
					i.setClass(GT_fenzhuguanli.this, GT_fenzbianji_Activity.class);
					startActivity(i);
				}
			}
		});
	}
}
