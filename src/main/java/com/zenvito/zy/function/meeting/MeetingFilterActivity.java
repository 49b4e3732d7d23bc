/*
 * Screen that collects meeting filters (credits, department, region, start date), searches on a
 * background thread and shows the results across three swipeable tabs. onCreate inflates one
 * layout with a filter panel and a results panel. initViews, initDisplaySize and initTabs then
 * wire the views, sizes and tab animations. The helper listener classes in this package read and
 * write the package-private fields directly. The finish click passes the filter strings to
 * startSearch, FilterSearchThread fills resultList and the tab lists, and ResultHandler swaps the
 * filter panel for the results panel.
 */
package com.zenvito.zy.function.meeting;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvito.friendscircle.BMapApiDemoApp;
import com.zenvito.zy.function.adapter.JXPagerAdapter;
import com.zenvito.zy.function.forum.test.ConnectionUtil;
import com.zenvito.zy.function.forum.test.JXPostSQLiteDatabase;
import com.zenvito.zy.function.meeting.test.Adapter_MeetingList1;
import com.zenvito.zy.function.meeting.test.MeetingIdBean;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.ArrayWheelAdapter;
import kankan.wheel.widget.WheelView;

/**
 * 会议筛选事件
 */
public class MeetingFilterActivity extends Activity {

	/**
	 * Two panels of the same inflated layout; onClick and ResultHandler switch between them by
	 * making one GONE and the other VISIBLE.
	 */
	LinearLayout filterLayout, statusLayout;
	ViewPager viewPager;
	private ImageView filterButton;
	private View slider;
	/**
	 * Pixel width from DisplayMetrics, used for the slider size and the tab animation distances.
	 */
	private int screenWidth;

	/**
	 * The three result pages in ViewPager order: firstPage at index 0, secondPage at 1, thirdPage
	 * at 2.
	 */
	private List pageViews;
	private PagerAdapter pagerAdapter;
	private View secondPage;
	private View firstPage;
	private View thirdPage;
	/**
	 * Empty-state texts that ResultHandler shows when the matching tab list has no meetings.
	 */
	TextView secondEmptyText, firstEmptyText, thirdEmptyText;
	private TextView beingTab;
	private TextView beforeTab;
	private TextView afterTab;

	/**
	 * Tab header colours loaded in initTabs and applied by selectTab.
	 */
	private int selectedColor;
	private int unselectedColor;

	/**
	 * Slider animations named slideFromtoTo by tab index, built in initTabs with fill-after so the
	 * slider stays at the end offset.
	 */
	private Animation slide0to1;
	private Animation slide0to2;
	private Animation slide1to0;
	private Animation slide1to2;
	private Animation slide2to0;
	private Animation slide2to1;

	private JXPostSQLiteDatabase database;

	/**
	 * Starts as today and is replaced by DateSetListener; pickedMonth is 1-based while
	 * DatePickerDialog takes a 0-based month.
	 */
	int pickedYear, pickedMonth, pickedDay;
	String selectedDate;

	/**
	 * Created for each search in startSearch and dismissed by ResultHandler.
	 */
	ProgressDialog progressDialog;

	/**
	 * Rebuilt by ResultHandler after each successful search, one for each non-empty tab list.
	 */
	Adapter_MeetingList1 secondAdapter, firstAdapter, thirdAdapter;
	ListView secondListView, firstListView, thirdListView;

	/**
	 * Caption inside the current picker window, reassigned by createPickerWindow, so the scroll
	 * listeners write to the latest window.
	 */
	TextView cityNameText;

	private View filterView;
	private TextView creditsYesText;
	private TextView creditsNoText;

	/**
	 * Labels for the chosen department, sub-department, province, city and date; the reset click
	 * hides them all.
	 */
	TextView departmentText, subDepartmentText, provinceText, cityText,
			startTimeText;

	private TextView timeText;
	private TextView resetText;
	private TextView finishText;

	/**
	 * Clear icon for the date filter: DateSetListener shows it, and the clear and reset clicks
	 * hide it.
	 */
	ImageView clearImage;

	private int colorMoreMain;
	private int colorTextGray;

	/**
	 * Display size in pixels from initDisplaySize; the picker window takes the full width and half
	 * the height.
	 */
	private int displayWidth;
	private int displayHeight;

