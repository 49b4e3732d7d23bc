package com.jalvonex.yaya.module.login.register;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;
import com.jalvonex.yaya.model.ScanEntity;
import com.jalvonex.yaya.module.scan.OptionsScannerActivity;
import com.jalvonex.yaya.utils.ToastUtils;

import jx.doctor.R;

/**
 * 注册：扫单位号二维码. Scans the unit's code (OptionsScannerActivity), asks the server for a free
 * place (api/register/scan_register) and returns the unit id under "data" (0 when the unit is full),
 * with "name" and "qrCodeId", to LoginActivity; a request that fails is told and returns nothing.
 */
public class ScanActivity extends BaseActivity {

    private String qrCodeId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        initToolBar((Toolbar) findViewById(R.id.toolbar));
        ((TextView) findViewById(R.id.toolbar_title)).setText("注册");
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) { // made anew (a turn, a return), the scanner it started answers it
            OptionsScannerActivity.gotoActivity(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 10000 || resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        Uri uri = Uri.parse(data.getStringExtra("SCAN_RESULT"));
        String masterId = uri.isHierarchical() ? uri.getQueryParameter("masterId") : null;
        qrCodeId = uri.isHierarchical() ? uri.getQueryParameter("qrCodeId") : null;
        HttpClient.getApiService().scanRegister(masterId, qrCodeId)
                .compose(bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<ScanEntity>() {
                    @Override
                    protected void onSuccess(ScanEntity entity) {
                        int[] ids = entity.getMasterIdArray();
                        returnUnit(ids.length > 0 ? ids[0] : 0, ids.length > 0 ? entity.getName().get(0) : null);
                    }

                    @Override
                    protected void onFailed(HttpResponseException e) {
                        // no answer on the unit's places (not a full unit: a code the server refuses, another
                        // kind of code among them, or no answer at all): the failure is told, the scan given up
                        super.onFailed(e);
                        ToastUtils.show(ScanActivity.this, e.getMessage());
                        finish();
                    }
                });
    }

    private void returnUnit(int masterId, String name) {
        setResult(RESULT_OK, new Intent().putExtra("data", masterId).putExtra("name", name).putExtra("qrCodeId", qrCodeId));
        finish();
    }
}
