package com.zenvito.zy.function;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;

import com.zenvito.news.XListView;
import com.zenvito.zy.function.forum.test.PostListUtils;
import com.zenvito.zy.service.InformationService;
import com.zhuanyeban.yaya.R;

import org.json.JSONException;
import org.json.JSONObject;

import it.sephiroth.demo.slider.widget.MyApplication;

/**
 * The older version's main screen: the forum's newest posts, and a menu of the screens that hang
 * off it. It keeps the message service running while the user is signed in.
 */
public class MainActivity extends Activity {
	static final String[] LABELS = { "资料中心", "会议", "我的会议", "搜索会议", "会议提醒", "发帖", "搜索帖子", "我的帖子",
			"消息", "好友", "群组", "公众号", "我的资料", "我的成绩", "我的收藏", "我的象数", "设置", "关于" };
	/** The menu's screens, in the order of LABELS, under com.zenvito.zy.function (named in full where one stands elsewhere). */
	static final String[] SCREENS = { "datacenter.DataCenterListActivity", "meeting.MeetingFilterActivity",
			"meeting.test.Activity_MeetingList", "meeting.test.Activity_Meeting_Search", "com.zenvito.meeting.Meetings_listview_Activity",
			"forum.test.Activity_IssuePost", "forum.test.Activity_SearchPost", "more.MyPostingActivity",
			"more.MyInformationActivity", "me.personal.FriendsListActivity", "me.groups.GroupsListActivity",
			"publicnumber.PublicNumberListActivity", "me.MyDataActivity", "me.MyAchievementActivity",
			"me.collection.MyCollectionListActivity", "me.elephant.MyElephantActivity", "me.set.SetActivity",
			"me.set.AboutListActivity" };
	/** The forum's newest posts shown under the menu. */
	PostListUtils posts;
	/** Where the user left the posts (first row shown, its top), put back once the return's reload has drawn them. */
	int[] place;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zy_main);
		MyApplication.getInstance().addActivity(this);
		GridView menu = (GridView) findViewById(R.id.zy_main_menu);
		menu.setAdapter(new ArrayAdapter<String>(this, R.layout.zy_main_menu_item, LABELS));
		menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String screen = SCREENS[position];
				startActivity(new Intent().setClassName(MainActivity.this, screen.startsWith("com.") ? screen : "com.zenvito.zy.function." + screen));
			}
		});
		posts = new PostListUtils(this, (XListView) findViewById(R.id.zy_main_posts), "New", new Handler() {
			/** A list shown from the store (a later start) is told how many posts came since (0): then it is loaded anew (reloadPosts). */
			@Override
			public void handleMessage(Message msg) {
				try {
					if (msg.what == 0 && new JSONObject((String) msg.obj).optInt("content") > 0) {
						posts.reloadPosts();
					} else if (msg.what == 1 && place != null) { // the rows drawn anew
						((ListView) findViewById(R.id.zy_main_posts)).setSelectionFromTop(place[0], place[1]);
						place = null;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		posts.initView();
		((XListView) findViewById(R.id.zy_main_posts)).setXListViewListener(new XListView.IXListViewListener() {
			/** A pull-down of the user's own: the rows from the top, not where a return's reload (failed) meant to put them. */
			@Override
			public void onRefresh() {
				place = null;
				posts.onRefresh();
			}

			@Override
			public void onLoadMore() {
				posts.onLoadMore();
			}
		});
		startService(new Intent(this, InformationService.class));
	}

	/** Back on the hub: the rows as the server now has them (a like or comment made on a post's page or in the list, its count), where the user left them. */
	@Override
	protected void onRestart() {
		super.onRestart();
		ListView list = (ListView) findViewById(R.id.zy_main_posts);
		place = new int[] { list.getFirstVisiblePosition(), list.getChildCount() == 0 ? 0 : list.getChildAt(0).getTop() };
		posts.onRefresh();
	}
}
