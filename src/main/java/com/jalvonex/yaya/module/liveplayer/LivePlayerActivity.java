/*
 * Plays a meeting's live RTMP stream and keeps the label and cover in step with socket messages.
 * initView reads the launch extras (meet id, meeting info as JSON, a send flag), builds the
 * portrait layout and indexes the meeting's modules. initData then creates the player, takes the
 * socket from the keep-alive service, asks the presenter for live info and registers a broadcast
 * receiver. showLiveInfo and the receiver start, pause, resume or stop playback and decide whether
 * video or cover sits on top. needToSend controls whether the join and leave codes are sent on the
 * socket, and the two layout methods rebuild the same views for portrait or landscape.
 */
package com.jalvonex.yaya.module.liveplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v7.widget.Toolbar;
import android.support.v4.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gyf.barlibrary.ImmersionBar;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.model.DateCollectEntity;
import com.jalvonex.yaya.model.LiveInfo;
import com.jalvonex.yaya.model.MeetDetailEntity;
import com.jalvonex.yaya.model.MeetInfo;
import com.jalvonex.yaya.model.Modules;
import com.jalvonex.yaya.module.live.LiveActivity;
import com.jalvonex.yaya.module.meeting.MeetingDetailsActivity;
import com.jalvonex.yaya.module.player.MediaPlayerActivity;
import com.jalvonex.yaya.module.service.KeepLiveService;
import com.jalvonex.yaya.utils.ActivityLaunchUtils;
import com.jalvonex.yaya.utils.ScreenUtil;
import com.jalvonex.yaya.utils.ToastUtils;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.zhuanyeban.yaya.R;

import org.java_websocket.client.WebSocketClient;

import java.util.HashMap;
import java.util.Map;

public class LivePlayerActivity extends BaseActivity implements LivePlayerContract.PlayerView {

    /**
     * initView parses the meetInfo extra and walks its modules, so the bundle must carry meetId,
     * meetInfo and needToSend as startForMeet builds them.
     */
    public static void start(Context activity, Bundle data) {
        ActivityLaunchUtils.startActivity(activity, LivePlayerActivity.class, data);
    }

    /**
     * meetInfo travels as a JSON string and is parsed back into MeetInfo in initView.
     */
    public static void startForMeet(Context activity, String meetId, MeetInfo meetInfo,  boolean needToSend) {
        Bundle bundle = new Bundle();
        bundle.putString("meetId", meetId);
        bundle.putString("meetInfo", JSON.toJSONString(meetInfo));
        bundle.putBoolean("needToSend", needToSend);
        start(activity, bundle);
    }

