package com.zenvito.friendscircle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvito.Http.Conn;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

/**
 * One user's shares (the name or picture tapped in a post): loaded from share!getShareList for
 * that user and shown by Friendscircle_myshare_Adapter; a share opens in MySharexiangqin_Activity.
 */
public class Friendcircle_myshare_Activity extends Activity {
	ArrayList shares = new ArrayList();
	ListView listView;
	String sessId;
	String shareUid;

	/** The number of the last load sent: the reply of an earlier one, come later, is not shown. */
	private int loads;

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != loads) {
				return; // shown again since: the later load's reply is the one shown
			}
			if (msg.obj != null) {
				shares = (ArrayList) msg.obj;
			}
			int first = listView.getFirstVisiblePosition(); // a reload on return keeps the rows where they were
			View top = listView.getChildAt(0);
			listView.setAdapter(new Friendscircle_myshare_Adapter(Friendcircle_myshare_Activity.this, shares));
			listView.setSelectionFromTop(first, top == null ? 0 : top.getTop());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.mesgremind_listview);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title3);
		MyApplication.f().a(this);
		Bundle data = getIntent().getBundleExtra("data");
		shareUid = data.getString("ShareUid");
		((TextView) findViewById(R.id.Titletext)).setText(data.getString("ShareName"));
		SharedPreferences sp = getSharedPreferences("info", Context.MODE_PRIVATE);
		sessId = sp.getString("sessId", "");
		((Button) findViewById(R.id.imageButton_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.listView1);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyApplication.f().a((ShareFriend) shares.get(position));
				startActivity(new Intent(Friendcircle_myshare_Activity.this, MySharexiangqin_Activity.class));
			}
		});
		load();
	}

	/** Back from a share's page: the shares as the server now has them (one deleted there, a like or a comment made there). */
	@Override
	protected void onRestart() {
		super.onRestart();
		load();
	}

	private void load() {
		final int load = ++loads;
		new Thread() {
			@Override
			public void run() {
				handler.obtainMessage(load, shares("http://www.share.example:8999/share!getShareList;jsessionid=" + sessId
						+ "?maxShareId=0&flag=down&shareUserId=" + shareUid)).sendToTarget();
			}
		}.start();
	}

	/**
	 * The user's shares, parsed as ShareFriend_XML parses the circle's, but not kept in its copy of the
	 * circle (yaya/myshare.txt), which the reminders (MesgRemind_Activity) read the shares they name from.
	 */
	private static ArrayList shares(String url) {
		ShareFriend_SAXHandler handler = new ShareFriend_SAXHandler();
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(Conn.openStream(url), handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return handler.getShares();
	}
}
