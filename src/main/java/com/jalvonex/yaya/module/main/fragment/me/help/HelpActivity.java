/*
 * Fills in the help screen's header and routes its clicks. initView sets up the toolbar and writes
 * the app name followed by the version name. onViewClicked sends the back, advice and agreement
 * taps to their screens.
 */
package com.jalvonex.yaya.module.main.fragment.me.help;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.module.webview.CommonActivity;
import com.jalvonex.yaya.utils.AppUtils;

import jx.doctor.R;

/**
 * Help and feedback: the app's name and version, the way to the feedback form and the user agreement.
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
        // The text is the app name, a space, and the version name from AppUtils.
        tvPublicName.setText(getString(R.string.yaya_app_name) + " " + AppUtils.getAppVersionName());
    }

    /**
     * Only the three ids below are handled; a click from any other view does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.stv_advice:
                // Opens the feedback form screen.
                AdviceActivity.start(this);
                break;
            case R.id.help_and_feedback_footer_tv_agreement:
                // the same footer as on the registration's 完善信息, which opens the agreement so
                CommonActivity.launchActivity(this, "https://app.doctorservice.example/view/article/17051509491821468946", "Lumo医师服务协议");
                break;
        }
    }
}
