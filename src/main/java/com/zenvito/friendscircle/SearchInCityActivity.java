package com.zenvito.friendscircle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lets the user pick a place from a point-of-interest search in 广州 and returns it to the caller in
 * a "data" bundle. The first row always means "no location".
 */
public class SearchInCityActivity extends MapActivity implements
        AdapterView.OnItemClickListener {
    /**
     * Rows for the list, each a HashMap with "Name" and "address". Index 0 is the fixed "不显示位置"
     * row, so row i>0 holds poiInfos entry i-1.
     */
    ArrayList poiItems;
    public static String[] placeholders = new String[0];
    MapView mapView = null;
    MKSearch search = null;
    /**
     * Row whose check box is ticked. onItemClick reads it to untick the old row, and getView also
     * updates it.
     */
    int selectedPosition = 0;
    /**
     * Selection passed in by the caller. getView ticks the row whose address and name both equal
     * these two fields.
     */
    String currentAddressSpecific = "";
    String currentName = "不显示位置";

    EditText searchInput;
    Button searchButton;
    ListView resultList;
    Button clearButton;

    @Override
    protected boolean isRouteDisplayed() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title must be requested before setContentView, and its layout can only be set
        // after it.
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
        backToSendTwitter.setOnClickListener(new SearchInCityActivity$1(this));
        // The caller must pass a "data" bundle extra, or bundleExtra is null here.
        Bundle bundleExtra = getIntent().getBundleExtra("data");
        currentAddressSpecific = bundleExtra.getString("addressSpecific", "");
        currentName = bundleExtra.getString("address", "不显示位置");
        // Runs after the views are bound because it attaches listeners to searchInput, clearButton
        // and searchButton.
        setupMapAndSearch();
    }

    private void setupMapAndSearch() {
        BMapApiDemoApp app = (BMapApiDemoApp) this.getApplication();
        // The map manager lives on the application. It is created once and reused by later
        // instances of this activity.
        if (app.mapManager == null) {
            app.mapManager = new BMapManager(getApplication());
            app.mapManager.init(app.mapKey,
                    new BMapApiDemoApp.MyGeneralListener());
        }
        // Started here and in onResume, stopped in onPause.
        app.mapManager.start();
        super.initMapActivity(app.mapManager);
        mapView = (MapView) findViewById(R.id.bmapView);
        mapView.setBuiltInZoomControls(true);
        mapView.setDrawOverlayWhenZooming(true);

        // 初始化搜索模块，注册事件监听
        MKSearch.setPoiPageCapacity(20);
        // Results arrive asynchronously in the listener given to init, in pages of at most 20
        // POIs.
        search = new MKSearch();
        search.init(app.mapManager, new SearchInCityActivity$2(this));

        searchInput.addTextChangedListener(new SearchInCityActivity$3(this));
        clearButton.setOnClickListener(new SearchInCityActivity$4(this));
        searchButton.setOnClickListener(new SearchInCityActivity$5(this));

        // 默认在广州检索"小区"
        search.poiSearchInCity("广州", "小区");
    }

    /**
     * Set by the search listener just before it calls populateList, which reads its size.
     */
    ArrayList poiInfos = null;
    ListView mlistView = null;

    /**
     * 填充结果列表
     */
    final void populateList() {
        // 将搜索得到的结果用adapter封装好，传给resultList
        poiItems = new ArrayList();
        // Row 0 is present even when the search found nothing. Its empty address is what the
        // caller gets back for it.
        HashMap t = new HashMap();
        t.put("Name", "不显示位置");
        t.put("address", "");
        poiItems.add(t);
        MyApplication.getInstance().refresh();
        // POIs are appended after row 0, so list positions are one more than poiInfos indexes.
        for (int i = 0; i < poiInfos.size(); i++) {
            HashMap h = new HashMap();
            h.put("Name", ((MKPoiInfo) poiInfos.get(i)).name);
            h.put("address", ((MKPoiInfo) poiInfos.get(i)).address);
            poiItems.add(h);
        }
        SearchInCityActivity$MyAdapter adapter = new SearchInCityActivity$MyAdapter(this, SearchInCityActivity.this);
        // A new adapter is set on every search result, replacing the previous rows.
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView av, View v, int position, long id) {

        ListView listView = (ListView) av;

        // Tapping the row that is already selected skips the check box updates but still returns
        // it.
        if (selectedPosition != position) {
            // 将原先的去掉
            int proPosition = selectedPosition
                    - listView.getFirstVisiblePosition();// 改变了，去掉原先的
            if (proPosition >= 0) {
                View newView = listView.getChildAt(proPosition);
                if (newView != null) {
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

        Intent i = new Intent();
        Bundle bu = new Bundle();
        bu.putString("addressSpecific",
                (String) ((HashMap) poiItems.get(position)).get("address"));
        // Row 0 returns an empty "address" to mean no location. Its "addressSpecific" is also
        // empty.
        if (position == 0) {
            bu.putString("address", "");
        } else {
            bu.putString("address",
                    (String) ((HashMap) poiItems.get(position)).get("Name"));
        }

        i.putExtra("data", bu);
        // Returned under "data", the same key onCreate reads.
        setResult(Activity.RESULT_OK, i);
        finish();
    }

    @Override
    protected void onPause() {
        BMapApiDemoApp app = (BMapApiDemoApp) this.getApplication();
        // Uses the manager created in setupMapAndSearch. It is started again in onResume.
        app.mapManager.stop();
        super.onPause();
    }

    @Override
    protected void onResume() {
        BMapApiDemoApp app = (BMapApiDemoApp) this.getApplication();
        app.mapManager.start();
        super.onResume();
    }

}
