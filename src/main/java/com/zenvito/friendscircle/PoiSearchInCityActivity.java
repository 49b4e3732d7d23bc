/*
 * Lets the user pick a place by searching points of interest in one hard-coded city through the
 * Baidu map SDK. It lists the hits with one radio button per row and, on a tap, stores the chosen
 * name in MyApplication and opens PublishedActivity. onCreate binds the views and then calls
 * initMap, which starts the shared map manager, creates the MKSearch with its listener, wires the
 * keyword box and buttons, and fires a first search. Results arrive in onGetPoiResult, go into
 * poiInfos, and populateResultList rebuilds displayItems, which the adapter reads by position.
 * selectedPosition is shared by the adapter's radio listener and onItemClick so that one row stays
 * checked.
 */
package com.zenvito.friendscircle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.zenvito.testpic.PublishedActivity;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class PoiSearchInCityActivity extends MapActivity implements
		AdapterView.OnItemClickListener {

	EditText keywordInput = null;
	Button clearButton = null;
	Button searchButton = null;
	ListView resultList = null;
	ArrayList displayItems;
	ListView listView = null;
	public static String[] emptyStrings = new String[0];

	MapView mapView = null;
	MKSearch search = null;

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Must run after onCreate has bound keywordInput, clearButton and searchButton, because it
	 * attaches listeners to them.
	 */
	private void initMap() {
		BMapApiDemoApp app = (BMapApiDemoApp) this.getApplication();
		// The manager lives on the application object, so it is created and initialised once and
		// reused, while start is called on every entry.
		if (app.mapManager == null) {
			app.mapManager = new BMapManager(getApplication());
			app.mapManager.init(app.mapKey,
					new BMapApiDemoApp.MyGeneralListener());
		}
		app.mapManager.start();
		// 如果使用地图SDK，请初始化地图Activity
		super.initMapActivity(app.mapManager);
		mapView = (MapView) findViewById(R.id.bmapView);
		mapView.setBuiltInZoomControls(true);
		// 设置启用内置的缩放控件
		// 覆盖物绘制模式修改
		mapView.setDrawOverlayWhenZooming(true);
		// Each result page holds up to 20 POIs.
		MKSearch.setPoiPageCapacity(20);
		search = new MKSearch();
		search.init(app.mapManager, new MKSearchListener() {
			@Override
			public void onGetAddrResult(MKAddrInfo res, int error) {
			}

			@Override
			public void onGetPoiResult(MKPoiResult res, int type, int error) {
				// A non-zero error code or a missing result only shows the not-found toast,
				// leaving poiInfos and the list as they were.
				if (error != 0 || res == null) {
					Toast.makeText(PoiSearchInCityActivity.this, "抱歉，未找到结果",
							Toast.LENGTH_LONG).show();
					return;
				}
				// poiInfos is replaced on every good result; if neither branch below adds
				// anything, the list rebuilds with just the "no location" row.
				poiInfos = new ArrayList();
				// 找到地点,获取当前页数据
				if (res.getCurrentNumPois() > 0) {
					// 取出列表
					poiInfos.addAll(res.getAllPoi());
				} else if (res.getCityListNum() > 0) {
					// 获取在哪些城市找到
					String strInfo = "在";
					// When the keyword matched only in other cities, each city name gets a
					// trailing comma, e.g. cities A and B give "在A,B,找到结果".
					for (int i = 0; i < res.getCityListNum(); i++) {
						strInfo += res.getCityListInfo(i).city;
						strInfo += ",";
					}
					strInfo += "找到结果";
					Toast.makeText(PoiSearchInCityActivity.this, strInfo,
							Toast.LENGTH_LONG).show();
				}

				// Errors while building the list are printed and swallowed so the SDK callback
				// returns normally.
				try {
					populateResultList();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult result,
					int error) {
			}

			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult result,
					int error) {
			}

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult result,
					int error) {
			}

		});

		keywordInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable text) {
				// Every edit that leaves text starts a new search, so typing sends one request per
				// change; emptying the box only hides the clear button and keeps the old list.
				String string = keywordInput.getText().toString();
				if (string.length() > 0) {
					clearButton.setVisibility(View.VISIBLE);
					search.poiSearchInCity("广州", string);
				} else {
					clearButton.setVisibility(View.GONE);
				}
			}
		});

		clearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Setting empty text fires afterTextChanged, which hides this button.
				keywordInput.setText("");
			}

		});

		searchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Runs the same fixed-keyword query as the startup search, not the typed text.
				search.poiSearchInCity("广州", "小区");
			}
		});

		// First search, so the list fills before the user types anything.
		search.poiSearchInCity("广州", "小区");

	}

	/**
	 * Row 0 is always the "no location" entry with an empty address, so a POI's row is its index
	 * plus one until a nameless POI is skipped. A new adapter is set each time, and
	 * selectedPosition keeps its old value.
	 */
	final void populateResultList() {
		// 将搜索结果放入displayItems中，首项为“不显示位置”
		displayItems = new ArrayList();

		HashMap tmpitem = new HashMap();
		tmpitem.put("Name", "不显示位置");
		tmpitem.put("address", "");
		displayItems.add(tmpitem);

		for (int i = 0; i < poiInfos.size(); i++) {
			HashMap item = new HashMap();
			String buslineName = ((MKPoiInfo) poiInfos.get(i)).name;
			item.put("Name", buslineName);
			item.put("address", ((MKPoiInfo) poiInfos.get(i)).address);
			// POIs with a null name are dropped and later entries shift up one row.
			if (buslineName != null) {
				displayItems.add(item);
			}

		}
		// The adapter reads displayItems through the activity, so it must only be set after the
		// list above is built.
		MyAdapter adapter = new MyAdapter(this, this);
		resultList.setAdapter(adapter);
		resultList.setOnItemClickListener(this);
	}

	ArrayList poiInfos = null;
	/**
	 * Starts at 0, so the "no location" row is checked at first.
	 */
	int selectedPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A custom title must be requested before setContentView, and setFeatureInt can only apply
		// the title layout after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.poisearch);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title1);

		// 设置应用程序的Activity
		MyApplication.getInstance().addActivity(this);

		Button help = (Button) this.findViewById(R.id.imageButton_help);
		help.setVisibility(View.GONE);

		Button imageButton_back = (Button) this
				.findViewById(R.id.imageButton_back);
		TextView label = (TextView) this.findViewById(R.id.Titletext);
		clearButton = (Button) findViewById(R.id.button1);
		// Hidden until the keyword box has text.
		clearButton.setVisibility(View.GONE);
		keywordInput = (EditText) findViewById(R.id.et_1);
		searchButton = (Button) findViewById(R.id.search);
		resultList = (ListView) findViewById(R.id.listView2);

		label.setText("所在位置");

		// Back opens a new PublishedActivity instead of finishing this one.
		imageButton_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(PoiSearchInCityActivity.this,
						PublishedActivity.class);
				PoiSearchInCityActivity.this.startActivity(it);
			}
		});

		initMap();
	}

	/**
	 * Caches a row's three views in the row's tag, so recycled rows skip findViewById.
	 */
	public static final class ViewHolder {
		final PoiSearchInCityActivity activity;

		public ViewHolder(PoiSearchInCityActivity activity) {
			this.activity = activity;
		}

		public RadioButton radioButton;
		public TextView nameView;
		public TextView addressView;
	}

	public static class MyAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		final PoiSearchInCityActivity activity;

		public MyAdapter(PoiSearchInCityActivity activity, Context context) {
			this.activity = activity;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return activity.displayItems.size();
		}

		@Override
		public Object getItem(int position) {
			// onItemClick works from the position, so item and id are not used.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder(activity);
				convertView = inflater.inflate(R.layout.myaddress_listitem,
						null);
				viewHolder.nameView = (TextView) convertView
						.findViewById(R.id.text_view_name);
				viewHolder.addressView = (TextView) convertView
						.findViewById(R.id.text_view_address);
				viewHolder.radioButton = (RadioButton) convertView
						.findViewById(R.id.myaddress_check);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.nameView.setText((String) ((HashMap) activity.displayItems
					.get(position)).get("Name"));
			viewHolder.addressView
					.setText((String) (((HashMap) activity.displayItems
							.get(position)).get("address")));
			viewHolder.radioButton.setFocusable(false);
			// The button's view id is set to its row position, so findViewById(position) on that
			// row finds it; both uncheck paths rely on this.
			viewHolder.radioButton.setId(position);
			// Recycled rows get their checked state recomputed from selectedPosition.
			viewHolder.radioButton.setChecked(position == activity.selectedPosition);
			viewHolder.radioButton
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton cb,
								boolean isChecked) {
							// Unchecks the previous row's button only if that row is on screen:
							// with selected 5 and first visible 3, index is 2; a row above gives a
							// negative index, one below gives a null child.
							if (isChecked) {
								if (activity.selectedPosition != -1) {
									ListView listView = activity.resultList;
									int index = activity.selectedPosition
											- listView.getFirstVisiblePosition();
									if (index >= 0) {
										View v = listView.getChildAt(index);
										if (v != null) {
											RadioButton radioButton = (RadioButton) v
													.findViewById(activity.selectedPosition);
											if (radioButton != null) {
												radioButton.setChecked(false);
											}
										}
									}
								}
								// The id equals the row position, set just above.
								activity.selectedPosition = cb.getId();
							}
						}
					});
			return convertView;
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		ListView listView = (ListView) parent;

		// Same uncheck-then-check steps as the radio listener, so tapping anywhere on a row moves
		// the selection.
		if (selectedPosition != position) {
			int index = selectedPosition
					- listView.getFirstVisiblePosition();
			if (index >= 0) {
				View v = listView.getChildAt(index);
				if (v != null) {
					RadioButton radioButton = (RadioButton) v
							.findViewById(selectedPosition);
					if (radioButton != null) {
						radioButton.setChecked(false);
					}
				}
			}
			RadioButton radioButton = (RadioButton) view.findViewById(position);
			if (radioButton != null) {
				radioButton.setChecked(true);
			}
			selectedPosition = position;
		}
		// Row 0 clears the location name; any other row stores that row's name.
		if (position == 0) {
			MyApplication.getInstance().setLocationName("");
		} else {
			MyApplication.getInstance().setLocationName(
					(String) ((HashMap) displayItems.get(position))
							.get("Name"));
		}

		Intent intent = new Intent(this, PublishedActivity.class);
		startActivity(intent);

	}

	/**
	 * 生命周期管理
	 */
	@Override
	protected void onPause() {
		// 暂停时停止地图管理器
		BMapApiDemoApp app = (BMapApiDemoApp) this.getApplication();
		// Stops the shared manager while paused; onResume starts it again.
		app.mapManager.stop();
		super.onPause();
	}

	@Override
	protected void onResume() {
		BMapApiDemoApp app = (BMapApiDemoApp) this.getApplication();
		app.mapManager.start();
		// 恢复时重新启动地图管理器
		super.onResume();
	}

}
