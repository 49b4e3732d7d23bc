/*
 * Searches for hospitals near the device that match a typed keyword, and lets the user pick one,
 * with a level, as their own hospital. The first location fix stores the position, starts a nearby
 * Baidu POI search and builds the list adapter. Results arrive in onGetPoiResult, which fills or
 * extends the list page by page. Tapping a row, or accepting the keyword itself when nothing is
 * found, sets checkEntity and opens the level dialog. The chosen level is either saved to the
 * server and the cached user or passed on directly, and a SearchClickEvent is posted in both
 * cases.
 */
package com.jalvonex.yaya.module.main.fragment.me.persion.serach;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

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
import com.jalvonex.yaya.base.BaseFragment;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.constant.AppDataManager;
import com.jalvonex.yaya.model.UserInfo;
import com.jalvonex.yaya.dialog.AlertDialogUtils;
import com.jalvonex.yaya.dialog.HospitalLevelDialog;
import com.jalvonex.yaya.event.SearchClickEvent;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;
import com.jalvonex.yaya.module.main.fragment.me.persion.LocationEntity;
import com.jalvonex.yaya.model.HospitalLevelEntity;
import com.jalvonex.yaya.utils.PermissionManager;
import com.jalvonex.yaya.utils.ToastUitls;
import com.jalvonex.yaya.widget.EmptyViewLayout;
import com.jalvonex.yaya.widget.baidu.GpsEntity;
import com.jalvonex.yaya.widget.baidu.LocationManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.permission.Permission;

import java.util.ArrayList;
import java.util.List;

import jx.doctor.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述: 搜索医院
 */
public class SearchHospitalFragment extends BaseFragment implements OnGetPoiSearchResultListener {

    @BindView(R.id.smart_layout)
    SmartRefreshLayout smartLayout;
    @BindView(R.id.list_search)
    RecyclerView listSearch;


    /**
     * Created in initData and destroyed in onDestroy; every search goes through it and reports
     * back to this fragment as its listener.
     */
    private PoiSearch mSearch;
    private HospitaSearchAdapter searchAdapter;
    private String keyWord;
    /**
     * Index of the next page to request: 0 before the first result, raised by one on each non-null
     * result, and reset to 0 by a refresh.
     */
    private int pageNum = 0;
    /**
     * Null until the first location fix, and searchHospital does nothing while it is null.
     */
    protected LatLng mLatLng;

    /**
     * Level picked in the dialog; moditfy's completion handler copies its id, picture and value
     * into the cached user.
     */
    private HospitalLevelEntity.PropListBean levelBean;
    /**
     * Hospital the level dialog applies to, set by a row tap or by accepting the keyword when a
     * search finds nothing.
     */
    private LocationEntity checkEntity;

    public static SearchHospitalFragment newInstance(String string) {
        Bundle bundle = new Bundle();
        bundle.putString("key", string);
        SearchHospitalFragment fragment = new SearchHospitalFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_hospital;
    }

