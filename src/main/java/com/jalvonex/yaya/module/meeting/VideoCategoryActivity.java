/*
 * Lists the videos of one meeting module, lets the user play one, and reports how far it was
 * watched. The list comes from toVideoList on open and on each pull-to-refresh. handleVideoList
 * stores the response, fills the adapter and totals the watched time in the toolbar. Tapping a row
 * starts VideoPlayActivity for request 101. The returned row carries the playback position, which
 * onActivityResult compares against the listed length and sends through saveProgress, whose
 * completion reloads the list so the new watched times show.
 */
package com.jalvonex.yaya.module.meeting;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.Toolbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;
import com.jalvonex.yaya.model.MeetVideoListEntity;
import com.jalvonex.yaya.utils.SnackbarUtils;
import com.jalvonex.yaya.utils.TimeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhuanyeban.yaya.R;

/**
 * 视频列表
 */
public class VideoCategoryActivity extends BaseActivity {

    /**
     * The two extras are read back in initView under the same keys.
     */
    public static void start(Context context, String meetId, String moduleId) {
        context.startActivity(new Intent(context, VideoCategoryActivity.class)
                .putExtra("meetId", meetId)
                .putExtra("moduleId", moduleId));
    }

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_right)
    TextView toolbarRight;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.smart_layout)
    SmartRefreshLayout smartLayout;
    private VideoCategoryAdapter adapter;

    private String meetId;
    private String moduleId;

    private MeetVideoListEntity videoList;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_category;
    }

    @Override
    protected void initView() {
        setVisibility(toolbarBack, true);
        setVisibility(toolbarRight, true);
        toolbarTitle.setText("视频");
        initToolBar(toolbar);
        meetId = getIntent().getStringExtra("meetId");
        moduleId = getIntent().getStringExtra("moduleId");
        // A null list gives an empty adapter until the first response arrives.
        adapter = new VideoCategoryAdapter(null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the field adapter.
                MeetVideoListEntity.CourseBean.DetailsBean bean =
                        VideoCategoryActivity.this.adapter.getData().get(position);
                // Launched for a result, so onActivityResult receives the row with its playback
                // position.
                VideoPlayActivity.start(VideoCategoryActivity.this, bean);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The first load happens here, not in initData, which is left empty.
        loadVideoList(meetId, moduleId);
        // Each pull re-requests with the same ids, and both success and failure end the refresh
        // animation.
        smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadVideoList(meetId, moduleId);
            }
        });

    }

    @Override
    protected void initData() {

    }

    public void loadVideoList(String meetId, String moduleId) {
        HttpClient.getApiService().toVideoList(meetId, moduleId).compose(ResultTransformer.transformer()).compose(bindToLifecycle()).subscribe(new BaseObserver<MeetVideoListEntity>() {

            @Override
            protected void onSuccess(MeetVideoListEntity meetVideo) {
                handleVideoList(meetVideo);
            }

            @Override
            protected void onFailed(HttpResponseException e) {
                super.onFailed(e);
                // Only an active pull has to be finished, since the first load runs without one.
                if (smartLayout.isRefreshing()) {
                    smartLayout.finishRefresh();
                }
                // The toolbar is just the anchor view for the message.
                SnackbarUtils.snackShort(toolbar, e.getLocalizedMessage());
            }
        });
    }

    protected void handleVideoList(MeetVideoListEntity meetVideo) {
        // This must be stored before updateTotalTime, which reads the field rather than the
        // argument.
        this.videoList = meetVideo;
        // Replaces the rows rather than appending, so a reload after saving progress shows fresh
        // totals.
        adapter.setNewData(meetVideo.getCourse().getDetails());
        updateTotalTime();
        if (smartLayout.isRefreshing()) {
            smartLayout.finishRefresh();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked; data is null when the player closes without going
        // through its onBackPressed.
        if (requestCode == 101 && data != null) {
            // 有播放的视频，不管是否播放完毕，都记录播放时间
            MeetVideoListEntity.CourseBean.DetailsBean bean = (MeetVideoListEntity.CourseBean.DetailsBean)data.getSerializableExtra("bean");
            // VideoPlayActivity writes the player's position into the duration field before
            // returning.
            int currentPos = bean.getDuration();
            // The video's length is read from its row, which the player did not change.
            int duration = Integer.MAX_VALUE;
            for (MeetVideoListEntity.CourseBean.DetailsBean row : adapter.getData())
                if (row.getId() == bean.getId()) duration = row.getDuration();
            // Example: a listed length of 600 and a position of 600 sends isFinish true, while a
            // position of 450 sends false. With no matching id, duration stays at
            // Integer.MAX_VALUE, so isFinish is false.
            saveProgress(meetId, moduleId, bean.getCourseId()+"", bean.getId()+"",currentPos >= duration, currentPos);
        }
    }

    /**
     * 更新课程总时间
     */
    private void updateTotalTime() {
        // Example: rows with 120 and 45 give 165, shown as "总计:" plus TimeUtils.secondFormat(165).
        // An empty list or all zeros shows "未开始学习".
        int time = 0;
        for (MeetVideoListEntity.CourseBean.DetailsBean bean : videoList.getCourse().getDetails()) {
            time += bean.getUserdtime() ;
        }
        toolbarRight.setText( time==0?"未开始学习": ("总计:" + TimeUtils.secondFormat(time)));
        // The float overload of setTextSize uses scaled pixels.
        toolbarRight.setTextSize(13);
    }

    /**
     * The parameters shadow the fields of the same name and are captured by the observer for the
     * reload.
     */
    public void saveProgress(String meetId, String moduleId, String courseId, String videoId, boolean isFinish, int duration) {
        HttpClient.getApiService().updateVideoSeek(meetId, moduleId, courseId, videoId, isFinish, duration)
                .compose(bindToLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<String>() {
                    // In RxJava onComplete follows success only, so the list is reloaded after the
                    // server has accepted the progress, not after an error.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        loadVideoList(meetId, moduleId);
                    }

                    @Override
                    protected void onSuccess(String s) {
                        handleProgress(s);
                    }

                    protected void handleProgress(String s) {

                    }

                    @Override
                    protected void onFailed(HttpResponseException e) {
                        super.onFailed(e);
                    }
                });
    }


    /**
     * Bound through VideoCategoryActivity_ViewBinding to the toolbar back icon.
     */
    @OnClick(R.id.toolbar_back)
    public void onViewClicked() {
        onBackPressed();
    }
}
