/*
 * A test screen with a pull-to-refresh layout and one button; pressing the button ends the
 * layout's current refresh.
 */
package com.jalvonex.yaya.module.test;

import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.base.BasePresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import jx.doctor.R;

public class TestActivity extends BaseActivity {

    @BindView(R.id.btn_anim_start)
    Button btnAnimStart;
    @BindView(R.id.smart_layout)
    SmartRefreshLayout smartLayout;

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created, so this screen runs without one.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    protected void initView() {
        // The listener lets a pull start a refresh; the refresh it starts is ended by the button
        // handler below.
        smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
        });
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.btn_anim_start)
    public void onViewClicked() {
        // Calling this when no refresh is running is allowed; it is what the button does on every
        // press.
        smartLayout.finishRefresh();
    }
}
