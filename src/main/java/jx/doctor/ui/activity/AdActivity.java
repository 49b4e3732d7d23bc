/*
 * Shows a stored advertisement for a set number of seconds and then moves on to the main screen,
 * the guide or the login screen. initViews reads the ad from AccountHistory: a missing ad, or a
 * skip time of zero or less, clicks the pass button at once, and otherwise skipHandler clicks it
 * after the delay. Every way out of the screen goes through onClick, which clears the pending
 * message and finishes this activity.
 */
package jx.doctor.ui.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.jalvonex.yaya.constant.AppConstant;
import com.jalvonex.yaya.constant.AppDataManager;
import com.jalvonex.yaya.http.okhttp.OkHttpHelper;
import com.jalvonex.yaya.module.login.LoginActivity;
import com.jalvonex.yaya.module.main.fragment.guide.GuideActivity;

import java.util.concurrent.TimeUnit;

import jx.doctor.R;
import jx.doctor.model.Ad;
import jx.doctor.serv.CommonServRouter;

import lib.jx.base.BaseActivity2;
import lib.ys.network.image.NetworkImageView;
import lib.ys.ui.other.NavBar;
import lib.app.util.ActivityLauncher;
import lib.app.util.StringUtils;

public class AdActivity extends BaseActivity2 {

    private NetworkImageView adImageView;
    private TextView passButton;

    private String pageUrl;
    private String adId;
    private Handler skipHandler;

    /**
     * Picks the screen that follows the ad. For a logged-in user the stored token is set on
     * OkHttpHelper before MainActivity opens, so later requests carry it. This method only
     * launches; finishing the calling activity is left to onClick.
     */
    public static void start(Context context) {
        if (AppDataManager.getInstance().isLogin()){
            OkHttpHelper.setToken(AppDataManager.getInstance().getUser().getToken());
            ActivityLauncher.startActivity(context, com.jalvonex.yaya.module.main.MainActivity.class);
        }else{
            // The guide comes before login until it has been seen (GuideActivity marks it).
            ActivityLauncher.startActivity(context, AppDataManager.get(AppConstant.GUIDE_KEY, false)
                    ? LoginActivity.class : GuideActivity.class);
        }
    }

    @Override
    public void initData() {
        // Built with the no-argument constructor, so messages run on the looper of the thread that
        // calls initData. Any message just clicks the pass button, which reuses the exit path in
        // onClick.
        skipHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                passButton.performClick();
            }
        };
    }

    @Override
    public void bindViews() {
        adImageView = findView(R.id.ad_iv_ad);
        passButton = findView(R.id.ad_tv_pass);
    }

    @Override
    public void initViews() {
        // This must come before the performClick calls below, because performClick only reaches
        // onClick through a registered listener.
        setOnClickListener(passButton);
        CommonServRouter.create().type(6).route(this);
        Ad ad = jx.doctor.sp.AccountHistory.getInstance().getAd();
        String imageUrl = "";
        int skipTime = 0;
        // Without a stored ad the defaults stay: an empty image URL and a skip time of 0, which
        // leads straight to the exit below.
        if (ad != null) {
            imageUrl = ad.getString(Ad.AdKeys.imageUrl);
            skipTime = ad.getInt(Ad.AdKeys.skipTime);
            pageUrl = ad.getString(Ad.AdKeys.pageUrl);
            adId = ad.getString(Ad.AdKeys.id);
        }
        //获取不到广告就直接跳到首页
        if (skipTime <= 0) {
            passButton.performClick();
        } else {
            //发送跳转信息
            skipHandler.sendEmptyMessageDelayed(0, TimeUnit.SECONDS.toMillis(skipTime));
            //设置图片
            adImageView.setUrl(imageUrl).release();
            // The image is clickable only while an ad is shown. A skip time of 3, for example,
            // posts the timer message 3000 ms ahead.
            setOnClickListener(adImageView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ad_iv_ad:
                // A tap on an ad that has no page URL is ignored. Returning here keeps the timer
                // running and the activity open.
                if (StringUtils.isEmpty((CharSequence) pageUrl)){
                    return;
                }
                // The ad page opens with an empty name and this activity then finishes, so start
                // is not called on this path.
                AdWebViewActivityRouter.create("", pageUrl).route(this);
                break;
            case R.id.ad_tv_pass:
                start(this);
                break;
        }
        // Cancel the pending timer, so it cannot trigger a second navigation after a manual
        // click.
        skipHandler.removeCallbacksAndMessages(null);
        finish();
    }

    @Override
    protected void onAfterInit() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This also clears the timer when the activity goes away without a click, such as after a
        // back press, so no click runs on a destroyed activity.
        skipHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setupNavBar(NavBar navBar) {

    }

    @NonNull
    @Override
    public int getContentViewId() {
        return R.layout.activity_ad;
    }
}
