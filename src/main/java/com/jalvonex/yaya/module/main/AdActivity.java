/*
 * Shows a full-screen ad image and counts down its skip time with a one-second Handler tick. When
 * the time runs out it moves on to the main screen if a user is logged in, or to login otherwise.
 * The ad arrives in the intent extra written by newInstance. Tapping the image opens the ad's
 * page, and tapping the pass label skips ahead at once. Leaving the screen stops the tick and
 * marks it stopped, so coming back, for example from the ad page, goes straight to the next
 * screen.
 */
package com.jalvonex.yaya.module.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalvonex.yaya.model.AdEntity;
import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.constant.AppDataManager;
import com.jalvonex.yaya.data.DataCollectManager;
import com.jalvonex.yaya.http.okhttp.OkHttpHelper;
import com.jalvonex.yaya.module.login.LoginActivity;
import com.jalvonex.yaya.module.webview.CommonActivity;
import com.jalvonex.yaya.utils.ActivityLaunchUtils;
import com.jalvonex.yaya.utils.GlideUtils;

import jx.doctor.R;

public class AdActivity extends BaseActivity {

    @BindView(R.id.v_ad)
    ImageView vAd;
    @BindView(R.id.ad_tv_pass)
    TextView adTvPass;

    private AdEntity entity;
    /**
     * Counts one-second ticks since the ad appeared.
     */
    private int currentMill = 0;
    /**
     * Set once the activity has stopped and checked in onResume.
     */
    private boolean isStop = false;


    private Handler handler = new Handler();
    /**
     * With a skip time of 3, the ticks at about 1s and 2s re-post themselves, and the tick at
     * about 3s reaches 3 and leaves the ad; a skip time of 0 or 1 ends at the first tick.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            currentMill++;
            if (currentMill >= entity.getSkipTime()) {
                afterAd();
                handler.removeCallbacks(runnable);
            } else {
                handler.postDelayed(runnable, 1000);
            }
        }
    };


    public static void newInstance(Context context, AdEntity adEntity) {
        context.startActivity(new Intent(context, AdActivity.class).putExtra("data", adEntity));
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ad_new;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // Read before the tick is posted, because the runnable reads its skip time; the first
        // image URL is the one shown.
        entity = (AdEntity) getIntent().getSerializableExtra("data");
        handler.postDelayed(runnable, 1000);
        GlideUtils.displayImage(this, vAd, entity.getImageUrl().get(0));
        DataCollectManager.getInstance().addEventPageView(1, String.valueOf(entity.getId()));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onStop() {
        super.onStop();
        isStop = true;
        // Removing the pending tick stops it from leaving this screen while the activity is in the
        // background.
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs on first launch, when isStop is still false, so the ad is not skipped
        // then.
        if (isStop) {
            afterAd();
        }
    }

    /**
     * Both branches finish this activity, so going back does not return to the ad.
     */
    private void afterAd() {
        if (AppDataManager.getInstance().isLogin()) {
            OkHttpHelper.setToken(AppDataManager.getInstance().getUser().getToken());
            ActivityLaunchUtils.startActivity(this, MainActivity.class);
            finish();
        } else {
            LoginActivity.newInstance(this);
            finish();
        }
    }

    @OnClick({R.id.v_ad, R.id.ad_tv_pass})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.v_ad:
                // No page is opened and no click is recorded when the ad or its page URL is
                // missing.
                if (entity == null || TextUtils.isEmpty(entity.getPageUrl())) return;
                DataCollectManager.getInstance().addEventClickView(1, String.valueOf(entity.getId()));
                CommonActivity.launchActivity(this, String.valueOf(entity.getId()), entity.getLink(), entity.getTitle(), entity.getShareInfo(), true, 4, false, true);
                break;
            case R.id.ad_tv_pass:
                // The pending tick is removed first so it cannot call afterAd a second time.
                handler.removeCallbacks(runnable);
                afterAd();
                break;
        }
    }
}
