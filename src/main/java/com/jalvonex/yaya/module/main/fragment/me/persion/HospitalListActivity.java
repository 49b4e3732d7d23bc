/*
 * Shows hospitals near the device's location and lets the user pick one plus a level. On startup
 * it asks for location permission and starts the shared LocationManager. The first successful fix
 * stores mLatLng, starts a nearby keyword search and builds the list adapter. PoiSearch delivers
 * each result to onGetPoiResult, which turns it into LocationEntity rows, replaces or appends the
 * list, and advances pageNum for the next load-more. Tapping a named row opens the level dialog.
 * The chosen level is either saved to the server for a logged-in user, which also updates the
 * cached user, or returned to the caller as a HospitalEntity with result code 1002, as is a
 * SearchClickEvent received by onCliclLevel.
 */
package com.jalvonex.yaya.module.main.fragment.me.persion;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.constant.AppDataManager;
import com.jalvonex.yaya.dialog.HospitalLevelDialog;
import com.jalvonex.yaya.event.SearchClickEvent;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;
import com.jalvonex.yaya.model.UserInfo;
import com.jalvonex.yaya.module.login.register.HospitalEntity;
import com.jalvonex.yaya.module.main.fragment.me.persion.serach.SerachHospitalActivity;
import com.jalvonex.yaya.model.HospitalLevelEntity;
import com.jalvonex.yaya.utils.PermissionManager;
import com.jalvonex.yaya.utils.SnackbarUtils;
import com.jalvonex.yaya.utils.ToastUitls;
import com.jalvonex.yaya.widget.EmptyViewLayout;
import com.jalvonex.yaya.widget.baidu.GpsEntity;
import com.jalvonex.yaya.widget.baidu.LocationManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.permission.Permission;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import jx.doctor.R;

import lib.ys.util.res.DrawableUtils;

/**
 * 医院列表
 */

public class HospitalListActivity extends BaseActivity implements OnGetPoiSearchResultListener {