    @BindView(R.id.iv_comment)
    ImageView btnVoice;
    @BindView(R.id.switch_ppt)
    RelativeLayout btnSwitchPPT;
    @BindView(R.id.include)
    FrameLayout include;
    @BindView(R.id.control_layout)
    RelativeLayout controlLayout;
    @BindView(R.id.tv_live_state)
    TextView tvLiveState;
    @BindView(R.id.video_view)
    TXCloudVideoView mView;
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_rightBtn)
    ImageView toolbarRightBtn;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.video_cover)
    ImageView videoCover;
    @BindView(butterknife.R.id.title)
    TextView title;
    @BindView(R.id.iv_all)
    ImageView fullScreenBtn;

    private ImmersionBar barHelper;

    TXLivePlayer player;
    /**
     * Tracks only the iv_comment toggle; the mute calls made by the receiver leave it unchanged.
     */
    boolean muted = false;
    MeetInfo meetInfo;
    LiveInfo liveInfo;

    String organizer;
    String meetName;
    int liveState;

    /**
     * Empty until setPortraitLayout finds the matching module; empty hides the PPT switch and is
     * passed on as is when leaving for another player screen.
     */
    String moduleId = "";
    int screenWidth;
    /**
     * Three quarters of the screen width, set once in initView and used for the portrait video and
     * cover size.
     */
    int playerHeight;

    /**
     * Keyed by function id and filled in initView; the PPT switch reads the entry for function id
     * 1.
     */
    private HashMap<Integer, Modules> modulesById = new HashMap<>();

    LiveStateReceiver liveStateReceiver;
    String rtmpUrl = "";
    String meetId;
    /**
     * Controls both the 1020 message sent when live info reports state 1 and the 1021 message sent
     * in onDestroy. The launch extra defaults it to true; onMeetDetailLoaded clears it, and the
     * portrait back arrow sets it again.
     */
    boolean needToSend = true;

    KeepLiveService keepLiveService;
    WebSocketClient socketClient;

    @Override
    public void showLiveInfo(LiveInfo liveInfo) {
        // A null result leaves the player idle and the screen as initView laid it out.
        if (liveInfo == null) return;

        this.liveInfo = liveInfo;
        rtmpUrl = liveInfo.getRtmpUrl();
        // Playback starts whatever the state is; the branches below only set the label and decide
        // what sits on top. The cover is raised over the video for ended (3 or 0) and paused (2);
        // any other state leaves the video on top and the label unchanged.
        player.startPlay(rtmpUrl, TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
        mView.bringToFront();
        if (liveInfo.getLiveState() == 3 || liveInfo.getLiveState() == 0) {
            tvLiveState.setText("视频直播已结束");
            videoCover.setImageResource(R.mipmap.video_over_cover);
            videoCover.bringToFront();
        } else if (liveInfo.getLiveState() == 2) {
            tvLiveState.setText("视频直播暂停中");
            videoCover.setImageResource(R.mipmap.video_pause_cover);
            videoCover.bringToFront();
        } else if (liveInfo.getLiveState() == 1) {
            tvLiveState.setText("正在直播");
            // player and socketClient are both assigned in initData before loadLiveInfo is
            // requested.
            if (needToSend) {
                Map map = new HashMap<>();
                map.put("code", "1020");
                map.put("meetId", meetId);
                socketClient.send(JSON.toJSONString(map));
            }

        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(this, msg);
    }


    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_liveplayer;
    }

    @Override
    public void onMeetDetailLoaded(int type, Object detailEntity) {
        // Cleared before finish so onDestroy skips the 1021 message when this screen is replaced:
        // playType 0 opens the media player, any other value opens LiveActivity.
        needToSend = false;
        MeetDetailEntity meetDetailEntity = (MeetDetailEntity) detailEntity;
        if (meetInfo.getPlayType() == 0) {
            finish();
            MediaPlayerActivity.launchActivity(this, meetId, moduleId, meetInfo.getMeetName(), meetInfo.getOrganizer());
        } else {
            finish();
            LiveActivity.start2(this, meetId, moduleId, meetInfo.getMeetName(), meetInfo, false);
        }
    }

    @Override
    public void onStoreError(String message) {

    }

    @Override
    public void toggleStored(String message) {
        // 0 becomes 1, and any other stored value becomes 0.
        meetInfo.setStored(meetInfo.getStored() == 0 ? 1 : 0);
    }

    @Override
    protected void initView() {
        screenWidth = ScreenUtil.getScreenWidth(this);
        // Divides before multiplying, so the width is floored to a multiple of 4 first: 1080 gives
        // 810, and 1081 also gives 810.
        playerHeight = screenWidth / 4 * 3;

        meetId = getIntent().getStringExtra("meetId");
        meetInfo = JSON.parseObject(getIntent().getStringExtra("meetInfo"), MeetInfo.class);
        needToSend = getIntent().getBooleanExtra("needToSend", true);

        // meetInfo must already be parsed here, because setPortraitLayout reads its organizer,
        // name, modules and live state.
        setPortraitLayout();

        // index the meeting's modules by function id
        for (Modules modules : meetInfo.getModules()) {
            // A later module with the same function id replaces an earlier one in the map.
            modulesById.put(modules.getFunctionId(), modules);
        }
    }

    @Override
    protected void initData() {
        keepLiveService = KeepLiveService.getInstance();
        socketClient = keepLiveService.getSocket();
        TXLivePlayConfig configConfig = new TXLivePlayConfig();
        configConfig.setEnableMessage(true);
        // The player must exist before loadLiveInfo is requested, since showLiveInfo calls
        // startPlay on it.
        player = new TXLivePlayer(this);
        player.setConfig(configConfig);
        player.setPlayerView(mView);
        player.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        ((LivePlayerPresenter) getPresenter()).loadLiveInfo(meetId);
        // Registered last and unregistered in onDestroy; RECEIVER_NOT_EXPORTED keeps broadcasts
        // from other apps out.
        liveStateReceiver = new LiveStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jalvonex.yaya.socket");
        registerReceiver(liveStateReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    protected LivePlayerPresenter newPresenter() {
        return new LivePlayerPresenter(this);
    }

    public void setPortraitLayout() {
        // A new ImmersionBar is set up on every call, so returning from landscape re-applies dark
        // status-bar text for the toolbar.
        barHelper = ImmersionBar.with(this);
        barHelper.statusBarDarkFont(true, 0.2f).titleBar(toolbar).init();

        btnSwitchPPT.setVisibility(View.VISIBLE);
        organizer = meetInfo.getOrganizer();
        meetName = meetInfo.getMeetName();
        toolbarRightBtn.setVisibility(View.GONE);

        // Keeps the id of the last module whose name matches; moduleId is never reset, so a value
        // found once survives later calls.
        for (Modules modules : meetInfo.getModules()) {
            if ("微课".equals(modules.getModuleName())) {
                moduleId = modules.getId() + "";
            }
        }
        liveState = meetInfo.getLiveState();

        if (!moduleId.equals("")) {
            btnSwitchPPT.setVisibility(View.VISIBLE);
        } else {
            btnSwitchPPT.setVisibility(View.GONE);
        }

        toolbarTitle.setTextColor(ContextCompat.getColor(this, R.color.text_333));
        toolbarTitle.setText(organizer);
        title.setText(meetName);
        toolbar.setBackgroundResource(com.just.agentweb.R.color.white);
        setToolBarImageView(toolbarBack, R.mipmap.ic_back_blue);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        RelativeLayout.LayoutParams params;
        // Copies mView's current params, then fixes the size to screenWidth by playerHeight. The
        // same params object is later given to videoCover, so the cover lies exactly over the
        // video.
        params = new RelativeLayout.LayoutParams(mView.getLayoutParams());
        params.width = screenWidth;
        params.height = playerHeight;
        params.addRule(RelativeLayout.BELOW, R.id.video_layout);
        mView.setLayoutParams(params);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.BELOW, R.id.video_cover);
        // These margins are raw pixels, unlike the dp-converted sizes used in landscape.
        params2.setMargins(0, 45, 0, 0);
        tvLiveState.setBackgroundColor(getResources().getColor(R.color.transparent));
        tvLiveState.setLayoutParams(params2);
        tvLiveState.setTextColor(getResources().getColor(R.color.live_state_color));
        videoCover.setLayoutParams(params);
        controlLayout.setVisibility(View.VISIBLE);

        // In portrait the back arrow leaves the screen: needToSend is set true so onDestroy sends
        // 1021, then the meeting details screen opens.
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                needToSend = true;
                finish();
                MeetingDetailsActivity.start(LivePlayerActivity.this, meetInfo.getId(), meetInfo.getTitle());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back also reopens meeting details; needToSend keeps its current value, so 1021 goes out
        // unless a screen switch cleared it.
        super.onBackPressed();
        finish();
        MeetingDetailsActivity.start(LivePlayerActivity.this, meetInfo.getId(), meetInfo.getTitle());
    }

    public void setLandscapeLayout() {
        btnSwitchPPT.setVisibility(View.GONE);
        // 32 dp converted for the current density, e.g. 64 px at density 2.0.
        int toolBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics());
        FrameLayout.LayoutParams toolbarLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, toolBarHeight);
        toolbar.setLayoutParams(toolbarLayoutParams);
        toolbar.setBackgroundResource(R.color.live_title);
        setToolBarImageView(toolbarBack, R.mipmap.ic_back);
        toolbarTitle.setText(meetInfo.getMeetName());
        toolbarTitle.setTextColor(ContextCompat.getColor(this, com.just.agentweb.R.color.white));
        barHelper = ImmersionBar.with(this);
        toolbarRightBtn.setVisibility(View.GONE);
        controlLayout.setVisibility(View.GONE);
        barHelper.statusBarDarkFont(false, 0.2f).titleBar(toolbar).init();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横向
        // One MATCH_PARENT params object is shared by the video and the cover, so both fill the
        // container.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        mView.setBackgroundResource(R.color.black);
        mView.setLayoutParams(params);

        videoCover.setLayoutParams(params);

        // A 142 dp wide label pinned to the bottom centre, e.g. 284 px at density 2.0.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 142, getResources().getDisplayMetrics()), ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
        tvLiveState.setBackgroundColor(getResources().getColor(R.color.live_state_back));
        tvLiveState.setLayoutParams(params2);
        tvLiveState.setTextColor(getResources().getColor(com.just.agentweb.R.color.white));
        tvLiveState.bringToFront();

        // In landscape the back arrow only returns to portrait and does not leave the activity.
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPortraitLayout();
            }
        });
        // Raised last so the include container stays above the video and the cover.
        include.bringToFront();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sends 1021 unless a screen switch cleared needToSend. The receiver unregistered below is
        // the one registered in initData.
        if (needToSend) {
            Map map = new HashMap<>();
            map.put("code", "1021");
            map.put("meetId", meetId);
            socketClient.send(JSON.toJSONString(map));
        }
        player.stopPlay(true);
        player.setMute(true);
        player = null;
        mView = null;
        unregisterReceiver(liveStateReceiver);
    }

    @OnClick({R.id.toolbar_rightBtn, R.id.iv_all, R.id.switch_ppt, R.id.iv_comment, R.id.video_view})
    public void onViewClicked(View view) {
        // Clicks on video_view reach here but match no case, so they do nothing; toolbar_back is
        // not in this list and uses the listeners set in the two layout methods.
        switch (view.getId()) {
            case R.id.toolbar_rightBtn:
                ((LivePlayerPresenter) getPresenter()).storeMeet(meetId, "0");
                break;
            case R.id.iv_all:
                setLandscapeLayout();
                break;
            case R.id.iv_comment: {
                // Sets the icon and the player's mute from the current flag, then flips the flag
                // so the next tap does the opposite.
                if (!muted) {
                    btnVoice.setImageResource(R.mipmap.ic_voice_no);
                    player.setMute(true);
                } else {
                    btnVoice.setImageResource(R.mipmap.ic_voice);
                    player.setMute(false);
                }
                muted = !muted;
                break;
            }
            case R.id.switch_ppt: {
                // State 1 shows only a toast; any other state requests detail for the module
                // indexed under function id 1.
                if (meetInfo.getState() == 1) {
                    ToastUtils.show(this, "即将开始，敬请期待");
                } else {
                    ((LivePlayerPresenter) getPresenter()).loadMeetDetail(meetInfo.getId(), String.valueOf(modulesById.get(1).getId()));
                }
                break;
            }

        }
    }

    /**
     * Handles socket results relayed by broadcast: the liveResult extra is parsed as JSON and
     * ignored unless its meetId equals this screen's.
     */
    public class LiveStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            DateCollectEntity it = JSONObject.parseObject(intent.getStringExtra("liveResult"), DateCollectEntity.class);
            if (it != null && it.getMeetId() != null && it.getMeetId().equals(meetId)) {
                // 1033 stops playback, records state 3 and shows the ended cover, matching the
                // ended branch of showLiveInfo.
                if (it.getCode() == 1033) {
                    player.stopPlay(true);
                    tvLiveState.setText("视频直播已结束");
                    if (liveInfo != null) liveInfo.setLiveState(3);
                    videoCover.setImageResource(R.mipmap.video_over_cover);
                    videoCover.bringToFront();
                    include.bringToFront();
                } else if (it.getCode() == 1030) {//开始(重新拉流)
                    // Restarts from the rtmpUrl that showLiveInfo saved, which is still empty if
                    // live info has not arrived; liveInfo's state is not changed here.
                    player.startPlay(rtmpUrl, TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
                    tvLiveState.setText("正在直播");
                    Map map2 = new HashMap<>();
                    map2.put("code", "1020");
                    map2.put("meetId", meetId);
                    socketClient.send(JSON.toJSONString(map2));
                    mView.bringToFront();
                } else if (it.getCode() == 1032) {//恢复直播
                    // Unlike 1030, this resumes the paused stream rather than restarting it,
                    // records state 1 and unmutes.
                    player.resume();
                    tvLiveState.setText("正在直播");
                    Map map2 = new HashMap<>();
                    map2.put("code", "1020");
                    map2.put("meetId", meetId);
                    socketClient.send(JSON.toJSONString(map2));
                    if (liveInfo != null) liveInfo.setLiveState(1);
                    mView.bringToFront();
                    include.bringToFront();
                    player.setMute(false);
                } else if (it.getCode() == 1031) {
                    // 1031 pauses and mutes, records state 2 and shows the paused cover, matching
                    // showLiveInfo's state 2 branch.
                    player.pause();
                    tvLiveState.setText("视频直播暂停中");
                    if (liveInfo != null) liveInfo.setLiveState(2);
                    videoCover.setImageResource(R.mipmap.video_pause_cover);
                    videoCover.bringToFront();
                    include.bringToFront();
                    player.setMute(true);
                } else {
                    // Any other code returns here and skips the label raise below.
                    return;
                }
                // Raised last so the label stays visible over whichever of video or cover was just
                // brought forward.
                tvLiveState.bringToFront();
            }

        }
    }
}
