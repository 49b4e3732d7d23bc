/*
 * Lets the user pick a province, then a city, then a district from one list, and then either saves
 * the choice for a logged-in user or hands it back to the caller. The same RecyclerView and
 * ProvinceAdapter serve all three levels. Each item click reads the item's level, records its name
 * in province, city or zone, and asks the presenter for the next level, whose result replaces the
 * adapter data in onSucess. At level 3 a logged-in user's selection goes to modityProvince and
 * then modifySuccess; otherwise it is returned with result code 1001. Meanwhile initData asks for
 * location permission and shows the located place in tvLocationPlace.
 */
package com.jalvonex.yaya.module.main.fragment.me.persion.province;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.constant.AppDataManager;
import com.jalvonex.yaya.utils.PermissionManager;
import com.jalvonex.yaya.utils.SnackbarUtils;
import com.jalvonex.yaya.widget.EmptyViewLayout;
import com.jalvonex.yaya.widget.baidu.GpsEntity;
import com.jalvonex.yaya.widget.baidu.LocationManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.permission.Permission;

import java.util.List;

import jx.doctor.R;

/**
 * 城市列表
 */
public class ProvinceActivity extends BaseActivity<ProvincePresenter> implements ProvinceContract.ProvinceView {
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.smart_layout)
    SmartRefreshLayout smartLayout;
    /**
     * Single adapter reused for every level; its data is swapped wholesale on each successful
     * load.
     */
    private ProvinceAdapter adapter;
    /**
     * Names picked so far; they persist across clicks so the level-3 click can send all three
     * together.
     */
    private String province;
    private String city;
    private String zone;
    @BindView(R.id.tv_location_place)
    TextView tvLocationPlace;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    /**
     * Plain startActivity with no extras; the list loads itself in initData.
     */
    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, ProvinceActivity.class));
    }

    @Override
    protected ProvincePresenter createPresenter() {
        return new ProvincePresenter();
    }

    @Override
    protected void initView() {
        initToolBar(toolbar);
        setVisibility(toolbarBack, true);
        toolbarTitle.setText("省市区");
        // Lists arrive whole from the server, so paging is off. Pull-to-refresh always reloads the
        // top-level province list, whatever level is showing.
        smartLayout.setEnableLoadMore(false);
        smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getPresenter().getProvinceList();
            }
        });
        tvLocationPlace.setText("您的位置是:定位中...");
        // Starts with no data, so the empty view shows until the first response arrives.
        adapter = new ProvinceAdapter(null);
        adapter.setEmptyView(new EmptyViewLayout(this, "暂无相关数据"));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped item's level chooses the step; levels other than 1 to 3 do nothing.
                switch (ProvinceActivity.this.adapter.getData().get(position).getLevel()){
                    case 1:
                        // The next level loads asynchronously, so the current list stays on screen
                        // and clickable until onSucess replaces it.
                        getPresenter().getCityList(ProvinceActivity.this.adapter.getData().get(position).getId());
                        province=ProvinceActivity.this.adapter.getData().get(position).getName();
                        break;
                    case 2:
                        getPresenter().getZoneList(ProvinceActivity.this.adapter.getData().get(position).getId());
                        city=ProvinceActivity.this.adapter.getData().get(position).getName();
                        break;
                    case 3:
                        zone=ProvinceActivity.this.adapter.getData().get(position).getName();

                        // Logged in: the server is updated and modifySuccess closes the screen;
                        // nothing is returned to the caller.
                        if(AppDataManager.getInstance().isLogin()){
                            getPresenter().modityProvince(province,city,zone);
                        }else{
                            Intent intent = new Intent();
                            intent.putExtra("province", province);
                            // A null or empty city is sent as an empty string; province and
                            // district are passed as they are.
                            if(!TextUtils.isEmpty(city)){
                                intent.putExtra("city", city);
                            }else {
                                intent.putExtra("city", "");
                            }
                            intent.putExtra("district", zone);
                            // Result code 1001 with extras "province", "city" and "district", then
                            // the screen closes.
                            setResult(1001,intent);
                            finish();
                        }
                        break;
                }
            }
        });
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seletion_province;
    }

    @Override
    protected void initData() {
        // The province list loads at once; location starts only in permissionSuccess, after
        // permission is granted.
        getPresenter().getProvinceList();
        PermissionManager.requestPermission(this, new PermissionManager.Callback() {
            @Override
            public void permissionSuccess() {
                LocationManager.inst().start();
            }

            @Override
            public void permissionFailed() {
                SnackbarUtils.snackShort(toolbar, "获取定位权限失败，将无法正常使用部分功能！");
            }
        }, Permission.Group.LOCATION);

        LocationManager.inst().setLocationListener(new LocationManager.OnLocationListener() {
            @Override
            public void location(GpsEntity gpsEntity) {
                // On success the label shows province, city and district joined by single spaces
                // after the prefix.
                if(gpsEntity.isSuccess()){
                    tvLocationPlace.setText("您的位置是:" + gpsEntity.getProvince()
                            + " " + gpsEntity.getCity() + " " + gpsEntity.getDistrict());
                }else {
                    tvLocationPlace.setText("您的位置是:定位失败！");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location updates once the screen is destroyed.
        LocationManager.inst().stop();
    }

    @Override
    public void onSucess(String type, List<ProvinceEntity> list) {
        // The type tag is ignored, so any level's result replaces what is shown; the spinner is
        // stopped only if a pull-to-refresh started it.
        adapter.setNewData(list);
        if(smartLayout.isRefreshing()){
            smartLayout.finishRefresh();
        }
    }

    /**
     * Called after the server accepts the change. It copies the stored names into the cached user,
     * turning a null or empty city or zone into "", and saves the user before closing.
     */
    @Override
    public void modifySuccess() {
        LogUtils.d("修改成功");
        AppDataManager.getInstance().getUser().setProvince(province);
        if(!TextUtils.isEmpty(city)){
            AppDataManager.getInstance().getUser().setCity(city);
        }else{
            AppDataManager.getInstance().getUser().setCity("");
        }
        if(!TextUtils.isEmpty(zone)){
            AppDataManager.getInstance().getUser().setZone(zone);
        }else{
            AppDataManager.getInstance().getUser().setZone("");
        }
        AppDataManager.getInstance().updataUser();
        finish();
    }

    /**
     * Stops any refresh spinner and shows the message; the list keeps the level it was on.
     */
    @Override
    public void onError(String message) {
        if(smartLayout.isRefreshing()){
            smartLayout.finishRefresh();
        }
        SnackbarUtils.snackShort(toolbar, message);
    }

    /**
     * The toolbar back icon behaves like the system back button.
     */
    @OnClick(R.id.toolbar_back)
    public void onViewClicked() {
        onBackPressed();
    }
}