    /**
     * KHospital is both the toolbar title and the keyword of every nearby search.
     */
    protected final String KHospital = DrawableUtils.getString(R.string.hospital);
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.list_hospital)
    RecyclerView listHospital;
    @BindView(R.id.smart_layout)
    SmartRefreshLayout smartLayout;
    /**
     * Null until the first successful location fix, and never changed after it; while null,
     * searchHospital starts no search.
     */
    protected LatLng mLatLng;
    /**
     * Row last tapped; the level callback and returnResult read its name, so it must be set before
     * the dialog is shown.
     */
    private LocationEntity checkEntity;
    private HospitalLevelDialog dialog;
    private PoiSearch mSearch;
    private HospitalAdapter adapter;
    /**
     * Zero-based page for the next search: onGetPoiResult increments it after each result and
     * pull-to-refresh resets it to 0.
     */
    private int pageNum = 0;

    /**
     * Level picked in the dialog; while null, returnResult fills the level with empty strings.
     */
    private HospitalLevelEntity.PropListBean levelBean;


    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, HospitalListActivity.class));
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter; the one network call goes straight through HttpClient in moditfy.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hospital_list;
    }

    @Override
    protected void initView() {
        initToolBar(toolbar);
        toolbarTitle.setText(KHospital);
        setVisibility(toolbarBack, true);
        // Refresh restarts at page 0 so the list is replaced; load-more reuses pageNum, which
        // already points at the next page after the last result.
        smartLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 0;
                searchHospital(KHospital);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                searchHospital(KHospital);
            }
        });

    }

    @Override
    protected void initData() {
        // Location updates start only once permission is granted; on denial only a snackbar is
        // shown and no search is started.
        PermissionManager.requestPermission(this, new PermissionManager.Callback() {
            @Override
            public void permissionSuccess() {
                LocationManager.inst().start();
            }

            @Override
            public void permissionFailed() {
                SnackbarUtils.snackShort(toolbar, "获取定位权限失败！");
            }
        }, Permission.Group.LOCATION);
        // The listener may be called off the main thread, so the body is posted with runOnUiThread
        // before it touches views or fields.
        LocationManager.inst().setLocationListener(new LocationManager.OnLocationListener() {
            @Override
            public void location(final GpsEntity gps) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (gps.isSuccess()) {
                            // Once the adapter exists later fixes are ignored, so the list and
                            // mLatLng come from the first successful fix only.
                            if (adapter != null) return;
                            mLatLng = new LatLng(gps.getLatitude(), gps.getLongitude());
                            searchHospital(KHospital);
                            // The first successful fix builds the adapter and starts the search.
                            // onGetPoiResult uses the adapter, so it is created in this same
                            // runnable.
                            adapter = new HospitalAdapter(mLatLng, null);
                            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // The parameter shadows the field, so the activity's adapter
                                    // is named outright; header rows carry no name and are
                                    // skipped.
                                    LocationEntity entity = HospitalListActivity.this.adapter.getData().get(position);
                                    if (entity.getName() == null) return;
                                    checkEntity = entity;
                                    dialog.show(getSupportFragmentManager(), "");
                                }
                            });
                            listHospital.setLayoutManager(new LinearLayoutManager(HospitalListActivity.this));
                            listHospital.setAdapter(adapter);
                        } else {
                            // A failed fix is handled like a missing search result: a snackbar
                            // plus the empty view if the adapter already exists.
                            HospitalListActivity.this.onGetPoiResult(null);
                        }
                    }
                });

            }
        });
        // Every searchNearby call made on mSearch reports back to this activity's onGetPoiResult.
        mSearch = PoiSearch.newInstance();
        mSearch.setOnGetPoiSearchResultListener(this);
        dialog = new HospitalLevelDialog();
        dialog.setOnItemClickCallback(new HospitalLevelDialog.OnLevelCallback() {
            @Override
            public void onLevelCheck(int position, HospitalLevelEntity.PropListBean bean) {
                levelBean = bean;
                // Logged-in users save the choice on the server; anyone else gets it returned to
                // the calling screen.
                if (AppDataManager.getInstance().isLogin()) {
                    // The level id is sent as a decimal string, for example id 3 becomes "3".
                    moditfy(checkEntity.getName(), bean.getId() + "");
                } else {
                    returnResult();
                }
            }
        });

    }

    /**
     * Sends the hospital name and level id; the cached user is only updated in onComplete, and
     * success and error both close the screen.
     */
    private void moditfy(String name, String levelId) {
        HttpClient.getApiService().modifyHospital(name, levelId)
                .compose(bindLifecycle())
                .compose(ResultTransformer.<String>transformer())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String result) {

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        LogUtils.d("修改成功");
                        // Mirrors the saved choice into the cached user: the name comes from
                        // checkEntity and the level fields from levelBean, creating a
                        // SystemPropertiesBean if the user has none.
                        AppDataManager.getInstance().getUser().setHospital(checkEntity.getName());
                        if (AppDataManager.getInstance().getUser().getSystemProperties() == null) {
                            UserInfo.SystemPropertiesBean systemPropertiesBean = new UserInfo.SystemPropertiesBean();
                            systemPropertiesBean.setId(levelBean.getId());
                            systemPropertiesBean.setPicture(levelBean.getPicture());
                            systemPropertiesBean.setPropValue(levelBean.getPropValue());
                            AppDataManager.getInstance().getUser().setSystemProperties(systemPropertiesBean);
                        } else {
                            AppDataManager.getInstance().getUser().getSystemProperties().setId(levelBean.getId());
                            AppDataManager.getInstance().getUser().getSystemProperties().setPicture(levelBean.getPicture());
                            AppDataManager.getInstance().getUser().getSystemProperties().setPropValue(levelBean.getPropValue());
                        }
                        AppDataManager.getInstance().updataUser();
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Failure leaves the cached user unchanged and still closes the screen
                        // after a toast.
                        ToastUitls.show(HospitalListActivity.this, "修改失败");
                        finish();
                    }
                });
    }

    /**
     * Needs mSearch set first; without mLatLng it only ends the refresh indicator. Asks for up to
     * 12 results per page within 10000 metres of the fix, nearest first.
     */
    protected void searchHospital(String keyWord) {
        if (mLatLng == null) {
            smartLayout.finishRefresh();
            smartLayout.finishLoadMore();
            return;
        }
        PoiNearbySearchOption nearybyOption = new PoiNearbySearchOption()
                .location(mLatLng)
                .pageCapacity(12)
                .keyword(keyWord)
                .radius(10000)
                .pageNum(pageNum)
                .sortType(PoiSortType.distance_from_near_to_far);
        // The search is asynchronous; its outcome arrives in onGetPoiResult.
        mSearch.searchNearby(nearybyOption);
    }


    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // A null result only comes from a failed fix here; the refresh indicators are not finished
        // on this path.
        if (poiResult == null) {
            SnackbarUtils.snackShort(toolbar, "无法获取定位相关信息");
            // the adapter only exists after a successful location
            if (adapter != null) {
                adapter.setEmptyView(new EmptyViewLayout(this, "暂无相关数据"));
            }
            return;
        }
        // Runs before pageNum is incremented below, so stopRefresh can tell whether a refresh or a
        // load-more just ended.
        stopRefresh();
        List<LocationEntity> list;
        // Page 0 adds two type 0 rows that carry only a section label and no name. Results A, B, C
        // become [first header, A, second header, B, C], so only the first hit sits under the
        // first header; with no results only the first header is added.
        if (pageNum == 0) {
            list = new ArrayList<>();
            List<PoiInfo> poiInfos = poiResult.getAllPoi();
            if (poiInfos != null) {
                for (PoiInfo info : poiInfos) {
                    LocationEntity locationEntity = new LocationEntity();
                    locationEntity.setName(info.name);
                    locationEntity.setAddress(info.address);
                    locationEntity.setLocation(info.location);
                    locationEntity.setType(1);
                    list.add(locationEntity);
                }
            }

            LocationEntity locationEntity = new LocationEntity();
            locationEntity.setType(0);
            locationEntity.setSeletion("推荐医院");
            list.add(0, locationEntity);

            LocationEntity aroundLocation = new LocationEntity();
            aroundLocation.setType(0);
            aroundLocation.setSeletion("附近医院");
            if (list.size() > 1) {
                list.add(2, aroundLocation);
            }

        } else {
            // Later pages append plain type 1 rows with no headers; an empty page adds nothing but
            // still advances pageNum.
            list = new ArrayList<>();
            List<PoiInfo> poiInfos = poiResult.getAllPoi();
            if (poiInfos != null && poiInfos.size() > 0) {
                for (PoiInfo info : poiInfos) {
                    LocationEntity locationEntity = new LocationEntity();
                    locationEntity.setName(info.name);
                    locationEntity.setAddress(info.address);
                    locationEntity.setLocation(info.location);
                    locationEntity.setType(1);
                    list.add(locationEntity);
                }

            }
        }
        adapter.setEmptyView(new EmptyViewLayout(this, "暂无相关数据"));
        // Page 0 replaces the adapter data and later pages append; both move pageNum on so the
        // next load-more asks for the following page.
        if (pageNum == 0) {
            adapter.setNewData(list);
            pageNum++;
        } else {
            adapter.addData(list);
            pageNum++;
        }


    }

    /**
     * Only nearby list results are used; the detail and indoor callbacks do nothing.
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    /**
     * Packs checkEntity's name and the chosen level into a HospitalEntity under key "data" and
     * closes with result code 1002.
     */
    protected void returnResult() {
        HospitalEntity entity = new HospitalEntity();
        entity.setName(checkEntity.getName());
        HospitalEntity.Level level = new HospitalEntity.Level();
        if (levelBean == null) {
            level.setId("");
            level.setPicture("");
            level.setPropValue("");
        } else {
            level.setId(levelBean.getId() + "");
            level.setPicture(levelBean.getPicture());
            level.setPropValue(levelBean.getPropValue());
        }

        entity.setLevel(level);

        setResult(1002, new Intent().putExtra("data", entity));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location updates and releases the search; mSearch is null-checked because it is
        // only created in initData.
        LocationManager.inst().stop();
        if (mSearch != null) {
            mSearch.destroy();
        }
    }


    /**
     * Also stops location updates, since no fix after the first is used once results arrive. Page
     * 0 ends the refresh indicator and any other page ends load-more, so pageNum must still hold
     * the page just loaded.
     */
    public void stopRefresh() {
        LocationManager.inst().stop();
        // The view may already have been unbound, for example when a result arrives late.
        if (smartLayout == null) return;
        if (pageNum == 0) {
            smartLayout.finishRefresh();
        } else {
            smartLayout.finishLoadMore();
        }
    }

    @OnClick({R.id.hospital_search, R.id.toolbar_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.hospital_search:
                // The search screen's choice returns here as a SearchClickEvent handled by
                // onCliclLevel.
                SerachHospitalActivity.newInstance(this);
                break;
            case R.id.toolbar_back:
                this.onBackPressed();
                break;
        }
    }

    @Subscribe
    public void onCliclLevel(SearchClickEvent event) {
        HospitalEntity entity = new HospitalEntity();
        if (event.checkEntity == null) {
            entity.setName("");
        } else {
            entity.setName(event.checkEntity.getName());
        }
        HospitalEntity.Level level = new HospitalEntity.Level();
        if (event.bean == null) {
            level.setId("");
            level.setPicture("");
            level.setPropValue("");
        } else {
            level.setId(event.bean.getId() + "");
            level.setPicture(event.bean.getPicture());
            level.setPropValue(event.bean.getPropValue());
        }

        entity.setLevel(level);

        setResult(1002, new Intent().putExtra("data", entity));
        finish();

    }
}
