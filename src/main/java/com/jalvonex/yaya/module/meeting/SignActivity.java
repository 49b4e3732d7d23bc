/*
 * Shows the outcome of a meeting sign-in. It is opened with the meeting, module and sign ids plus
 * coordinates, reads them back from the intent in initView, and initData sends them in one signIn
 * request. Either outcome starts a three-second countdown on the main-thread handler, which
 * updates the return label each second and then goes back. The countdown runnable, the handler and
 * the counter are shared by the network callbacks, the click handler and onDestroy, and every exit
 * path removes pending callbacks so the runnable cannot fire after leaving.
 */
package com.jalvonex.yaya.module.meeting;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.b.a.e_2;
import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;
import com.jalvonex.yaya.model.SignEntity;
import com.zhuanyeban.yaya.R;

/**
 * 签到结果
 */
public class SignActivity extends BaseActivity {

    String mLatitude;
    String mLongitude;
    String mSignId;
    String meetId, modelId;

    /**
     * The extra keys here must stay identical to those read in initView, or the fields arrive
     * null.
     */
    public static void start(Context context, String longitude, String latitude, String signId, String modelId, String meetId) {
        context.startActivity(new Intent(context, SignActivity.class)
                .putExtra("mLongitude", longitude)
                .putExtra("mLatitude", latitude)
                .putExtra("meetId", meetId)
                .putExtra("modelId", modelId)
                .putExtra("mSignId", signId));
    }

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.result_iv_welcome)
    TextView resultIvWelcome;
    @BindView(R.id.result_tv_result)
    TextView resultTvResult;
    @BindView(R.id.result_tv_result_msg)
    TextView resultTvResultMsg;
    @BindView(R.id.result_tv_return)
    TextView resultTvReturn;


    @BindView(R.id.result_iv_result)
    ImageView resultIvResult;


    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_meet_sign;
    }


    /**
     * The toolbar icon and the return label leave the screen the same way, so they share one case.
     */
    @OnClick({R.id.result_tv_return, R.id.toolbar_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.result_tv_return:
            case R.id.toolbar_back:
                // Removing the queued tick first stops the countdown from calling onBackPressed a
                // second time after this one.
                handler.removeCallbacks(countdownTask);
                onBackPressed();

                break;
        }
    }

    /**
     * It is created when the activity is constructed, so it posts to that thread's looper, which
     * is the thread the views must be touched on.
     */
    Handler handler = new Handler();

    /**
     * The arguments come from the fields filled in initView, which are null unless it has already
     * run. bindToLifecycle ties the request to the activity's lifecycle, so callbacks stop once it
     * ends.
     */
    public void signIn2(String meetId, String modelId, String signId, String longitude, String latitude) {

        HttpClient.getApiService().signIn(meetId, modelId, signId, longitude, latitude).compose(bindToLifecycle()).compose(ResultTransformer.transformer()).subscribe(new BaseObserver<SignEntity>() {
            @Override
            protected void onSuccess(SignEntity signEntity) {
                e_2.a("签到成功");
                // The first tick runs one second later and moves the label from the initial
                // "3秒后返回" down to 2.
                handler.postDelayed(countdownTask, 1000);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Failure swaps the text and icon but still returns automatically, like the
                // success path.
                resultTvResult.setText("签到失败");
                resultIvResult.setImageDrawable(getResources().getDrawable(R.drawable.result_ic_defeat));
                handler.postDelayed(countdownTask, 1000);
            }
        });
    }

    /**
     * The counter is never reset, so the countdown runs once per activity instance. Example: from
     * 3, the first tick shows 2, the second shows 1, and the third hits 0 and leaves, about three
     * seconds after the response.
     */
    private int countdown = 3;
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdown--;
            if (countdown > 0) {
                resultTvReturn.setText(countdown + "秒后返回");
                handler.postDelayed(countdownTask, 1000);
            } else {
                handler.removeCallbacks(countdownTask);
                onBackPressed();
            }

        }
    };

    @Override
    protected void initView() {
        setVisibility(toolbarBack, true);
        toolbarTitle.setText("签到");
        initToolBar(toolbar);
        // This must match the starting value of countdown, which each tick decrements before
        // redrawing.
        resultTvReturn.setText("3秒后返回");
        mLatitude = getIntent().getStringExtra("mLatitude");
        mLongitude = getIntent().getStringExtra("mLongitude");
        mSignId = getIntent().getStringExtra("mSignId");
        meetId = getIntent().getStringExtra("meetId");
        modelId = getIntent().getStringExtra("modelId");

    }

    @Override
    protected void initData() {
        signIn2(meetId, modelId, mSignId, mLongitude, mLatitude);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a tick still queued when the activity is destroyed by other means, so it cannot
        // touch views or call onBackPressed afterwards.
        handler.removeCallbacks(countdownTask);
    }


}
