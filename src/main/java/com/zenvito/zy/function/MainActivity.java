package com.zenvito.zy.function;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.zenvito.news.XListView;
import com.zenvito.zy.function.datacenter.DataCenterListActivity;
import com.zenvito.zy.function.forum.test.Activity_IssuePost;
import com.zenvito.zy.function.forum.test.Activity_SearchPost;
import com.zenvito.zy.function.forum.test.PostListUtils;
import com.zenvito.zy.function.me.MyAchievementActivity;
import com.zenvito.zy.function.me.MyDataActivity;
import com.zenvito.zy.function.me.collection.MyCollectionListActivity;
import com.zenvito.zy.function.me.elephant.MyElephantActivity;
import com.zenvito.zy.function.me.groups.GroupsListActivity;
import com.zenvito.zy.function.me.personal.FriendsListActivity;
import com.zenvito.zy.function.me.set.AboutListActivity;
import com.zenvito.zy.function.me.set.SetActivity;
import com.zenvito.zy.function.meeting.MeetingFilterActivity;
import com.zenvito.zy.function.meeting.test.Activity_MeetingList;
import com.zenvito.zy.function.meeting.test.Activity_Meeting_Search;
import com.zenvito.zy.function.more.MeetingRemindActivity;
import com.zenvito.zy.function.more.MyInformationActivity;
import com.zenvito.zy.function.more.MyPostingActivity;
import com.zenvito.zy.function.publicnumber.PublicNumberListActivity;
import com.zenvito.zy.service.InformationService;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

/**
 * The older version's main screen: the forum's newest posts, and a menu of the screens that hang
 * off it. It keeps the message service running while the user is signed in.
 */
public class MainActivity extends Activity {
	static final String[] LABELS = { "资料中心", "会议", "我的会议", "搜索会议", "会议提醒", "发帖", "搜索帖子", "我的帖子",
			"消息", "好友", "群组", "公众号", "我的资料", "我的成绩", "我的收藏", "我的象数", "设置", "关于" };
	static final Class[] SCREENS = { DataCenterListActivity.class, MeetingFilterActivity.class,
			Activity_MeetingList.class, Activity_Meeting_Search.class, MeetingRemindActivity.class,
			Activity_IssuePost.class, Activity_SearchPost.class, MyPostingActivity.class,
			MyInformationActivity.class, FriendsListActivity.class, GroupsListActivity.class,
			PublicNumberListActivity.class, MyDataActivity.class, MyAchievementActivity.class,
			MyCollectionListActivity.class, MyElephantActivity.class, SetActivity.class, AboutListActivity.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zy_main);
		MyApplication.getInstance().addActivity(this);
		GridView menu = (GridView) findViewById(R.id.zy_main_menu);
		menu.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, LABELS));
		menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(MainActivity.this, SCREENS[position]));
			}
		});
		new PostListUtils(this, (XListView) findViewById(R.id.zy_main_posts), "New", new Handler()).initView();
		startService(new Intent(this, InformationService.class));
	}
}
