/*
 * Lets the user pick a hospital from a list built from Baidu map POI results and hands the choice
 * back to the caller as a HospitalEntity. loadHospitals either starts from onGetPoiResult(null)
 * when no POI result is held yet, or shows the cached searchResults again. buildHospitalList turns
 * the POIs into list items, adding recommend and nearby headers only on the first build after
 * initState or a resume. The flags showRecommend and reloadOnRestart carry state between these
 * callbacks. A choice returns the entity with result code 1002 under the key "data".
 */
package jx.doctor.ui.activity.user.hospital;

import android.content.Intent;
import android.view.View;

import com.baidu.mapapi.search.core.PoiInfo;
import com.jalvonex.yaya.module.login.register.HospitalEntity;

import java.util.ArrayList;
import java.util.List;

import jx.doctor.R;
import jx.doctor.dialog.PermissionDialog;
import jx.doctor.common.NavBarHelper;
import jx.doctor.model.hospital.HospitalItem;
import jx.doctor.model.hospital.HospitalLevel;
import jx.doctor.model.hospital.HospitalName;
import jx.doctor.model.hospital.HospitalTitle;

import lib.app.api.ApiResult;
import lib.ys.permission.PermissionManager;
import lib.ys.ui.other.NavBar;
import lib.app.util.DeviceInfo;

/**
 * 选择医院的Activity
 */
public class HospitalActivity extends BaseListActivity {

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void initState() {
        // The base setup runs first, then showRecommend is turned on so the first list built gets
        // its section headers.
        super.initState();

        showRecommend = true;
        reloadOnRestart = false;
    }

    @Override
    public void setupNavBar(NavBar navBar) {
        NavBarHelper.setup(navBar, R.string.hospital, this);
    }

    @Override
    public void initViews() {
        super.initViews();

        // When the device is offline at creation, the no-network view is shown at once instead of
        // waiting for a load.
        if (!DeviceInfo.isNetworkConnected()) {
            showNoNetwork();
        }

        addClickView(R.id.hospital_search);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Only the permission dialog's button sets this flag. It is cleared before reloading so a
        // later restart does not reload again, and loading restarts from page 1.
        if (reloadOnRestart) {
            reloadOnRestart = false;

            setPage(1);
            loadData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hospital_search: {
                // The inherited hospitals value goes to the search screen under the key "data".
                startActivity(new Intent(this, SearchHospitalActivity.class).putExtra("data", hospitals));
                break;
            }
        }
    }

    @Override
    public void refreshOnResume() {
        // Each resume turns the headers back on for the next build, but data loads only while no
        // POI result is held.
        showRecommend = true;
        if (poiResult == null) {
            loadData();
        }
    }

    @Override
    public void loadHospitals() {
        // With a POI result already present, the cached searchResults are shown again without a
        // new search.
        if (poiResult == null) {
            onGetPoiResult(null);
        } else {
            showResult(searchResults);
        }
    }

    @Override
    protected void onRetry() {
        // Retry goes through loadHospitals, so a held result is reused rather than searched again.
        loadHospitals();
    }

    @Override
    protected void checkNetworkAndLocate() {

        // Offline shows only a message. Online, the permission dialog appears only on the first
        // check because firstCheck is then cleared. Both branches end with showNoNetwork.
        if (!DeviceInfo.isNetworkConnected()) {

            showMessage(R.string.network_disabled);

        } else if (firstCheck) {
            new PermissionDialog(this, v -> {
                reloadOnRestart = true;

                PermissionManager.getInstance().openSettings();
            }).show();
            firstCheck = false;
        }

        showNoNetwork();
    }

    @Override
    protected void buildHospitalList(List<PoiInfo> poiInfos, ApiResult<HospitalItem> apiResult) {
        List<HospitalItem> msg = new ArrayList<>();

        // Code 0 marks the result as a success before its items are filled in.
        apiResult.setCode(0);

        // The first POI goes under the recommend title and the rest under the nearby title. For
        // example, 4 POIs give title, poi0, title, poi1, poi2, poi3, which is 6 items. This branch
        // needs at least one POI.
        if (showRecommend) {
            HospitalTitle title = new HospitalTitle();
            title.put(HospitalTitle.HospitalTitleField.name, getString(R.string.recommend_hospital));
            msg.add(title);
            msg.add(toHospitalItem(poiInfos.get(0)));

            title = new HospitalTitle();
            title.put(HospitalTitle.HospitalTitleField.name, getString(R.string.nearby_hospital));
            msg.add(title);

            for (int i = 1; i < poiInfos.size(); i++) {
                msg.add(toHospitalItem(poiInfos.get(i)));
            }

            // Clearing the flag makes later builds a flat list until the next resume.
            showRecommend = false;
        } else {
            for (PoiInfo poi : poiInfos) {
                msg.add(toHospitalItem(poi));
            }
        }
        apiResult.setItems(msg);
    }

    // 返回无结果
    @Override
    protected void showEmptyResult(ApiResult<HospitalItem> apiResult) {
        // Code -1000 with a message marks the empty case in place of code 0.
        apiResult.setCode(-1000);
        apiResult.setMessage("\u641c\u7d22\u4e0d\u5230\u4f60\u9700\u8981\u7684\u4fe1\u606f");
    }

    @Override
    protected void returnSelectedHospital() {
        HospitalEntity hospitalEntity = new HospitalEntity(); // 返回的数据
        // Copies the name and the level's id, picture and propValue from selected. The result is
        // built the same way as in onActivityEvent, but here the activity is not finished.
        hospitalEntity.setName(selected.getString(HospitalName.HospitalNameField.name));
        HospitalEntity.Level level = new HospitalEntity.Level();
        level.setId(selected.get(HospitalName.HospitalNameField.level).getString(HospitalLevel.HospitalLevelField.id));
        level.setPicture(selected.get(HospitalName.HospitalNameField.level).getString(HospitalLevel.HospitalLevelField.picture));
        level.setPropValue(selected.get(HospitalName.HospitalNameField.level).getString(HospitalLevel.HospitalLevelField.propValue));
        hospitalEntity.setLevel(level);

        setResult(1002, new Intent().putExtra("data", hospitalEntity));
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_hospital;
    }

    /**
     * This stays true from initState and from each resume until a list is built.
     */
    private boolean showRecommend;    //是否在显示推荐
    private boolean reloadOnRestart;

    @Override
    public void onActivityEvent(int eventCode, Object extra) {
        switch (eventCode) {
            case 21: {
                // The extra for event 21 must be a HospitalName. It is stored in selected and
                // returned, and then the activity closes.
                selected = (HospitalName) extra;

                HospitalEntity hospitalEntity = new HospitalEntity(); // 返回的数据
                hospitalEntity.setName(selected.getString(HospitalName.HospitalNameField.name));
                HospitalEntity.Level level = new HospitalEntity.Level();
                level.setId(selected.get(HospitalName.HospitalNameField.level).getString(HospitalLevel.HospitalLevelField.id));
                level.setPicture(selected.get(HospitalName.HospitalNameField.level).getString(HospitalLevel.HospitalLevelField.picture));
                level.setPropValue(selected.get(HospitalName.HospitalNameField.level).getString(HospitalLevel.HospitalLevelField.propValue));
                hospitalEntity.setLevel(level);

                setResult(1002, new Intent().putExtra("data", hospitalEntity));
                finish();
                break;
            }
        }
    }

    @Override
    protected int getTimeout() {
        // This value is given to the base class as its timeout.
        return 10000;
    }
}
