/*
 * Shows the user's friends on two swipeable pages: one grouped by friend group, one alphabetical
 * with a letter index strip. onCreate builds both pages. onResume, when the application's refresh
 * flag is set, fetches groups and friends on a worker thread, caches them, buckets friends by
 * group into the shared lists, then posts message 0 to the handler. The handler builds both
 * adapters on the main thread, or posts 10 to show a network error. onDestroy sets the flag again
 * so the next instance reloads.
 */
package com.zenvito.zy.function.me.personal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvito.friendscircle.BMapApiDemoApp;
import com.zenvito.goutong.Activity.GT_Chatting_Activity;
import com.zenvito.goutong.Activity.GT_fenzhuguanli;
import com.zenvito.goutong.Activity.SearchFriend_Activity;
import com.zenvito.goutong.Bean.GT_FriendList_Bean;
import com.zenvito.goutong.Bean.GT_fenz_Bean;
import com.zenvito.goutong.xml.GT_Fenz_XML;
import com.zenvito.goutong.xml.GT_FriendList_XML;
import com.zenvito.utils.Utils;
import com.zenvito.ywfl.FileOperation;
import com.zenvito.zy.custom.pinyin.AssortView;
import com.zenvito.zy.custom.pinyin.AssortView.OnTouchAssortListener;
import com.zenvito.zy.function.adapter.FriendsAllExpandableListAdapter;
import com.zenvito.zy.function.adapter.FriendsExpandableListAdapter;
import com.zenvito.zy.function.adapter.JXPagerAdapter;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class FriendsListActivity extends Activity {
	private TextView groupingTab;// 分类TAB
	private TextView allTab;// 全部TAB
	private ViewPager viewPager;// 用来放置界面切换
	private View slider;// 下标动画
	/**
	 * Both animations are built once in initViews and reused by selectTab; setFillAfter keeps the
	 * slider where the animation leaves it.
	 */
	private Animation slideToGroupingAnim;
	private Animation slideToAllAnim;
	private int screenWidth;// 屏幕的宽度
	private int checkedColor;
	private int uncheckedColor;
	private PopupWindow morePopup;
	/**
	 * Starts at -1 so the first selectTab call never matches it.
	 */
	private int currentTab = -1;// 当前选中的tab
	private LayoutInflater inflater;
	private AssortView assortView;
	ExpandableListView groupingList;
	ExpandableListView allList;

	String userId;
	String sessionId;
	/**
	 * Holds the GT_fenz_Bean groups from the last successful fetch; it is only replaced when the
	 * group parse returns non-null.
	 */
	ArrayList groups;
	/**
	 * One list of friends per entry in groups, in the same order; the worker thread clears and
	 * refills it before the handler gives it to the grouping adapter.
	 */
	List groupedFriends = new ArrayList();//分组好友集合
	
	/**
	 * Replaced only when a fetch returns at least one friend, so an empty result keeps the
	 * previous list.
	 */
	ArrayList<GT_FriendList_Bean> allFriends = new ArrayList<GT_FriendList_Bean>(); //所有好友集合
	
	FriendsExpandableListAdapter groupingAdapter;
	FriendsAllExpandableListAdapter allAdapter;
	ProgressDialog progressDialog;
	BMapApiDemoApp app;
	
	/**
	 * Created in a field initializer on the main thread, so handleMessage runs on the UI thread,
	 * where the adapters may be set.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// The dialog exists only when onResume started a load, so it is closed on both success
			// and failure.
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			switch(msg.what){
			case 0://成功
				// Clearing the flag makes later onResume calls skip the network reload until
				// onDestroy sets it again.
				app.setNeedRefreshFriends(false);
				
				// groups and groupedFriends must line up index by index, which the worker thread
				// guarantees by adding one bucket per group.
				groupingAdapter = new FriendsExpandableListAdapter(FriendsListActivity.this, groupedFriends,groups,groupingList );
				groupingList.setAdapter(groupingAdapter);
				
				groupingList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent, View v,
							int groupPosition, int childPosition, long id) {
						GT_FriendList_Bean mb;
						// Opens the chat screen with a bundle under "data": remark as MName, doc
						// id as the string fid, nickname as xingming, and friend id as oldgid. For
						// a friend with doc id 42, fid is "42".
						mb=groupingAdapter.getFriend(groupPosition, childPosition);
						Intent intent = new Intent(FriendsListActivity.this,GT_Chatting_Activity.class);
						int fId=mb.getDocId();
						String MName=mb.getRemark();
						String xingming=mb.getNickname();
						int oldgid=mb.getFriendId();
						Bundle bundle = new Bundle();
						bundle.putString("MName", MName);			
						bundle.putString("fid", fId+"");
						bundle.putString("xingming", xingming);
						bundle.putInt("oldgid", oldgid);
						intent.putExtra("data",bundle);
						FriendsListActivity.this.startActivity(intent);
						// Returning false leaves the click unconsumed, so the list still applies
						// its default child handling.
						return false;
					}
				});
				allAdapter = new FriendsAllExpandableListAdapter(FriendsListActivity.this, allFriends,allList);
				allList.setAdapter(allAdapter);
				allList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent, View v,
							int groupPosition, int childPosition, long id) {
						GT_FriendList_Bean mb;
						mb=allAdapter.getFriend(groupPosition, childPosition);
						Intent intent = new Intent(FriendsListActivity.this,GT_Chatting_Activity.class);
						int fId=mb.getDocId();
						String MName=mb.getRemark();
						String xingming=mb.getNickname();
						int oldgid=mb.getFriendId();
						Bundle bundle = new Bundle();
						bundle.putString("MName", MName);			
						bundle.putString("fid", fId+"");
						bundle.putString("xingming", xingming);
						bundle.putInt("oldgid", oldgid);
						intent.putExtra("data",bundle);
						FriendsListActivity.this.startActivity(intent);
						return false;
					}
				});
				// Every section of the alphabetical list is expanded, so all friends are visible
				// without tapping headers.
				int count = allAdapter.getGroupCount();
				for (int i = 0; i < count; i++) {
					allList.expandGroup(i);
				}
				
				
				break;
			case 10://失败
				Toast.makeText(FriendsListActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
	//初始化控件
	private void initViews() {
		// Missing preferences yield empty strings, which still go into the request URLs built in
		// onResume.
		SharedPreferences prefs = this.getSharedPreferences("info", Context.MODE_PRIVATE);
		userId = prefs.getString("userId", "");
		sessionId = prefs.getString("sessId", "");
		
		groupingTab = (TextView) findViewById(R.id.friends_list_grouping);
		allTab = (TextView) findViewById(R.id.friends_list_all);
		viewPager = (ViewPager) findViewById(R.id.friends_list_viewpager);
		slider = findViewById(R.id.friends_list_slider);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;// 屏幕的宽度
		// Converts 2dp to pixels, rounding to nearest. At density 1.5 this gives 3.5, truncated to
		// 3 px.
		int sliderHeight = (int) (dm.density * 2 + 0.5f);
		// The slider is a third of the screen wide with a twelfth as left margin, which centres it
		// under the left half. At 720 px it spans 60 to 300, centred on 180.
		int sliderWidth = screenWidth / 3;
		int leftMargin = screenWidth / 12;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) slider
				.getLayoutParams();
		params.width = sliderWidth;
		params.height = sliderHeight;
		params.setMargins(leftMargin, 0, 0, 0);
		slider.setLayoutParams(params);
		// A shift of half the screen moves the slider under the right tab. At 720 px it moves by
		// 360 and spans 420 to 660, centred on 540.
		slideToGroupingAnim = new TranslateAnimation(screenWidth / 2, 0, 0, 0);
		slideToGroupingAnim.setFillAfter(true);
		slideToGroupingAnim.setDuration(300);
		slideToAllAnim = new TranslateAnimation(0, screenWidth / 2, 0, 0);
		slideToAllAnim.setFillAfter(true);
		slideToAllAnim.setDuration(300);
		checkedColor = getResources().getColor(
				R.color.text_forum_check);
		uncheckedColor = getResources().getColor(
				R.color.text_forum_no_check);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				selectTab(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		// Must run after viewPager is found, since initListViews sets its adapter.
		initListViews();
		
		app = (BMapApiDemoApp) getApplication();
	}
	
	/**
	 * 选择TAB<br/>
	 * 
	 * @param tabId
	 *            TAB编号<br/>
	 *            <table border="1">
	 *            <tr>
	 *            <th>TAB编号</th>
	 *            <th>说明</th>
	 *            </tr>
	 *            <tr>
	 *            <td>0</td>
	 *            <td>分组分类</td>
	 *            </tr>
	 *            <tr>
	 *            <td>1</td>
	 *            <td>全部</td>
	 *            </tr>
	 *            </table>
	 */
	private void selectTab(final int tabId) {
		// Only tabs 0 and 1 change colours and animate; any other id is ignored.
		if (currentTab != tabId) {
			switch (tabId) {
			case 0:// 选择分组
				groupingTab.setTextColor(checkedColor);
				allTab.setTextColor(uncheckedColor);
				// 开启滑块的动画
				slider.startAnimation(slideToGroupingAnim);
				break;
			case 1:// 选择全部
				groupingTab.setTextColor(uncheckedColor);
				allTab.setTextColor(checkedColor);
				// 开启滑块的动画
				slider.startAnimation(slideToAllAnim);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * [显示更多的弹出框]<br/>
	 * 
	 * @param v
	 */
	private void showMorePopup(View v) {
		// The popup is created lazily on first use and reused afterwards; the dismiss listener
		// restores full window opacity.
		if (null == morePopup) {
			final View root = LayoutInflater.from(this).inflate(
					R.layout.popup_friends_more, null);
			morePopup = new PopupWindow(root, Utils.dip2px(this, 140),
					WindowManager.LayoutParams.WRAP_CONTENT);
			morePopup.setOutsideTouchable(true);
			morePopup.setFocusable(true);
			morePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					final WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.alpha = 1f;
					getWindow().setAttributes(lp);
				}
			});
		}
		morePopup.setBackgroundDrawable(new ColorDrawable(0x00000000));

		// Dims the whole activity window to 40% while the popup is open; the dismiss listener
		// undoes this.
		final WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);

		// Drops the 140dp-wide popup 10dp below the anchor and shifts it 95dp left, so it hangs
		// under and to the left of the button.
		morePopup.showAsDropDown(v, -Utils.dip2px(this, 95), Utils.dip2px(
				this, 10));
	}
	@Override
	public void onBackPressed() {
		// A back press closes an open popup first and only finishes the activity when no popup is
		// showing.
		if (null != morePopup && morePopup.isShowing()) {
			morePopup.dismiss();
			return;
		}
		super.onBackPressed();
	}
	
	/**
	 * Dispatches clicks by view id for the header, the tabs and the three popup buttons; unknown
	 * ids return without action.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.friends_list_back://返回
			this.finish();
			break;
		case R.id.friends_list_search://查找

			// Searching is refused until a load has filled allFriends.
			if(allFriends==null||allFriends.size()==0){
				Toast.makeText(FriendsListActivity.this, "没有好友可以查找！", Toast.LENGTH_SHORT).show();
				break;
			}
			
			Intent intent = new Intent(FriendsListActivity.this,SearchFriend_Activity.class);
			startActivity(intent);
			break;
		case R.id.friends_list_more:// 更多
			// A second tap on "more" closes the open popup instead of reopening it.
			if (null != morePopup && morePopup.isShowing()) {
				morePopup.dismiss();
				break;
			}
			showMorePopup(view);
			break;
			
		case R.id.friends_list_grouping:// 分组分类
			viewPager.setCurrentItem(0);
			break;
		case R.id.friends_list_all:// 全部
			viewPager.setCurrentItem(1);
			break;
			
		// popup_friends_more的弹出三个按钮事件
		case R.id.popup_friends_more_add:
			// Popup buttons can only be clicked while the popup exists and shows, so morePopup is
			// non-null here.
			morePopup.dismiss();
			startActivity(new Intent(FriendsListActivity.this,SearchFriend_Activity.class));
			break;
		case R.id.popup_friends_more_invite:
			morePopup.dismiss();
			startActivity(new Intent(FriendsListActivity.this,InviteFriendActivity.class));
			break;
		case R.id.popup_friends_more_grouping://完善好友分组
			morePopup.dismiss();
			Intent addfenzhu = new Intent();
			addfenzhu.setClass(this, GT_fenzhuguanli.class);
			startActivity(addfenzhu);
			break;		
			
		default:
			return;
		}
	}
	
	
	//初始化
	private void initListViews() {
		// inflater must be set before the index listener below is created, because that listener's
		// field initializers inflate its popup view.
		inflater = LayoutInflater.from(this);
		LinearLayout ll=(LinearLayout) inflater.inflate(R.layout.viewpager_friends_list_grouping, null);
		groupingList = (ExpandableListView) ll.findViewById(R.id.viewpager_expandablelistview);
		groupingList.setGroupIndicator(null);
		groupingList.setDivider(null);
		List<View> lists = new ArrayList<View>();
		lists.add(ll);
		RelativeLayout rl = (RelativeLayout) inflater
				.inflate(R.layout.viewpager_friends_list_all, null);
		allList = (ExpandableListView) rl
				.findViewById(R.id.viewpager_friends_all_expandablelistview);
		assortView = (AssortView) rl
				.findViewById(R.id.viewpager_friends_all_assort);
		// 触摸字母索引时定位到对应分组，并弹框显示所选字母
		assortView.setOnTouchAssortListener((new OnTouchAssortListener() {
			// Inflated once when the listener is created; each letter popup reuses this view.
			View view = inflater.inflate(R.layout.popwindow_alert_dialog_menu,
					null);
			TextView textView = (TextView) view.findViewById(R.id.popwindow_alert_dialog_menu_content);
			PopupWindow popup;

			@Override
			public void onTouchReleased() {
				// Nulling the popup makes the next touch create and show a new one.
				if (null != popup)
					popup.dismiss();
				popup = null;
			}

			@Override
			public void onLetterSelected(String letter) {
				// Yields -1 while the adapter has not been built yet or when the letter has no
				// section, and then the list does not jump.
				int position = allAdapter == null ? -1 : allAdapter.getPinyinList().getAssortList().indexOf(letter);
				if (position != -1) {
					allList.setSelectedGroup(position);
				}

				if (null != popup) {
					textView.setText(letter);
				} else {
					// The 120×120 px popup is shown at the window centre on the first letter of a
					// touch; later letters only update its text.
					popup = new PopupWindow(view, 120, 120,false);
					popup.showAtLocation(getWindow().getDecorView(),Gravity.CENTER, 0, 0);// 定位到父容器上面
				}
				textView.setText(letter);
			}
		}));
		lists.add(rl);
		// Page 0 is the grouping list and page 1 the alphabetical list, matching selectTab and the
		// tab clicks.
		viewPager.setAdapter(new JXPagerAdapter(lists));
		viewPager.setCurrentItem(0);
	}
	
	
	
	
	//以下为生命周期
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friends_list);
		//保存当前活体
		MyApplication.getInstance().addActivity(this);
		initViews();		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Makes the next instance of this screen reload from the network in onResume.
		app.setNeedRefreshFriends(true);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// app is assigned in initViews during onCreate, which always runs before the first
		// onResume.
		if(app.isNeedRefreshFriends()){
			progressDialog = new ProgressDialog(this);  
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);  
			progressDialog.setTitle("提示");  
			progressDialog.setMessage("正在加载数据...");  
			progressDialog.setIcon(R.drawable.xiang);  
			progressDialog.setIndeterminate(true);  
			progressDialog.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
							boolean flag = true;//标识网络是否正常
							// Each URL appends the session id as a ;jsessionid path parameter,
							// then the user id as the yhid query parameter.
							String groups1 = com.zenvito.Http.MYURL.FRIEND_LIST_URL+";jsessionid="+sessionId+"?yhid="+userId;
							
							final String groups2 = com.zenvito.Http.MYURL.FRIEND_GROUP_URL+";jsessionid="+sessionId+"?yhid="+userId;
							// Groups are parsed before friends; if either parse throws, message 10
							// is sent and flag stops the grouping step.
							try {
								ArrayList<GT_fenz_Bean> groups = new ArrayList<GT_fenz_Bean>();
								groups = GT_Fenz_XML.parseGroups(FriendsListActivity.this, groups2);
								ArrayList<GT_FriendList_Bean> arr = new ArrayList<GT_FriendList_Bean>();
								arr = GT_FriendList_XML.parseFriends(FriendsListActivity.this, groups1);
								
								// The local list shadows the field here, so it is copied into the
								// field before being cached per user.
								if(groups != null)
								{
									FriendsListActivity.this.groups = groups;
									
									//缓存分组集合
									FileOperation.saveGroup(FriendsListActivity.this.groups, userId);
								}
								
								if(arr != null && arr.size() >= 1)
								{
									FriendsListActivity.this.allFriends = arr;
									
									FileOperation.saveFriend(FriendsListActivity.this.allFriends, userId);
									
									//缓存好友集合
									MyApplication.getInstance().setFriendList(allFriends);
								}
							} catch (Exception e) {
								e.printStackTrace();
								handler.sendEmptyMessage(10);//网络异常
								flag = false;
							}
							
							// Past the inner try, groups names the activity field again. If it is
							// still null there, the size check throws, and the outer catch sends
							// message 10.
							if(flag)//网络正常，联网取好友、分组
							{
								groupedFriends.clear();//清除之前数据！！！	
								// With no groups, message 0 is sent at once with empty grouped
								// lists, so the alphabetical page still fills.
								if(groups.size() == 0){
									handler.sendEmptyMessage(0);//发送成功
								}
								if(groups.size() >0){
									// 开始对好友各自分组，得到groupedFriends集合
									for (int i = 0; i < groups.size(); i++) 
									{
										ArrayList<GT_FriendList_Bean> arr = new ArrayList<GT_FriendList_Bean>();
										
										for (int j = 0; j < allFriends.size(); j++) 
										{
											// A friend falls into a group when the group's id
											// equals the friend's getFriendId. Friends whose id
											// matches no group appear only on the alphabetical
											// page.
											if(((GT_fenz_Bean) groups.get(i)).getGroupId() == allFriends.get(j).getFriendId())
											{
												arr.add(allFriends.get(j));
											}
										}
										groupedFriends.add(arr);
									}								
									// With at least one group, message 0 is sent once grouping is done.
									handler.sendEmptyMessage(0);//发送成功
								}														
							}
						
						
						
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(10);//失败
					}				
				}
			}).start();
		}
	}
}
