/*
 * Shows two pages of the user's forum posts, issued and discussed, in a ViewPager under two tab
 * labels and an underline slider. initViews sizes the slider from the screen width, builds the
 * slide animations and registers a page listener that calls selectTab. initPages then builds one
 * XListView per page, each driven by its own utils object. Tab clicks move the pager, which fires
 * the listener, and results from post screens come back through onActivityResult, which removes or
 * reloads posts on both pages.
 */
package com.zenvito.zy.function.more;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvito.news.XListView;
import com.zenvito.zy.function.adapter.JXPagerAdapter;
import com.zenvito.zy.function.forum.test.MyDiscussedPostListUtils;
import com.zenvito.zy.function.forum.test.MyIssuedPostListUtils;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class MyPostingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_posting);

		MyApplication.f().a(this);

		initViews();
	}

	private ViewPager viewPager;
	private View slider;
	private TextView reportTab;
	private TextView commentTab;

	private int screenWidth;

	private Animation slideToReport;
	private Animation slideToComment;

	private int checkedColor;
	private int uncheckedColor;

	private MyIssuedPostListUtils issuedUtils;
	private MyDiscussedPostListUtils discussedUtils;
	private String userId;
	private String sessId;

	private void initViews() {
		SharedPreferences share = getSharedPreferences("info", MODE_PRIVATE);
		userId = share.getString("userId", "");
		sessId = share.getString("sessId", "");

		reportTab = (TextView) findViewById(R.id.my_posting_report);
		commentTab = (TextView) findViewById(R.id.my_posting_comment);
		viewPager = (ViewPager) findViewById(R.id.my_posting_viewpager);
		slider = findViewById(R.id.my_posting_slider);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		float density_ = dm.density;
		// The slider is 2 dp tall (rounded to pixels), one third of the screen wide and inset by
		// one twelfth. On a 1080-pixel screen at density 3 it is 6 px high and 360 px wide,
		// starting at 90 px, which centres it in the left half (90 + 360 + 90 = 540).
		int t = (int) (2 * density_ + 0.5f);
		int a = screenWidth / 3;
		int b = screenWidth / 12;

		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) slider.getLayoutParams();
		linearParams.width = a;
		linearParams.height = t;
		linearParams.setMargins(b, 0, 0, 0);

		slider.setLayoutParams(linearParams);

		// Shifting by half the screen, 540 px in that example, centres the slider under the right
		// half. fillAfter keeps it where the animation ends, because its layout position stays on
		// the left.
		int c = screenWidth / 2;

		slideToReport = new TranslateAnimation(c, 0, 0, 0);
		slideToReport.setFillAfter(true);
		slideToReport.setDuration(300);
		slideToComment = new TranslateAnimation(0, c, 0, 0);
		slideToComment.setFillAfter(true);
		slideToComment.setDuration(300);

		checkedColor = getResources().getColor(R.color.text_forum_check);
		uncheckedColor = getResources().getColor(R.color.text_forum_no_check);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				selectTab(arg0);
			}

			@Override
			public void onPageScrolled(
					int arg0, float arg1,
					int arg2
			) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		initPages();
	}

	/**
	 * Position 0 colours the report tab as checked and slides the underline back to the left;
	 * position 1 does the reverse. Any other position changes nothing.
	 */
	final void selectTab(int position) {

		if (selectedPage != position) {
			switch (position) {
				case 0:
					reportTab.setTextColor(checkedColor);
					commentTab.setTextColor(uncheckedColor);

					slider.startAnimation(slideToReport);
					break;
				case 1:
					reportTab.setTextColor(uncheckedColor);
					commentTab.setTextColor(checkedColor);
					slider.startAnimation(slideToComment);
					break;
			}
		}
	}

	private int selectedPage = -1;

	private void initPages() {

		// The order in which views are added sets the page index. Page 0 is the issued list built
		// for userId and page 1 the discussed list, matching the positions used in selectTab and
		// onClick.
		List views = new ArrayList();

		XListView newList = new XListView(this);
		newList.setDivider(null);
		newList.setCacheColorHint(getResources().getColor(R.color.transparent));

		issuedUtils = new MyIssuedPostListUtils(this, newList, userId);
		issuedUtils.setupListView();
		views.add(newList);

		XListView list2 = new XListView(this);
		list2.setDivider(null);
		list2.setCacheColorHint(getResources().getColor(R.color.transparent));

		discussedUtils = new MyDiscussedPostListUtils(this, list2);
		discussedUtils.init();
		views.add(list2);

		JXPagerAdapter pagerAdapter = new JXPagerAdapter(views);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
	}

	private int postId = 0;
	private ArrayList postList = new ArrayList();
	/**
	 * Switches on the result code, not the request code. A result of -1 (Activity.RESULT_OK)
	 * removes any ids in MyApplication's deleted list from the discussed page, then reloads the
	 * returned postId on the issued page. A result of 1 removes that post from both pages. A
	 * missing postId reads as 0.
	 */
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {

		switch (arg1) {
			case -1:
				postList = MyApplication.getInstance().getDeletedIds();
				if(postList != null){
					if(postList.size()>0){
						discussedUtils.removePosts(postList);
					}
				}
				postId = arg2.getIntExtra("postId", 0);
				issuedUtils.loadPost(postId);
				break;
			case 1:
				postId = arg2.getIntExtra("postId", 0);
				issuedUtils.removePost(postId);
				discussedUtils.removePost(postId);
				break;
		}
	}

	/**
	 * The tab labels only move the pager; colours and the slider change through onPageSelected.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.my_posting_back:
				finish();
				break;
			case R.id.my_posting_report:
				viewPager.setCurrentItem(0);
				break;
			case R.id.my_posting_comment:
				viewPager.setCurrentItem(1);
				break;
		}
	}

	@Override
	protected void onDestroy() {

		// Clears the deleted-id list held by MyApplication so ids gathered here are not applied
		// when the screen opens again. onActivityResult treats null as nothing to remove.
		MyApplication.getInstance().setDeletedIds(null);
		super.onDestroy();
	}
}