	/**
	 * Names last confirmed in a picker window, written by ConfirmClickListener; they start empty
	 * so the labels are blank at startup.
	 */
	String provinceName = "";
	String cityName = "";
	String departmentName = "";
	String subDepartmentName = "";

	/**
	 * Created once in initViews with today's date and shown by the time click.
	 */
	private Dialog picker;


	/**
	 * Looks up the filter-panel views and seeds the labels with the current names; it must run
	 * after setContentView because findViewById searches the content view.
	 */
	private void initViews() {
		creditsYesText = (TextView) findViewById(R.id.dialog_meeting_status_text_hascredits);
		creditsNoText = (TextView) findViewById(R.id.dialog_meeting_status_text_nocredits);

		departmentText = (TextView) findViewById(R.id.meeting_status_text_department);
		departmentText.setText(departmentName);
		subDepartmentText = (TextView) findViewById(R.id.meeting_status_text_subdepartment);
		subDepartmentText.setText(subDepartmentName);
		provinceText = (TextView) findViewById(R.id.meeting_status_text_province);
		provinceText.setText(provinceName);
		cityText = (TextView) findViewById(R.id.meeting_status_text_city);
		cityText.setText(cityName);

		timeText = (TextView) findViewById(R.id.meeting_status_text_time);
		startTimeText = (TextView) findViewById(R.id.meeting_status_text_startTime);
		clearImage = (ImageView) findViewById(R.id.meeting_status_image_clear);

		resetText = (TextView) findViewById(R.id.dialog_meeting_status_text_reset);
		finishText = (TextView) findViewById(R.id.dialog_meeting_status_text_finish);

		colorMoreMain = getResources().getColor(R.color.text_more_main);
		colorTextGray = getResources().getColor(R.color.text_text_gray);

		filterButton = (ImageView) findViewById(R.id.meeting_status_filter);
		// DatePickerDialog expects a 0-based month, so the pickedMonth - 1 below undoes the +1
		// applied here.
		final Calendar c = Calendar.getInstance();
		pickedYear = c.get(Calendar.YEAR);
		pickedMonth = c.get(Calendar.MONTH) + 1;
		pickedDay = c.get(Calendar.DAY_OF_MONTH);

		picker = new DatePickerDialog(this, new DateSetListener(this),
				pickedYear, pickedMonth - 1,
				pickedDay);
	}


	/**
	 * 选中tab
	 */
	final void selectTab(int arg0) {
		// The offset is the new tab minus the old tab and picks the slider animation. For example,
		// going from tab 2 to tab 0 gives -2 and plays slide2to0. Selecting the tab already
		// selected does nothing.
		if (selectedTab != arg0) {
			int offset = arg0 - selectedTab;
			switch (arg0) {
			case 0:
				beingTab.setTextColor(selectedColor);
				beforeTab.setTextColor(unselectedColor);
				afterTab.setTextColor(unselectedColor);
				if (offset == -1) {
					slider.startAnimation(slide1to0);
				} else if (offset == -2) {
					slider.startAnimation(slide2to0);
				}
				break;
			case 1:
				beingTab.setTextColor(unselectedColor);
				beforeTab.setTextColor(selectedColor);
				afterTab.setTextColor(unselectedColor);
				if (offset == -1) {
					slider.startAnimation(slide2to1);
				} else if (offset == 1) {
					slider.startAnimation(slide0to1);
				}
				break;
			case 2:
				beingTab.setTextColor(unselectedColor);
				beforeTab.setTextColor(unselectedColor);
				afterTab.setTextColor(selectedColor);
				if (offset == 1) {
					slider.startAnimation(slide1to2);
				} else if (offset == 2) {
					slider.startAnimation(slide0to2);
				}
				break;
			}
			// Stored only after the animation is chosen, because offset depends on the previous
			// value.
			selectedTab = arg0;
		}
	}

	/**
	 * Tab indexes, equal to the ViewPager page positions 0 to 2.
	 */
	int selectedTab = STATUS_IS_BEING;
	final static int STATUS_IS_BEING = 0;
	final static int STATUS_IS_BEFORE = 1;
	final static int STATUS_IS_AFTER = 2;

	// Wheel scrolled flag
	boolean wheelScrolling = false;

