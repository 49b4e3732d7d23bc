package com.zenvito.friendscircle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenvito.testpic.PublishedActivity;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;

/**
 * 我的圈子: the shares of the user and the friends (share!getShareList, loaded off the main
 * thread), shown as the detail screen shows one share, with likes and comments; 发表 opens
 * PublishedActivity, which opens the circle anew once a share is sent or given up.
 */
public class ShareFriendActivity extends MySharexiangqin_Activity {
	/** The circle's shares (the list the app keeps for it when the circle was made). */
	private ArrayList list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		list = MyApplication.getInstance().getShareFriends();
		list.clear();
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.Titletext)).setText("我的圈子");
		Button publish = (Button) findViewById(R.id.imageButton_help);
		publish.setVisibility(View.VISIBLE);
		publish.setText("发表");
		publish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ShareFriendActivity.this, PublishedActivity.class));
				finish(); // the post screen opens a new circle when the share is sent or given up
			}
		});
		load();
	}

	/** The circle stays open when one of its comments or shares is deleted (the adapter closes the screen handed to it: a share's page). */
	@Override
	void refreshList() {
		super.refreshList();
		((Friendscircle_show_Adapter) listView.getAdapter()).activity = null;
	}

	/** Back from a share's page or a user's shares: the shares as the server now has them (one deleted or liked there). */
	@Override
	protected void onRestart() {
		super.onRestart();
		load();
	}

	/** The number of the last load sent: the reply of an earlier one, come later, is not shown. */
	private int loads;

	private void load() {
		final int load = ++loads;
		final String sessId = getSharedPreferences("info", Context.MODE_PRIVATE).getString("sessId", "");
		new Thread() {
			@Override
			public void run() {
				final ArrayList shares = ShareFriend_XML.loadShares(ShareFriendActivity.this,
						"http://www.share.example:8999/share!getShareList;jsessionid=" + sessId + "?maxShareId=0&flag=down", true);
				runOnUiThread(new Runnable() {
					public void run() {
						if (load != loads) {
							return; // the circle shown again since: the later load's reply is the one shown
						}
						if (shares != null && !isDestroyed()) { // not once left: the list is a later visit's then
							list.clear();
							list.addAll(shares);
						}
						int first = listView.getFirstVisiblePosition(); // a reload on return keeps the rows where they were
						View top = listView.getChildAt(0);
						refreshList();
						listView.setSelectionFromTop(first, top == null ? 0 : top.getTop());
					}
				});
			}
		}.start();
	}
}
