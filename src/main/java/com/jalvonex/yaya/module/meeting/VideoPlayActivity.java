/*
 * Plays one video row in a PlayerFragment and hands the row back with the playback position. The
 * row arrives serialized in the intent, and initView starts the player from its url and watched
 * time. onBackPressed stores the player's position in the row's duration field and returns it as
 * result 101 before finishing.
 */
package com.jalvonex.yaya.module.meeting;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.model.MeetVideoListEntity;
import com.jalvonex.yaya.module.player.PlayerFragment;
import com.zhuanyeban.yaya.R;

public class VideoPlayActivity extends BaseActivity {

    public static void start(Activity context, MeetVideoListEntity.CourseBean.DetailsBean bean) {
        // Request code 101 is what VideoCategoryActivity checks in onActivityResult.
        context.startActivityForResult(new Intent(context, VideoPlayActivity.class)
                .putExtra("bean", bean),101);
    }

    @BindView(R.id.video)
    FrameLayout video;
    private PlayerFragment playerFragment;
    private MeetVideoListEntity.CourseBean.DetailsBean detail;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video;
    }

    @Override
    protected void initView() {
        detail=(MeetVideoListEntity.CourseBean.DetailsBean) getIntent().getSerializableExtra("bean");
        playerFragment = PlayerFragment.newInstance(detail.getUrl(),detail.getUserdtime());
        // replace puts the fragment into the R.id.video container that the view binding looks up.
        getSupportFragmentManager().beginTransaction().replace(R.id.video, playerFragment).commit();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onBackPressed() {
        Intent intent=new Intent();
        // The caller reads this field as the watched position, not as the video's length.
        detail.setDuration(playerFragment.getCurrentPosition());
        intent.putExtra("bean",detail);
        // This must be set before super.onBackPressed finishes the activity, or the caller gets no
        // data.
        setResult(101,intent);
        super.onBackPressed();
    }
}