	// City
	void setWheelItems(WheelView wheel, String[][] groups, int parent, int child) {
		// Builds a fresh adapter over groups[parent], so parent must be a valid row index. The
		// wheel then starts on the middle entry: a row of 5 names starts at index 2, and a row of
		// 1 at index 0.
		ArrayWheelAdapter adapter = new ArrayWheelAdapter(this,
				groups[parent]);
		adapter.b(18);

		wheel.setViewAdapter(adapter);
		wheel.setCurrentItem((groups[parent].length) / 2);
	}

	// country
	final void setWheelItems(WheelView wheel, String[][] groups, int parent) {
		// Same refill as the four-argument form; CountryChangedListener and CountryScrollListener
		// call it after the first wheel moves.
		ArrayWheelAdapter adapter = new ArrayWheelAdapter(this,
				groups[parent]);
		adapter.b(18);
		wheel.setViewAdapter(adapter);
		wheel.setCurrentItem((groups[parent].length) / 2);
	}


	/**
	 * Full display size from Display.getSize, used for the picker window's width and height and
	 * for its showAtLocation offset.
	 */
	private void initDisplaySize() {
		Display display = getWindowManager().getDefaultDisplay();
		Point outSize = new Point();
		display.getSize(outSize);
		displayWidth = outSize.x;
		displayHeight = outSize.y;
	}


	/**
	 * Credit filter sent to startSearch: "Y", "N", or "" for no choice.
	 */
	String creditsFilter = "";
	/**
	 * Mode 1 highlights the has-credits option, 2 highlights the no-credits option, and 3 clears
	 * both; any other value changes nothing.
	 */
	private void setCreditsSelected(int arg0) {
		switch (arg0) {
		case 1:
			creditsYesText.setSelected(true);
			creditsNoText.setSelected(false);
			creditsYesText.setTextColor(colorMoreMain);
			creditsNoText.setTextColor(colorTextGray);
			creditsFilter = "Y";
			break;
		case 2:
			creditsYesText.setSelected(false);
			creditsNoText.setSelected(true);
			creditsYesText.setTextColor(colorTextGray);
			creditsNoText.setTextColor(colorMoreMain);
			creditsFilter = "N";
			break;
		case 3:
			creditsYesText.setSelected(false);
			creditsNoText.setSelected(false);
			creditsYesText.setTextColor(colorTextGray);
			creditsNoText.setTextColor(colorTextGray);
			creditsFilter = "";
			break;
		}
	}

