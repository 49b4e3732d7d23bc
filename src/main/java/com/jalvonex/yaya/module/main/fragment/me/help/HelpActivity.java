package com.jalvonex.yaya.module.main.fragment.me.help;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.utils.AppUtils;

import jx.doctor.R;

/**
 * Help and feedback: the app's name and version, and the way to the feedback form.
 */
public class HelpActivity extends BaseActivity {

    ImageView toolbarBack;
    TextView toolbarTitle;
    Toolbar toolbar;
    TextView tvPublicName;
    ImageView ivLogo;
    TextView tvMaruiTip;

    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, HelpActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        initToolBar(toolbar);
        toolbarTitle.setText("帮助与反馈");
        setVisibility(toolbarBack, true);
        tvPublicName.setText(getString(R.string.yaya_app_name) + " " + AppUtils.getAppVersionName());
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.stv_advice:
                AdviceActivity.start(this);
                break;
        }
    }
}
