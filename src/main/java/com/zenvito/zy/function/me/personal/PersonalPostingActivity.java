/*
 * Shows one person's posts in an XListView, with the title and owner id taken from the data
 * bundle, while MyIssuedPostListUtils sets up and manages the list. Screens it starts report back
 * by result code: RESULT_OK reloads the post with the returned postId, and code 1 removes it.
 */
package com.zenvito.zy.function.me.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvito.news.XListView;
import com.zenvito.zy.function.forum.test.MyIssuedPostListUtils;
import com.zhuanyeban.yaya.R;

public class PersonalPostingActivity extends Activity {

	private MyIssuedPostListUtils postList;

	int postId = 0;

	private void initViews() {
		// 获取参数
		Bundle bundle = getIntent().getBundleExtra("data");
		String name = bundle.getString("name");
		String id = bundle.getString("id");
		((TextView) findViewById(R.id.activity_xlistview_title)).setText(name);

		// 列表
		XListView listView = (XListView) findViewById(R.id.activity_xlistview_listview);
		listView.setDivider(null);
		postList = new MyIssuedPostListUtils(PersonalPostingActivity.this,
				listView, id);
		postList.setupListView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Branches on resultCode, not requestCode, so any child screen returning these codes
		// changes the list; data must be non-null in both cases, and a missing postId extra gives
		// 0.
		switch (resultCode) {

		case RESULT_OK:
			postId = data.getIntExtra("postId", 0);
			postList.loadPost(postId);
			break;

		case 1:
			postId = data.getIntExtra("postId", 0);
			postList.removePost(postId);
			postList.removePost(postId);
			break;

		}
	}

	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.activity_xlistview_back:

			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xlistview);
		initViews();
	}
}