	/**
	 * Sets up the tab headers, the slider under them, its six animations, and the three result
	 * pages with their item click listeners.
	 */
	private void initTabs() {
		// Tabs
		beingTab = (TextView) findViewById(R.id.meeting_status_being);
		beingTab.setOnClickListener(tabClickListener);
		beforeTab = (TextView) findViewById(R.id.meeting_status_before);
		beforeTab.setOnClickListener(tabClickListener);
		afterTab = (TextView) findViewById(R.id.meeting_status_after);
		afterTab.setOnClickListener(tabClickListener);

		// Setup viewPager
		viewPager = (ViewPager) findViewById(R.id.meeting_status_viewpager);
		slider = findViewById(R.id.meeting_status_slider);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels; // 获取分辨率宽度
		// The slider is a quarter of the screen wide and about 2dp high (density * 2, rounded),
		// indented by 1/24 of the width. Example: 1080 px gives a 270 px slider indented 45 px,
		// which centres it under a 360 px tab.
		int sliderWidth = screenWidth / 4;
		int sliderHeight = (int) (2 * metrics.density + 0.5F);
		int marginLeft = screenWidth / 24;

		RelativeLayout.LayoutParams sliderLayoutParams = (RelativeLayout.LayoutParams) slider
				.getLayoutParams();
		sliderLayoutParams.width = sliderWidth;
		sliderLayoutParams.height = sliderHeight;
		sliderLayoutParams.setMargins(marginLeft, 0, 0, 0);
		slider.setLayoutParams(sliderLayoutParams);

		// Each tab is a third of the screen wide, so the animations move the slider by whole tab
		// widths; two-tab jumps take 400 ms instead of 300.
		int tabWidth = screenWidth / 3;
		slide1to0 = new TranslateAnimation(tabWidth, 0, 0, 0);
		slide1to0.setFillAfter(true);
		slide1to0.setDuration(300);
		slide2to0 = new TranslateAnimation(tabWidth * 2, 0, 0, 0);
		slide2to0.setFillAfter(true);
		slide2to0.setDuration(400);
		slide0to1 = new TranslateAnimation(0, tabWidth, 0, 0);
		slide0to1.setFillAfter(true);
		slide0to1.setDuration(300);
		slide2to1 = new TranslateAnimation(tabWidth * 2, tabWidth, 0, 0);
		slide2to1.setFillAfter(true);
		slide2to1.setDuration(300);
		slide0to2 = new TranslateAnimation(0, tabWidth * 2, 0, 0);
		slide0to2.setFillAfter(true);
		slide0to2.setDuration(400);
		slide1to2 = new TranslateAnimation(tabWidth, tabWidth * 2, 0, 0);
		slide1to2.setFillAfter(true);
		slide1to2.setDuration(300);

		selectedColor = getResources().getColor(R.color.text_forum_check);
		unselectedColor = getResources().getColor(R.color.text_forum_no_check);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		LayoutInflater inflater = LayoutInflater.from(this);
		// All three pages inflate the same layout. Index 0 shows firstList, index 1 shows
		// secondList, and index 2 shows thirdList.
		pageViews = new ArrayList<View>();
		firstPage = inflater.inflate(R.layout.meeting_pager_layout2, null);
		firstListView = (ListView) firstPage
				.findViewById(R.id.meeting_pager_listview2);
		firstEmptyText = (TextView) firstPage
				.findViewById(R.id.meeting_pager_text2);
		firstListView.setDivider(null);
		pageViews.add(firstPage);
		secondPage = inflater.inflate(R.layout.meeting_pager_layout2, null);
		secondListView = (ListView) secondPage
				.findViewById(R.id.meeting_pager_listview2);
		secondEmptyText = (TextView) secondPage
				.findViewById(R.id.meeting_pager_text2);
		secondListView.setDivider(null);
		pageViews.add(secondPage);
		thirdPage = inflater.inflate(R.layout.meeting_pager_layout2, null);
		thirdListView = (ListView) thirdPage
				.findViewById(R.id.meeting_pager_listview2);
		thirdEmptyText = (TextView) thirdPage
				.findViewById(R.id.meeting_pager_text2);
		thirdListView.setDivider(null);
		pageViews.add(thirdPage);

		pagerAdapter = new JXPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		beingTab.setTextColor(selectedColor);

		// The listeners keep the list objects themselves. They see new results only because
		// distributeMeetings clears and refills these same instances instead of replacing the
		// fields.
		secondListView.setOnItemClickListener(new MyItemClickListener(
				this, secondList));
		firstListView.setOnItemClickListener(new MyItemClickListener(this,
				firstList));
		thirdListView.setOnItemClickListener(new MyItemClickListener(this,
				thirdList));
	}

	/**
	 * Department filter sent to startSearch; ConfirmClickListener mode 1 sets it and the reset
	 * click clears it.
	 */
	String departmentFilter = "";

	/**
	 * Group 1 loads sub-department rows, group 2 loads city rows, and any other number returns
	 * null. groups[i] is always read alongside getItems(group)[i], so both arrays must share order
	 * and length.
	 */
	private String[][] getGroups(int group) {
		String[][] items = null;
		if (group == 1) {
			items = DataUtils.getSubDepartmentGroups(this);
		} else if (group == 2) {
			items = DataUtils.getCityGroups(this);
		}
		return items;
	}

	private String[] getItems(int group) {
		String[] items = null;
		if (group == 1) {
			items = DataUtils.getDepartments(this);
		} else if (group == 2) {
			items = DataUtils.getProvinces(this);
		}
		return items;
	}


