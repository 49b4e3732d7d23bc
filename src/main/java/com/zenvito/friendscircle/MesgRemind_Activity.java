/*
 * Shows the message list under a custom title and opens MySharexiangqin_Activity for a tapped
 * message. onCreate loads shares through ShareFriend_XML.loadShares, takes messages from
 * MyApplication.f().l(), calls MyApplication.f().m(), and gives both lists to MesgRemind_Adapter.
 * A tap finds the shares whose user id equals the message's share id, then starts the detail
 * screen.
 */
package com.zenvito.friendscircle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;

public class MesgRemind_Activity extends Activity {
	ListView listView;
	ArrayList messages = new ArrayList();
	ArrayList shareFriends;
	String userId;
	String sessId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// FEATURE_CUSTOM_TITLE must be requested before setContentView, and setFeatureInt after it
		// installs the title3 layout.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.mesgremind_listview);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.title3);

		TextView title = (TextView) findViewById(R.id.Titletext);
		title.setText("消息");

		MyApplication.f().a(this);
		SharedPreferences sp1 = getSharedPreferences("info",Context.MODE_PRIVATE);
		userId = sp1.getString("userId", "");
		sessId = sp1.getString("sessId", "");

		listView = (ListView) findViewById(R.id.listView1);

		Button backBtn = (Button) findViewById(R.id.imageButton_back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Must run before the adapter and the click listener use shareFriends.
		loadShareFriends();
		messages = MyApplication.f().l();
		MyApplication.f().m();
		listView.setAdapter(new MesgRemind_Adapter(this, messages,
				shareFriends));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view ,
					int position, long id) {
				for(int i = 0; i<shareFriends.size(); i++)
				{
					// Ids are compared with ==. Each matching share goes to MyApplication.f().a in
					// list order, and the detail screen starts even when none matches.
					if(((ShareFriend)shareFriends.get(i)).getUserId() == ((MesgReming_Bean)messages.get(position)).getShareId())
					{
						MyApplication.f().a((ShareFriend)shareFriends.get(i));
					}
				}
				
				Intent intent = new Intent(MesgRemind_Activity.this, MySharexiangqin_Activity.class);
				startActivity(intent);
			}
		});

	}

	/**
	 * Passes this activity, an empty string and false to loadShares. If that throws, the exception
	 * is printed and shareFriends keeps the empty list made just before.
	 */
	private void loadShareFriends() {
		try {
			shareFriends = new ArrayList();
			shareFriends = ShareFriend_XML.loadShares(this, "", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
