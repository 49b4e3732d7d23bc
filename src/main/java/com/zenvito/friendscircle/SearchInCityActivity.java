/*
 * Lets the user pick a place from a Baidu POI search in 广州 and returns the choice to the caller as
 * an activity result. onCreate reads the current selection from the "data" bundle and calls
 * setupMapAndSearch, which starts the map manager kept on the application object, registers
 * PoiSearchListener and fires a default search for 小区. Each successful search refills poiInfos and
 * calls populateList, which builds poiItems and attaches MyAdapter; the adapter pre-checks the row
 * matching the incoming selection. onItemClick packs the tapped row's name and address into the
 * result and finishes, while onPause and onResume stop and restart the shared manager.
 */
package com.zenvito.friendscircle;

import android.app.Activity;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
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
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchInCityActivity extends MapActivity implements
        AdapterView.OnItemClickListener {
    /**
     * Rows shown in the list, each a HashMap with keys "Name" and "address"; populateList always
     * puts the 不显示位置 row with an empty address at index 0, so list position equals index here.
     */
    ArrayList poiItems;
    public static String[] placeholders = new String[0];
    MapView mapView = null;
    MKSearch search = null;
    /**
     * List position whose checkbox is checked; getView sets it when a row matches the incoming
     * selection, and onItemClick moves it.
     */
    int selectedPosition = 0;
    /**
     * Incoming selection from the caller; getView compares it with each row's address and name to
     * decide which checkbox starts checked.
     */
    String currentAddressSpecific = "";
    String currentName = "不显示位置";

    EditText searchInput;
    Button searchButton;
    ListView resultList;
    Button clearButton;

    @Override
    protected boolean isRouteDisplayed() {
        // No route is drawn on this map, so the map activity is told none is displayed.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.poisearch);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title1);
        MyApplication.getInstance().addActivity(this);
        // 隐藏帮助按钮
        ((Button) findViewById(R.id.imageButton_help)).setVisibility(View.GONE);

        Button backToSendTwitter = (Button) findViewById(R.id.imageButton_back);
        // 初始化控件
        TextView titleText = (TextView) findViewById(R.id.Titletext);
        clearButton = (Button) findViewById(R.id.button1);
        clearButton.setVisibility(View.GONE);
        searchInput = (EditText) findViewById(R.id.et_1);
        searchButton = (Button) findViewById(R.id.search);
        resultList = (ListView) findViewById(R.id.listView2);
        titleText.setText("所在位置");
        backToSendTwitter.setOnClickListener(new BackClickListener(this));
        // The launching intent must carry a Bundle under "data"; the defaults below apply only
        // when that bundle lacks the keys.
        Bundle bundleExtra = getIntent().getBundleExtra("data");
        currentAddressSpecific = bundleExtra.getString("addressSpecific", "");
        currentName = bundleExtra.getString("address", "不显示位置");
        // Runs after the views above are found, because it attaches listeners to searchInput,
        // clearButton and searchButton.
        setupMapAndSearch();
    }

    private void setupMapAndSearch() {
        BMapApiDemoApp app = (BMapApiDemoApp) this.getApplication();
        // The manager is created and initialised only once and stored on the application, so later
        // visits reuse it; start() runs on every call.
        if (app.mapManager == null) {
            app.mapManager = new BMapManager(getApplication());
            app.mapManager.init(app.mapKey,
                    new BMapApiDemoApp.MyGeneralListener());
        }
        app.mapManager.start();
        super.initMapActivity(app.mapManager);
        mapView = (MapView) findViewById(R.id.bmapView);
        mapView.setBuiltInZoomControls(true);
        mapView.setDrawOverlayWhenZooming(true);

        // 初始化搜索模块，注册事件监听
        MKSearch.setPoiPageCapacity(20);
        search = new MKSearch();
        // Results arrive later through PoiSearchListener.onGetPoiResult rather than as a return
        // value, so the list is filled asynchronously.
        search.init(app.mapManager, new PoiSearchListener(this));

        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        clearButton.setOnClickListener(new ClearClickListener(this));
        searchButton.setOnClickListener(new SearchClickListener(this));

        // 默认在广州检索"小区"
        search.poiSearchInCity("广州", "小区");
    }

    /**
     * Raw MKPoiInfo results of the last successful search; null until the first result arrives,
     * and populateList is only called after it is assigned.
     */
    ArrayList poiInfos = null;
    ListView mlistView = null;

    /**
     * 填充结果列表
     */
    final void populateList() {
        // 将搜索得到的结果用adapter封装好，传给resultList
        poiItems = new ArrayList();
        // The fixed 不显示位置 row goes first, so a search returning three POIs yields four rows at
        // positions 0 to 3, and an empty result still leaves this one row.
        HashMap t = new HashMap();
        t.put("Name", "不显示位置");
        t.put("address", "");
        poiItems.add(t);
        MyApplication.getInstance().refresh();
        for (int i = 0; i < poiInfos.size(); i++) {
            HashMap h = new HashMap();
            h.put("Name", ((MKPoiInfo) poiInfos.get(i)).name);
            h.put("address", ((MKPoiInfo) poiInfos.get(i)).address);
            poiItems.add(h);
        }
        // The adapter reads poiItems from the activity on each call, so poiItems must be complete
        // before it is attached; the item listener is set again on every refill.
        MyAdapter adapter = new MyAdapter(this, SearchInCityActivity.this);
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView av, View v, int position, long id) {

        ListView listView = (ListView) av;

        // Only a change of selection touches checkboxes; tapping the already selected row goes
        // straight to returning the result.
        if (selectedPosition != position) {
            // 将原先的去掉
            int proPosition = selectedPosition
                    - listView.getFirstVisiblePosition();// 改变了，去掉原先的
            // getChildAt counts only visible rows, so the old position is shifted by the first
            // visible one: selected 5 with row 3 on top gives child 2. A negative value or a null
            // child means the old row is off screen and has no view to uncheck.
            if (proPosition >= 0) {
                View newView = listView.getChildAt(proPosition);
                if (newView != null) {
                    // getView sets each checkbox's id to its list position, so findViewById with
                    // the position finds it.
                    CheckBox newCb = (CheckBox) newView
                            .findViewById(selectedPosition);
                    if (newCb != null) {
                        newCb.setChecked(false);
                    }
                }
            }
            CheckBox sCb = (CheckBox) v.findViewById(position);
            if (sCb != null) {
                sCb.setChecked(true);// 改变新
            }
            // 改变
            selectedPosition = position;
        }

        // The result always carries both keys: row 0 gives an empty address and an empty
        // addressSpecific, any other row its POI name and address.
        Intent i = new Intent();
        Bundle bu = new Bundle();
        bu.putString("addressSpecific",
                (String) ((HashMap) poiItems.get(position)).get("address"));
        if (position == 0) {
            bu.putString("address", "");
        } else {
            bu.putString("address",
                    (String) ((HashMap) poiItems.get(position)).get("Name"));
        }

        i.putExtra("data", bu);
        // The result is set before finish() so the caller receives it with RESULT_OK.
        setResult(Activity.RESULT_OK, i);
        finish();
    }

    @Override
    protected void onPause() {
        // Stops the manager started in setupMapAndSearch while the screen is not in front;
        // onResume starts it again.
        BMapApiDemoApp app = (BMapApiDemoApp) this.getApplication();
        app.mapManager.stop();
        super.onPause();
    }

    @Override
    protected void onResume() {
        BMapApiDemoApp app = (BMapApiDemoApp) this.getApplication();
        app.mapManager.start();
        super.onResume();
    }

    /**
     * Closes the screen without setting a result, so the caller gets no "data" bundle back.
     */
    static class BackClickListener implements View.OnClickListener {
        final SearchInCityActivity activity;
        BackClickListener(SearchInCityActivity searchincityactivity) {
    		 this.activity = searchincityactivity;
    	}

        @Override
        public void onClick(View view) {
            activity.finish();
        }
    }

    /**
     * Only the POI callback does work; the route and address callbacks do nothing.
     */
    static class PoiSearchListener implements MKSearchListener {
        final SearchInCityActivity activity;
        PoiSearchListener(SearchInCityActivity searchincityactivity) {
    		 this.activity = searchincityactivity;
    	}

        @Override
    	public void onGetWalkingRouteResult(MKWalkingRouteResult res,
                                            int error) {
        }

        @Override
        public void onGetTransitRouteResult(MKTransitRouteResult res,
                                            int error) {
        }

        @Override
        public void onGetPoiResult(MKPoiResult res, int type, int error) {
            // A nonzero error code or a missing result shows a toast and leaves the current list
            // as it is.
            if(error != 0 || res == null) {
                Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
            } else {
    			// A fresh list replaces the old one, so results never pile up across searches.
    			activity.poiInfos = new ArrayList();
                if(res.getCurrentNumPois() > 0) {
    				activity.poiInfos.addAll(res.getAllPoi());
                } else if(res.getCityListNum() > 0) {
                    String s = "\u5728";
                    for(int i = 0; i < res.getCityListNum(); i++) {
                        s += res.getCityListInfo(i).city;
                        s += ",";
                    }

                    s += "找到结果";
                    Toast.makeText(activity, s, Toast.LENGTH_LONG).show();
                }
    			// populateList runs for every non-error result, including empty ones; any
    			// exception from it is printed instead of escaping the search callback.
    			try {
    				activity.populateList();
    			} catch(Exception exception) {
    				exception.printStackTrace();
    			}
            }
        }

        @Override
        public void onGetDrivingRouteResult(MKDrivingRouteResult res,
                                            int error) {
        }

        @Override
        public void onGetAddrResult(MKAddrInfo arg0, int arg1) {

        }
    }

    static class SearchTextWatcher implements TextWatcher {
        final SearchInCityActivity activity;
        SearchTextWatcher(SearchInCityActivity searchincityactivity) {
    		 this.activity = searchincityactivity;
    	}

        @Override
        public void afterTextChanged(Editable s) {
            String searchCity = "广州";
            String searchPlace = activity.searchInput.getText().toString();
            // Every edit that leaves text starts a new search in 广州 with that text and shows the
            // clear button; emptying the box only hides the button and keeps the last results.
            if(searchPlace.length() > 0) {
                activity.clearButton.setVisibility(View.VISIBLE);
                activity.search.poiSearchInCity(searchCity, searchPlace);
            } else {
                activity.clearButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int j,
                                      int k) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int j, int k) {
        }
    }

    static class ClearClickListener implements View.OnClickListener {
        final SearchInCityActivity activity;
        ClearClickListener(SearchInCityActivity searchincityactivity) {
    		 this.activity = searchincityactivity;
    	}

        @Override
        public void onClick(View view) {
            // Emptying the text fires afterTextChanged, which hides this button; no search is
            // sent.
            activity.searchInput.setText("");
        }
    }

    static class SearchClickListener implements View.OnClickListener {
        final SearchInCityActivity activity;
        SearchClickListener(SearchInCityActivity searchincityactivity) {
    		 this.activity = searchincityactivity;
    	}

        @Override
        public void onClick(View view) {
            // Searches 广州 for 小区, the same query as the default search at startup.
            String searchCity = "广州";
            String searchPlace = "小区";
            activity.search.poiSearchInCity(searchCity, searchPlace);
        }
    }

    /**
     * Draws poiItems rows, reusing recycled views through their ViewHolder tags.
     */
    public static class MyAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        final SearchInCityActivity activity;

        public MyAdapter(SearchInCityActivity searchincityactivity, Context context) {
    		activity = searchincityactivity;
    		inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Reads the activity's current poiItems on each call, so the count follows the latest
            // populateList.
            return activity.poiItems.size();
        }

        @Override
        public Object getItem(int position) {
            // No item or id is provided; onItemClick reads poiItems by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

    	@Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A view is inflated only when none is recycled; its three child views are looked up
            // once and cached in the holder tag.
            if (convertView == null) {
                holder = new ViewHolder(activity);
                convertView = inflater.inflate(R.layout.myaddress_listitem,
                        null);
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.text_view_name);
                holder.addressView = (TextView) convertView
                        .findViewById(R.id.text_view_address);
                holder.checkBox = (CheckBox) convertView
                        .findViewById(R.id.myaddress_check);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            holder.nameView.setText((String) (((HashMap) activity.poiItems.get(position))
                    .get("Name")));
            holder.addressView.setText((String) ((HashMap) activity.poiItems
            		.get(position)).get("address"));
            // 设置checkbox
            if (activity.currentAddressSpecific.equals(((HashMap) activity.poiItems.get(position))
                    .get("address"))
                    && activity.currentName.equals(((HashMap) activity.poiItems.get(position))
                    .get("Name"))) {// 相等则设置为被选择
                // Address and name must both match the incoming selection; the matching row also
                // becomes selectedPosition so onItemClick can later uncheck it.
                holder.checkBox.setChecked(true);
                activity.selectedPosition = position;
            } else {
                // Recycled views keep the previous row's check state, so non-matching rows are
                // reset explicitly.
                holder.checkBox.setChecked(false);
            }
            // The id is reset to the position on every bind, so onItemClick finds this checkbox
            // with findViewById(position).
            holder.checkBox.setId(position);
            // A non-focusable checkbox lets a tap on the row reach the ListView's item click
            // listener.
            holder.checkBox.setFocusable(false);

            return convertView;
        }

    }

    /**
     * Caches the three child views of one row so getView skips findViewById on recycled views.
     */
    public static final class ViewHolder {
    	final SearchInCityActivity activity;
    	public TextView nameView;
        public TextView addressView;
        public CheckBox checkBox;
    	public ViewHolder(SearchInCityActivity searchincityactivity) {
    	activity = searchincityactivity;
    	}
    }
}