	/**
	 * Builds a new three-wheel picker on every call: group 1 for departments, group 2 for regions.
	 * The first wheel shows items. The second and third wheels are refilled from groups rows by
	 * the changed and scroll listeners, which share the wheelScrolling flag. ConfirmClickListener
	 * reads only the first two wheels.
	 */
	private PopupWindow createPickerWindow(int group) {
		String[][] groups = getGroups(group);
		String[] items = getItems(group);
		PopupWindow window = new PopupWindow(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.cities_layout, null);
		window.setContentView(view);


		cityNameText = (TextView) view.findViewById(R.id.tv_cityName);

		WheelView countries = (WheelView) view.findViewById(R.id.country);
		countries.setVisibleItems(3);
		countries.setViewAdapter(new CountryAdapter(this, this, items));
		WheelView cities = (WheelView) view.findViewById(R.id.city);
		cities.setVisibleItems(0);
		countries.a(new CountryChangedListener(this,
				cities, groups));
		countries.a(new CountryScrollListener(this,
				cities, groups, countries, items));

		WheelView ccity = (WheelView) view.findViewById(R.id.ccity);
		ccity.setVisibleItems(0);
		cities.a(new CityChangedListener(this,
				ccity, groups, countries));
		cities.a(new CityScrollListener(this,
				ccity, groups, countries, cities, items));
		ccity.a(new DistrictScrollListener(this,
				items, countries, groups, cities));

		countries.setCurrentItem(1);

		TextView ok = (TextView) view.findViewById(R.id.tv_ok);
		TextView quxiao = (TextView) view.findViewById(R.id.tv_quxiao);
		ok.setOnClickListener(new ConfirmClickListener(this, group,
				items, countries, groups, cities, window));
		quxiao.setOnClickListener(new CancelClickListener(this, window));

		// Full screen width and half the display height.
		window.setWidth(displayWidth);
		window.setHeight(displayHeight / 2);
		window.setFocusable(true);
		window.setTouchable(true);
		window.setOutsideTouchable(true);

		return window;
	}


	/**
	 * Region filters from ConfirmClickListener mode 2; cityFilter becomes 不限 when 全国 was picked.
	 * dateFilter comes from DateSetListener.
	 */
	String provinceFilter = "", cityFilter = "";
	String dateFilter = "";
	/**
	 * 网络搜索
	 *
	 * @param credits
	 * @param department
	 * @param province
	 * @param city
	 * @param date
	 */
	public void startSearch(String credits, String department, String province,
			String city, String date) {
		// Without a network only a toast appears and no thread starts, so resultList keeps its
		// previous contents. Otherwise the spinner stays up until ResultHandler dismisses it on
		// the thread's message.
		if (!ConnectionUtil.isNetworkAvailable(this)) {
			Toast.makeText(this, "您的网络未连接，请检查网络设置！", Toast.LENGTH_SHORT)
					.show();
		} else {
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setTitle("提示");
			progressDialog.setMessage("正在加载数据...");
			progressDialog.setIcon(R.drawable.xiang);
			progressDialog.setIndeterminate(true);
			progressDialog.show();

			FilterSearchThread test = new FilterSearchThread(this, credits, department, province, city,
					date);
			test.start();
		}
	}

	/**
	 * Latest search result from FilterSearchThread; onClick checks its size before letting the
	 * filter button return to the results panel.
	 */
	List resultList = new ArrayList();
	/**
	 * Shared with the Adapter_MeetingList1 instances and emptied before each new search.
	 */
	SparseArray selectedMap = new SparseArray();

	/**
	 * Meeting ids per tab: distributeMeetings fills them on the search thread, and ResultHandler
	 * and MyItemClickListener read them.
	 */
	List secondList = new ArrayList();
	List firstList = new ArrayList();
	List thirdList = new ArrayList();

	/**
	 * Built during activity construction on the main thread, so FilterSearchThread's messages are
	 * handled on that thread.
	 */
	Handler resultHandler = new ResultHandler(this);
	/**
	 * 按各个Tab进行分类
	 *
	 * @param rawList
	 * @param list2
	 * @param list1
	 * @param list3
	 */
	public void distributeMeetings(List rawList, List list2, List list1,
			List list3) {
		// Existing contents are cleared so that a new search replaces the previous ids instead of
		// adding to them.
		if (rawList != null && rawList != null) {
			if (list2 != null) {
				list2.clear();
			} else {
				list2 = new ArrayList();
			}
			if (list1 != null) {
				list1.clear();
			} else {
				list1 = new ArrayList();
			}
			if (list3 != null) {
				list3.clear();
			} else {
				list3 = new ArrayList();
			}

			// Each meeting id goes to one list by type: 1 into list2, 2 into list1, and anything
			// else into list3. Example: types [1, 2, 5] with ids [7, 8, 9] give list2 [7], list1
			// [8] and list3 [9].
			for (int i = 0; i < rawList.size(); i++) {
				int status = ((MeetingIdBean) rawList.get(i)).getType();
				int id = ((MeetingIdBean) rawList.get(i)).getMeetingId();

				if (status == 1) {
					list2.add(id);
				} else if (status == 2) {
					list1.add(id);
				} else {
					list3.add(id);
				}
			}
		}
	}