    @Override
    public void initView() {
        // The keyword newInstance stored under "key"; it is reused for every page and refresh.
        keyWord = getArguments().getString("key");
        // Location updates start only once permission is granted; on denial no fix arrives, so no
        // search runs and no adapter is attached.
        PermissionManager.requestPermission(getActivity(), new PermissionManager.Callback() {
            @Override
            public void permissionSuccess() {
                LocationManager.inst().start();
            }

            @Override
            public void permissionFailed() {
                ToastUitls.show(getActivity(), "获取定位权限失败，将无法正常使用部分功能！");
            }
        }, Permission.Group.LOCATION);
        smartLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts at page 0 so onGetPoiResult replaces the list rather than
                // appending to it.
                pageNum = 0;
                searchHospital(keyWord);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load more keeps pageNum, which already points one past the last page received.
                searchHospital(keyWord);
            }
        });
        LocationManager.inst().setLocationListener(new LocationManager.OnLocationListener() {
            @Override

            public void location(GpsEntity gps) {
                // Switches to the UI thread because the block touches views and the adapter.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the first fix acts: once the adapter exists, later fixes neither
                        // move mLatLng nor search again.
                        if (searchAdapter != null) return;
                        mLatLng = new LatLng(gps.getLatitude(), gps.getLongitude());
                        searchHospital(keyWord);

                        searchAdapter = new HospitaSearchAdapter(mLatLng,null);
                        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                checkEntity = searchAdapter.getData().get(position);
                                // The dialog field is assigned further down in initView, before
                                // any tap can happen.
                                dialog.show(getChildFragmentManager(), "");
                            }
                        });
                        listSearch.setLayoutManager(new LinearLayoutManager(getActivity()));
                        listSearch.setAdapter(searchAdapter);

                    }
                });
            }
        });
        dialog = new HospitalLevelDialog();
        dialog.setOnItemClickCallback(new HospitalLevelDialog.OnLevelCallback() {
            @Override
            public void onLevelCheck(int position, HospitalLevelEntity.PropListBean bean) {
                levelBean = bean;
                // Logged-in users save the choice on the server first; others just pass the level
                // and hospital on in the event.
                if (AppDataManager.getInstance().isLogin()) {
                    moditfy(checkEntity.getName(), bean.getId() + "");
                }else {
                    EventBus.getDefault().post(new SearchClickEvent(levelBean,checkEntity));
                }
            }
        });
    }

    private HospitalLevelDialog dialog;

    /**
     * Sends the hospital name and level id. The cached user changes only after the request
     * completes, and either outcome posts a SearchClickEvent.
     */
    private void moditfy(String hospitalName, String levelId) {
        HttpClient.getApiService().modifyHospital(hospitalName, levelId)
                .compose(bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String result) {

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        LogUtils.d("修改成功");
                        // Writes hospital and level into the cached user, creating the level
                        // object when absent, then updataUser stores it; the event is posted last.
                        AppDataManager.getInstance().getUser().setHospital(checkEntity.getName());
                        // a user without a level yet is given one, as the nearby list does
                        if (AppDataManager.getInstance().getUser().getSystemProperties() == null) {
                            AppDataManager.getInstance().getUser().setSystemProperties(new UserInfo.SystemPropertiesBean());
                        }
                        AppDataManager.getInstance().getUser().getSystemProperties().setId(levelBean.getId());
                        AppDataManager.getInstance().getUser().getSystemProperties().setPicture(levelBean.getPicture());
                        AppDataManager.getInstance().getUser().getSystemProperties().setPropValue(levelBean.getPropValue());
                        AppDataManager.getInstance().updataUser();
                        EventBus.getDefault().post(new SearchClickEvent(levelBean,checkEntity));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        ToastUitls.show(getActivity(), "修改失败");
                        // A failure still posts an event, with null level and null hospital.
                        EventBus.getDefault().post(new SearchClickEvent(null,null));
                    }
                });

    }

    @Override
    public void initData() {
        mSearch = PoiSearch.newInstance();
        mSearch.setOnGetPoiSearchResultListener(this);
    }


    protected void searchHospital(String string) {
        // Before the first fix, or with a null keyword, both indicators are stopped so a pull or
        // load-more does not keep spinning.
        if (string == null || mLatLng == null) {
            smartLayout.finishRefresh();
            smartLayout.finishLoadMore();
            return;
        }
        // Asks for 12 results per page within 10,000 m of mLatLng, nearest first, for the keyword
        // with "医院" appended.
        PoiNearbySearchOption option = new PoiNearbySearchOption().location(mLatLng)
                .pageCapacity(12).keyword(string + "医院").radius(10000).pageNum(pageNum)
                .sortType(PoiSortType.distance_from_near_to_far);
        // Results come back asynchronously through onGetPoiResult.
        mSearch.searchNearby(option);

    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // A null result only shows the empty view: the indicators are not stopped and pageNum
        // stays as it is.
        if (poiResult == null) {
            searchAdapter.setEmptyView(new EmptyViewLayout(getActivity(), "暂无相关数据"));
        } else {
            // Runs before pageNum is incremented, so page 0 ends the refresh indicator and any
            // later page ends load-more; it also stops location updates.
            stopRefresh();
            List<LocationEntity> list = new ArrayList<>();
            List<PoiInfo> poilist = poiResult.getAllPoi();
            if (poilist != null && poilist.size() > 0) {
                for (PoiInfo info : poilist) {
                    LocationEntity entity = new LocationEntity();
                    entity.setName(info.name);
                    entity.setAddress(info.address);
                    entity.setLocation(info.location);
                    entity.setType(1);
                    list.add(entity);
                }
            } else {
                // With no hits the user may take the typed keyword as their hospital; that entity
                // holds only a name and no location.
                if (getActivity() == null) return;
                AlertDialogUtils.commomAlertNOTitle(getActivity(), "未找到相应结果，是否将此医院\n设为您的单位", new AlertDialogUtils.AlertDialogCallback() {
                    @Override
                    public void positive() {
                        LocationEntity entity = new LocationEntity();
                        entity.setName(keyWord);
                        checkEntity = entity;
                        dialog.show(getChildFragmentManager(), "");


                    }

                    @Override
                    public void negative() {

                    }
                });

            }
            if (searchAdapter != null && getActivity() != null)
                searchAdapter.setEmptyView(new EmptyViewLayout(getActivity(), "暂无相关数据"));
            // Example: the first result (pageNum 0) replaces the list and sets pageNum to 1; a
            // load-more then requests page 1, appends it and sets 2. Empty pages advance the index
            // too.
            if (pageNum == 0) {
                searchAdapter.setNewData(list);
                pageNum = pageNum + 1;
            } else {
                searchAdapter.addData(list);
                pageNum = pageNum + 1;
            }
        }
    }


    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops location updates and releases the POI search together with the fragment.
        LocationManager.inst().stop();
        if (mSearch != null) {
            mSearch.destroy();
        }
    }


    /**
     * Ends whichever indicator matches the current page and stops location updates.
     */
    public void stopRefresh() {
        LocationManager.inst().stop();
        if (pageNum == 0) {
            smartLayout.finishRefresh();
        } else {
            smartLayout.finishLoadMore();
        }
    }
}