	/**
	 * Shared by the three tab headers; it only moves the ViewPager, and the page change that
	 * follows calls selectTab.
	 */
	private View.OnClickListener tabClickListener = new TabClickListener(this);

	/**
	 * Dispatches on the clicked view's id; ids not listed fall through to the empty default.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.meeting_status_back:
			finish();
			break;
		case R.id.meeting_status_filter:
			// Going from the filter panel back to the results is allowed only when the last search
			// returned meetings.
			if (statusLayout.getVisibility() == View.VISIBLE) {
				filterLayout.setVisibility(View.VISIBLE);
				statusLayout.setVisibility(View.GONE);
			} else if (filterLayout.getVisibility() == View.VISIBLE) {
				if (resultList != null && resultList.size() > 0) {
					filterLayout.setVisibility(View.GONE);
					statusLayout.setVisibility(View.VISIBLE);
				} else {
					Toast.makeText(this, "您还未点击完成进行会议筛选！", Toast.LENGTH_LONG)
							.show();
				}
			}
			break;
		case R.id.dialog_meeting_status_text_hascredits:
			setCreditsSelected(1);
			break;
		case R.id.dialog_meeting_status_text_nocredits:
			setCreditsSelected(2);
			break;
		case R.id.meeting_status_text_specialty:
			// A new picker window is built on every click and shown at the bottom centre of
			// filterView, with a y offset of minus the display height.
			PopupWindow departmentWindow = createPickerWindow(1);
			departmentWindow.showAtLocation(filterView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, -(displayHeight));
			break;
		case R.id.meeting_status_text_area:
			PopupWindow cityWindow = createPickerWindow(2);
			cityWindow.showAtLocation(filterView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, -(displayHeight));
			break;
		case R.id.meeting_status_text_time:
			picker.show();
			break;
		// Removes only the date filter; the other filters stay.
		case R.id.meeting_status_image_clear:
			startTimeText.setText("");
			dateFilter = "";
			clearImage.setVisibility(View.GONE);
			break;
		// Hides every chosen label and empties all five filter strings, but keeps stored names
		// such as provinceName.
		case R.id.dialog_meeting_status_text_reset:
			setCreditsSelected(3);
			clearImage.setVisibility(View.GONE);
			startTimeText.setVisibility(View.GONE);
			departmentText.setVisibility(View.GONE);
			subDepartmentText.setVisibility(View.GONE);
			provinceText.setVisibility(View.GONE);
			cityText.setVisibility(View.GONE);
			creditsFilter = "";
			departmentFilter = "";
			provinceFilter = "";
			cityFilter = "";
			dateFilter = "";
			break;
		case R.id.dialog_meeting_status_text_finish:
			// At least one filter must be non-empty. selectedMap is emptied before searching, so
			// adapters built from the new results start without old entries.
			if (creditsFilter.equals("") && departmentFilter.equals("")
					&& provinceFilter.equals("") && cityFilter.equals("")
					&& dateFilter.equals("")) {
				Toast.makeText(this, "您未选择任何条件！", Toast.LENGTH_LONG).show();
			} else {
				if (selectedMap != null) {
					selectedMap.clear();
				} else {
					selectedMap = new SparseArray();
				}
				startSearch(creditsFilter, departmentFilter,
						provinceFilter, cityFilter, dateFilter);
			}
			break;
		default:
			break;
		}
	}



	/**
	 * The content view is set before initViews and initTabs because both use findViewById on it.
	 * filterView is also kept as the anchor for picker windows.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		filterView = LayoutInflater.from(this).inflate(
				R.layout.dialog_meeting_status, null);
		filterLayout = (LinearLayout) filterView
				.findViewById(R.id.meeting_status_filter_layout);
		statusLayout = (LinearLayout) filterView
				.findViewById(R.id.meeting_status_linear);
		database = ((BMapApiDemoApp) getApplication()).getDatabase();
		MyApplication.getInstance().addActivity(this);
		setContentView(filterView);
		initViews();
		initDisplaySize();
		initTabs();
	}


}
