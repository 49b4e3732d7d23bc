/*
 * Plays a meeting's slide presentation as a ViewPager of image and video pages with per-page
 * audio, with an optional RTMP live video shown above it. initView reads the extras written by
 * start2, creates a muted TXLivePlayer and asks the presenter for live info when the meeting has a
 * live video module. initData obtains the shared socket, loads meeting details, registers a
 * playback completion listener and registers a broadcast receiver. onDataLoaded builds mediaItems
 * and audioMap, wires the pager and connects the socket; after that, handleOrder applies socket
 * orders that attach audio, append pages, update the online count or start the presentation. Page
 * selection, the completion callbacks and the lifecycle methods all read audioMap, mediaItems and
 * lastPageFinished to decide what plays next.
 */
package com.jalvonex.yaya.module.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v7.widget.Toolbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.githang.statusbar.StatusBarCompat;
import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.constant.SpUtils;
import com.jalvonex.yaya.event.MuteEvent;
import com.jalvonex.yaya.event.PlayStateEvent;
import com.jalvonex.yaya.event.VideoFinishEvent;
import com.jalvonex.yaya.model.DateCollectEntity;
import com.jalvonex.yaya.model.LiveInfo;
import com.jalvonex.yaya.model.MeetDetailEntity;
import com.jalvonex.yaya.model.MeetInfo;
import com.jalvonex.yaya.model.Modules;
import com.jalvonex.yaya.model.OrderEntity;
import com.jalvonex.yaya.module.liveplayer.LivePlayerActivity;
import com.jalvonex.yaya.module.meeting.MeetingDetailsActivity;
import com.jalvonex.yaya.module.meeting.comment.CommentActivity;
import com.jalvonex.yaya.module.player.MediaItem;
import com.jalvonex.yaya.module.service.KeepLiveService;
import com.jalvonex.yaya.utils.SnackbarUtils;
import com.jalvonex.yaya.utils.ToastUtils;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.zhuanyeban.yaya.R;

import q.rorbin.badgeview.QBadgeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import tv.danmaku.ijk.media.player.player.Music;
import tv.danmaku.ijk.media.player.player.MusicContract;

public class LiveActivity extends BaseActivity implements LiveContract.View2 {
    /**
     * Static, so it is shared by every instance and survives recreation. initView copies it into
     * the control icon's selected state, and playCurrentPage sets the music volume to 0 right
     * after starting a track when it is true.
     */
    public static boolean muted = false;
    String rtmpUrl = "";
    private GestureDetector gestureDetector;
    private boolean controlsVisible;
    /**
     * Number of ticks left before hideControlsTask hides the overlay controls. It is reset to 4 by
     * setControlsVisible(true) and by every page selection, so swiping keeps the controls up.
     */
    private int hideCountdown = 4;
    Handler handler = new Handler();
    /**
     * Counts down once per run and reposts itself every 500 ms. After a reset to 4, the first run
     * is immediate (4→3), then 3→2 at 500 ms, 2→1 at 1000 ms, and 1→0 at 1500 ms, when it hides
     * the bar and both arrows. Controls therefore disappear about 1.5 s after the last reset.
     */
    Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            hideCountdown--;
            if (hideCountdown < 1) {
                if (fullBar != null) {
                    fullBar.setVisibility(View.GONE);
                }
                if (ivPptLeft != null) {
                    ivPptLeft.setVisibility(View.GONE);
                }
                if (ivPptRight != null) {
                    ivPptRight.setVisibility(View.GONE);
                }
                // Drops any other queued copy of this task, so repeated resets cannot leave two
                // countdowns running at once.
                handler.removeCallbacks(hideControlsTask);
                controlsVisible = false;
            } else {
                controlsVisible = true;
                handler.postDelayed(hideControlsTask, 500);
            }
        }
    };
    @BindView(R.id.full_bar)
    RelativeLayout fullBar;
    @BindView(R.id.iv_ppt_left)
    ImageView ivPptLeft;
    @BindView(R.id.iv_ppt_right)
    ImageView ivPptRight;
    /**
     * Holds the pager's layout params, read on entering landscape and written back on returning to
     * portrait.
     */
    ViewGroup.LayoutParams viewpagerParams;
    /**
     * Holds the slide panel's portrait params before landscape replaces them. The portrait branch
     * of onConfigurationChanged restores them, so that branch depends on the landscape branch
     * having run first.
     */
    private RelativeLayout.LayoutParams portraitParams;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.video_view)
    TXCloudVideoView mView;
    @BindView(R.id.video_cover)
    ImageView videoCover;
    @BindView(R.id.layout_control)
    LinearLayout layoutControl;
    @BindView(R.id.live_layout)
    RelativeLayout liveLayout;
    @BindView(R.id.live_unstart_layout)
    LinearLayout liveUnstartLayout;
    @BindView(R.id.ppt_tv_title)
    TextView pptTvTitle;
    @BindView(R.id.ppt_live_tv_online)
    TextView pptLiveTvOnline;
    @BindView(R.id.play_tv_current)
    TextView playTvCurrent;
    @BindView(R.id.play_tv_all)
    TextView playTvAll;
    @BindView(R.id.tv_speaking)
    TextView tvSpeaking;
    @BindView(R.id.play_nav_iv_comment)
    ImageView playNavIvComment;
    @BindView(R.id.play_nav_iv_control)
    ImageView playNavIvControl;
    private LivePagerAdapter pagerAdapter;
    /**
     * Created in initView, reused by showLiveInfo and SocketReceiver, and set to null in onDestroy
     * after playback stops.
     */
    TXLivePlayer player;
    private String meetId;
    private String title;
    private List<MediaItem> mediaItems;
    @BindView(R.id.viewpager)
    TouchViewPager viewpager;
    /**
     * Maps a page index to its audio URL. Only image pages with a non-empty audio URL are added
     * from the details, and order 0 can add or replace an entry at any time.
     */
    private Map<Integer, String> audioMap;
    private QBadgeView commentBadge;
    private List<MeetDetailEntity.CourseBean.DetailsBean> details;
    /**
     * Set to true only when the user taps the video area. While it is true, showLiveInfo shows a
     * toast or switches to LivePlayerActivity. The initial load from initView leaves it false, so
     * that load only shows the stream or a cover.
     */
    boolean playRequested = false;
    /**
     * Set when the last page finishes playing. Order 1 reads it to jump to the newly appended
     * page, and onResume reads it to avoid restarting audio that already ended.
     */
    private boolean lastPageFinished = false;
    private boolean isFullscreen = false;
    LiveInfo liveInfo = new LiveInfo();
    private MeetDetailEntity meetDetail;
    /**
     * Read from the intent, defaulting to true. It gates the code 1020 message in showLiveInfo and
     * the code 1021 message in onDestroy, and it is cleared before handing over to
     * LivePlayerActivity.
     */
    boolean needToSend = true;
    /**
     * True when any module of meetInfo has function id 6. It decides whether the live video views
     * are shown, whether live info is loaded, and whether taps on the video area do anything.
     */
    boolean hasLiveVideo = false;
    @BindView(R.id.play_layout_frag_ppt)
    RelativeLayout playLayoutFragPpt;
    @BindView(R.id.ppt_layout)
    LinearLayout pptLayout;
    @BindView(R.id.ppt_tv_num)
    TextView pptTvNum;
    @BindView(R.id.ppt_live_layout_title)
    RelativeLayout pptLiveLayoutTitle;
    org.java_websocket.client.WebSocketClient socketClient;
    LiveActivity.SocketReceiver receiver;
    /**
     * True until the first page selection or order 11. While true, onPageSelected also hides the
     * speaking label when the selected detail has a video URL.
     */
    boolean firstPageLoad = true;
    KeepLiveService keepLiveService;
    MeetInfo meetInfo;
    private String moduleId;
    @BindView(R.id.toolbar_rightBtn)
    ImageView toolbarRightBtn;

    /**
     * Puts meetInfo in the intent as a JSON string, and initView parses it back with the same
     * keys. needToSend lets a caller stop this screen from sending its socket messages.
     */
    public static void start2(Context context, String meetId, String moduleId, String title, MeetInfo meetInfo, boolean needToSend) {
        Intent intent = new Intent(context, LiveActivity.class)
                .putExtra("meetId", meetId)
                .putExtra("title", title)
                .putExtra("moduleId", moduleId)
                .putExtra("meetInfo", JSON.toJSONString(meetInfo))
                .putExtra("needToSend", needToSend);
        context.startActivity(intent);
    }

    private void setControlsVisible(boolean visible) {
        if (visible) {
            hideCountdown = 4;
            handler.removeCallbacks(hideControlsTask);
            // The full-screen bar appears only in landscape, but the hide branch below hides it in
            // both orientations.
            if (isFullscreen) {
                fullBar.setVisibility(View.VISIBLE);
            }
            if (ivPptLeft != null) {
                ivPptLeft.setVisibility(View.VISIBLE);
            }
            if (ivPptRight != null) {
                ivPptRight.setVisibility(View.VISIBLE);
            }
            // Posting instead of delaying makes the first tick run at once, so the countdown
            // starts at 3 ticks remaining.
            handler.post(hideControlsTask);
            controlsVisible = true;
        } else {
            // The hide branch uses INVISIBLE for the arrows, while the countdown task uses GONE.
            controlsVisible = false;
            handler.removeCallbacks(hideControlsTask);
            fullBar.setVisibility(View.GONE);
            if (ivPptLeft != null) {
                ivPptLeft.setVisibility(View.INVISIBLE);
            }
            if (ivPptRight != null) {
                ivPptRight.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * EventBus subscriber for video pages reaching their end. It follows the same path as the
     * audio completion callback set up in initData.
     */
    @Subscribe
    public void videoFinishEvent(VideoFinishEvent videoFinishEvent) {
        onPlaybackFinished();
    }

    /**
     * Advances to the next page when the current page's media ends. For example, with 5 pages, a
     * finish on index 3 selects index 4. A finish on index 4 only sets lastPageFinished, so a page
     * appended later by order 1 can be jumped to.
     */
    private void onPlaybackFinished() {
        com.b.a.e_2.a("播放完毕");
        if (viewpager.getCurrentItem() < mediaItems.size() - 1) {
            viewpager.setCurrentItem(viewpager.getCurrentItem() + 1);
        } else if (viewpager.getCurrentItem() == mediaItems.size() - 1) {
            // 最后一页播放完毕状态
            lastPageFinished = true;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ppt_live;
    }

    /**
     * Moves the pager by offset only while the target index stays within 0 to size-1. For example,
     * from page 0 an offset of -1 gives -1, so the pager does not move and the first-page toast is
     * shown instead.
     */
    public void scrollByOffset(int offset, String toastMessage) {
        int newPos = viewpager.getCurrentItem() + offset;
        if (newPos >= 0 && newPos <= mediaItems.size() - 1) {
            viewpager.setCurrentItem(newPos);
        } else {
            ToastUtils.show(this, toastMessage);
        }
    }

    /**
     * Presenter callback for loadLiveInfo. A null result is ignored. Otherwise the stream URL is
     * stored for SocketReceiver's restart case and playback starts before the state is checked,
     * and the cover image is then raised over the video for states 0, 3 and 2.
     */
    @Override
    public void showLiveInfo(LiveInfo liveInfo) {
        if (liveInfo == null) {
            return;
        }

        this.liveInfo = liveInfo;

        //播放rtmp直播流
        rtmpUrl = liveInfo.getRtmpUrl();
        mView.bringToFront();
        player.startPlay(rtmpUrl, TXLivePlayer.PLAY_TYPE_LIVE_RTMP);

        if (this.liveInfo.getLiveState() == 0 || this.liveInfo.getLiveState() == 3) {
            videoCover.setImageResource(R.mipmap.video_over_cover_small);
            videoCover.bringToFront();
        } else if (this.liveInfo.getLiveState() == 2) {
            videoCover.setImageResource(R.mipmap.video_pause_cover_small);
            videoCover.bringToFront();
        } else if (this.liveInfo.getLiveState() == 1) {
            // In state 1, the message with code 1020 and the meeting id is sent through the shared
            // socket, unless needToSend is false.
            if (needToSend) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("code", "1020");
                map.put("meetId", meetId);
                socketClient.send(JSON.toJSONString(map));
            }
        }

        // States 0 and 3 produce the "not started" and "ended" toasts. Any other state leaves this
        // screen for the full live player.
        if (playRequested) {
            String message;
            if (liveInfo.getLiveState() == 0) {
                message = "视频直播未开始";
            } else if (liveInfo.getLiveState() == 3) {
                message = "视频直播已结束";
            } else {
                // needToSend is cleared so onDestroy skips its code 1021 message. The seconds
                // spent here are reported before finishing.
                needToSend = false;
                endTime = System.currentTimeMillis() / 1000;
                ((LivePresenter) getPresenter()).reportDuration(meetId, (int) (endTime - startTime));
                finish();
                LivePlayerActivity.startForMeet(LiveActivity.this,meetId,meetInfo,false);
                return;
            }
            ToastUtils.show(this, message);
        }
    }

    /**
     * Applies one socket order. Order 0 works directly on the calling thread, and order 11 sets
     * the speaking label there too. The page, title and start work for orders 1, 6 and 11 is
     * wrapped in a Runnable and run through runOnUiThread. Any other order code returns without
     * doing anything.
     */
    @Override
    public void handleOrder(OrderEntity orderEntity) {
        Runnable runnable;
        switch (orderEntity.getOrder()) {
            case 0:
                // Order 0 stores the page's audio URL. Playback starts only if that page is on
                // screen; otherwise onPageSelected plays it when the user reaches that page.
                audioMap.put(orderEntity.getPageNum(), orderEntity.getAudioUrl());
                if (viewpager.getCurrentItem() == orderEntity.getPageNum()) {
                    playCurrentPage();
                    tvSpeaking.setVisibility(View.INVISIBLE);
                }
                return;
            case 1:
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        // While the meeting is still in state 0, the adapter's item at index 0 is
                        // removed and the state is set to 1, so the removal happens only for the
                        // first appended page. Later appends just ask the adapter to refresh.
                        if (meetDetail.getLiveState() == 0) {
                            pagerAdapter.removeItem(0);
                            meetDetail.setLiveState(1);
                        } else {
                            pagerAdapter.setRefresh(true);
                        }
                        // The new page's URL and type follow the same rule as in onDataLoaded: a
                        // non-empty video URL makes a video page, otherwise the image URL makes an
                        // image page.
                        pagerAdapter.addItem(MediaItem.newInstance(TextUtils.isEmpty(orderEntity.getVideoUrl()) ? orderEntity.getImgUrl() : orderEntity.getVideoUrl(), TextUtils.isEmpty(orderEntity.getVideoUrl()) ? "TYPE_IMG" : "TYPE_VIDEO", 1));
                        playTvCurrent.setText(viewpager.getCurrentItem() + 1 + "");
                        playTvAll.setText(mediaItems.size() + "");
                        // Shows the new page total, then hides it again 3000 ms later.
                        if (pptLayout != null) {
                            pptLayout.setVisibility(View.VISIBLE);
                        }
                        pptTvNum.setText(mediaItems.size() + "");
                        //ppt_layout   3秒后消失
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (pptLayout != null) {
                                    pptLayout.setVisibility(View.GONE);
                                }
                            }
                        }, 3000);
                        // If playback had already reached the old last page, the pager moves to
                        // the end so the appended page plays, and the flag is cleared so the next
                        // finish is tracked again.
                        if (lastPageFinished) {
                            com.b.a.e_2.a("发现刷新后最后一页已经播放完毕。立即刷新");
                            viewpager.setCurrentItem(mediaItems.size());
                            lastPageFinished = false;
                        }
                    }
                };
                break;
            case 6:
                // Order 6 refreshes the title and the online count text.
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        pptTvTitle.setText(title);
                        pptLiveTvOnline.setText(orderEntity.getOnLines() + "人在线");
                    }
                };
                break;
            // Order 11 starts the presentation. The speaking label is hidden when the first detail
            // has a video URL. This reads details.get(0), so the details must already be loaded
            // and non-empty.
            case 11:
                firstPageLoad = false;
                if (!details.get(0).getVideoUrl().equals("")) {
                    tvSpeaking.setVisibility(View.INVISIBLE);
                } else {
                    tvSpeaking.setVisibility(View.VISIBLE);
                }
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        liveUnstartLayout.setVisibility(View.GONE);
                        liveLayout.setVisibility(View.VISIBLE);
                        // The guide is labelled "guide_player" with a show count of 1. When it is
                        // removed, the flag is saved and the current page starts playing.
                        NewbieGuide.with(LiveActivity.this)
                                .setLabel("guide_player")
                                .setShowCounts(1)
                                .setOnGuideChangedListener(new OnGuideChangedListener() {
                                    @Override
                                    public void onShowed(Controller controller) {

                                    }

                                    @Override
                                    public void onRemoved(Controller controller) {
                                        SpUtils.put("guide_player", true);
                                        playCurrentPage();
                                    }
                                })
                                .addGuidePage(GuidePage.newInstance()
                                        .setEverywhereCancelable(false)
                                        .setLayoutRes(R.layout.view_guide_player, R.id.iv_guide_known))
                                .show();
                    }
                };
                break;
            default:
                return;
        }
        runOnUiThread(runnable);
    }

    @Override
    public void onMessageReceived(String msg) {

    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * startTime is kept in seconds and later used to report time spent. The player starts muted,
     * and meetInfo must be parsed from the intent before the module loop reads it.
     */
    @Override
    protected void initView() {
        startTime = System.currentTimeMillis() / 1000;
        videoCover.bringToFront();
        mView.bringToFront();
        player = new TXLivePlayer(this);
        player.setPlayerView(mView);
        player.setRenderMode(1);
        player.setMute(true);

        meetId = getIntent().getStringExtra("meetId");
        title = getIntent().getStringExtra("title");
        moduleId = getIntent().getStringExtra("moduleId");
        meetInfo = JSON.parseObject(getIntent().getStringExtra("meetInfo"), MeetInfo.class);
        needToSend = getIntent().getBooleanExtra("needToSend", true);

        setVisibility(toolbarBack, true);
        toolbarTitle.setText(title);

        setVisibility(toolbarRightBtn,true);

        toolbarTitle.setTextColor(ContextCompat.getColor(this, R.color.text_333));
        toolbar.setBackgroundResource(com.just.agentweb.R.color.white);
        setToolBarImageView(toolbarBack, R.mipmap.ic_back_blue);
        initToolBar(toolbar);

        StatusBarCompat.setStatusBarColor(this, Color.WHITE, true);
        mediaItems = new ArrayList<>();
        audioMap = new HashMap<>();
        // function id 6 marks a meeting that has a live video module
        for (Modules module : meetInfo.getModules()) {
            if (module.getFunctionId() == 6) {
                hasLiveVideo = true;
            }
        }
        if (hasLiveVideo) {
            mView.setVisibility(View.VISIBLE);
            videoCover.setVisibility(View.VISIBLE);
            playRequested = false;
            ((LivePresenter) getPresenter()).loadLiveInfo(meetId);
        } else {
            mView.setVisibility(View.GONE);
            videoCover.setVisibility(View.GONE);
        }
        // A single tap toggles the overlay controls. Every callback returns false, so the touch
        // listener reports events as not consumed and the pager still handles swipes.
        gestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (controlsVisible) {
                    setControlsVisible(false);
                } else {
                    setControlsVisible(true);
                }
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });

        viewpager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        // The static mute flag outlives this instance, so the icon is set to match it.
        playNavIvControl.setSelected(muted);
    }

    /**
     * The socket comes from the KeepLiveService singleton and is shared by showLiveInfo,
     * SocketReceiver and onDestroy. The meeting details arrive later in onDataLoaded. The receiver
     * registered here is not exported, and onDestroy unregisters it.
     */
    @Override
    protected void initData() {
        keepLiveService = KeepLiveService.getInstance();
        socketClient = keepLiveService.getSocket();
        ((LivePresenter) getPresenter()).loadMeetDetail(meetId, moduleId);
        ((LivePresenter) getPresenter()).setPlayerEventListener(new MusicContract.PlayerEventListener() {
            @Override
            public void pause() {

            }

            @Override
            public void stop() {

            }

            @Override
            public void onDestory() {

            }

            @Override
            public void onCompletion() {
                // When a track finishes, the pager advances the same way as when a video ends.
                onPlaybackFinished();
            }

            @Override
            public void playing() {

            }

            @Override
            public void onError() {

            }
        });
        receiver = new LiveActivity.SocketReceiver();
        //注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jalvonex.yaya.socket");
        registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    protected LivePresenter newPresenter() {
        return new LivePresenter(this);
    }

    /**
     * Handles two kinds of result. A MeetDetailEntity builds the whole presentation. A String is
     * the reply to toggleCollect, and its content is never read.
     */
    @Override
    public void onDataLoaded(Object data) {
        if (data instanceof MeetDetailEntity) {
            this.meetDetail = (MeetDetailEntity) data;

            // Copies the stored flag into meetInfo so the value passed back to the details screen
            // matches the toolbar icon.
            if(meetDetail.isStored()){
                meetInfo.setStored(1);
                setToolBarImageView(toolbarRightBtn,R.mipmap.ic_collected);
            }else{
                meetInfo.setStored(0);
                setToolBarImageView(toolbarRightBtn,R.mipmap.ic_collect);
            }

            details = meetDetail.getCourse().getDetails();
            if (details != null && details.size() > 0) {
                for (MeetDetailEntity.CourseBean.DetailsBean detail : details) {
                    mediaItems.add(MediaItem.newInstance(TextUtils.isEmpty(detail.getVideoUrl()) ? detail.getImgUrl() : detail.getVideoUrl(),
                            TextUtils.isEmpty(detail.getVideoUrl()) ? "TYPE_IMG" : "TYPE_VIDEO", 1));
                    // Only image pages get an audio entry, keyed by the detail's position in the
                    // list, which is also its page index.
                    if (TextUtils.isEmpty(detail.getVideoUrl()) && !TextUtils.isEmpty(detail.getAudioUrl())) {
                        audioMap.put(details.indexOf(detail), detail.getAudioUrl());
                    }
                }
                // The comment badge exists only when details are non-empty. onActivityResult uses
                // it.
                commentBadge = new QBadgeView(this);
                commentBadge
                        .bindTarget(playNavIvComment)
                        .setBadgeGravity(Gravity.END | Gravity.TOP)
                        .setShowShadow(false)
                        .setBadgeNumber(meetDetail.getCount());
            }
            // The counter is 1-based; page index 0 is shown as "1".
            playTvCurrent.setText(1 + "");
            playTvAll.setText(mediaItems.size() + "");
            pagerAdapter = new LivePagerAdapter(getSupportFragmentManager(), mediaItems);
            viewpager.setAdapter(pagerAdapter);
            viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Resets the hide countdown, updates the counter, resets the presenter's audio
                    // state and then plays the new page.
                    hideCountdown = 4;
                    playTvCurrent.setText((position + 1) + "");
                    playTvAll.setText(mediaItems.size() + "");
                    ((LivePresenter) getPresenter()).reset();
                    playCurrentPage();
                    Log.i("$$$$$", "position: " + position + "");
                    Log.i("$$$$$", "voiceTemp.size(): " + audioMap.size() + "");
                    Log.i("$$$$$", "viewpager.getCurrentItem(): " + viewpager.getCurrentItem() + "");
                    Log.i("$$$$$", "voiceTemp.get(viewpager.getCurrentItem()): " + audioMap.get(viewpager.getCurrentItem()) + "");
                    // The speaking label is hidden when the page is a video or has audio, and
                    // shown when the page has neither.
                    if (((MediaItem) pagerAdapter.getPage(position)).getType() == "TYPE_VIDEO" || audioMap.get(viewpager.getCurrentItem()) != null) {
                        tvSpeaking.setVisibility(View.INVISIBLE);
                    } else {
                        tvSpeaking.setVisibility(View.VISIBLE);
                    }
                    if (firstPageLoad &&
                            details.get(position).getVideoUrl() != null
                            && !details.get(position).getVideoUrl().equals("")) {
                        tvSpeaking.setVisibility(View.INVISIBLE);
                    }
                    firstPageLoad = false;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // The first page shown comes from getStartPosition. playCurrentPage is called again
            // after 1000 ms; it does not restart music that is already playing.
            viewpager.setCurrentItem(getStartPosition());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    playCurrentPage();
                }
            }, 1000);
            ((LivePresenter) getPresenter()).connectSocket(meetDetail.getSocketUrl());


            // State 0 shows the not-started layout. Any other state shows the slides at once
            // together with the same one-time guide as order 11.
            if (meetDetail.getLiveState() == 0) {
                if (liveUnstartLayout != null) {
                    liveUnstartLayout.setVisibility(View.VISIBLE);
                }
                liveLayout.setVisibility(View.GONE);
            } else {
                if (liveUnstartLayout != null) {
                    liveUnstartLayout.setVisibility(View.GONE);
                }
                liveLayout.setVisibility(View.VISIBLE);
                NewbieGuide.with(this)
                        .setLabel("guide_player")
                        .setShowCounts(1)
                        .setOnGuideChangedListener(new OnGuideChangedListener() {
                            @Override
                            public void onShowed(Controller controller) {

                            }

                            @Override
                            public void onRemoved(Controller controller) {
                                SpUtils.put("guide_player", true);
                                playCurrentPage();
                            }
                        })
                        .addGuidePage(GuidePage.newInstance()
                                .setEverywhereCancelable(false)
                                .setLayoutRes(R.layout.view_guide_player, R.id.iv_guide_known))
                        .show();
            }
        }else if(data instanceof String){
            // Flips the local stored flag. A success snackbar is shown only when the item becomes
            // collected.
            boolean isStored = meetDetail.isStored();
            meetDetail.setStored(!isStored);
            if(!isStored){
                SnackbarUtils.snackShort(toolbar,"收藏成功");
                meetInfo.setStored(1);
                setToolBarImageView(toolbarRightBtn,R.mipmap.ic_collected);
            }else{
                meetInfo.setStored(0);
                setToolBarImageView(toolbarRightBtn,R.mipmap.ic_collect);
            }
        }
    }

    /**
     * In any state other than 0, the method returns the index of the last detail with a non-empty
     * audio or video URL. For example, if detail 0 is an image only, detail 1 has audio and detail
     * 2 is an image, the result is 1. If no detail has audio or video, the result is 0 and the
     * speaking label is shown. In state 0 the result is always 0. This calls equals on both URLs,
     * so neither may be null.
     */
    public int getStartPosition() {
        int position = 0;
        int itemPlaying = 0;
        if (meetDetail.getLiveState() != 0) {
            for (int i = 0; i < details.size(); i++) {
                if (!details.get(i).getAudioUrl().equals("") || !details.get(i).getVideoUrl().equals("")) {
                    itemPlaying = i;
                }
            }
            if (!details.get(itemPlaying).getAudioUrl().equals("") || !details.get(itemPlaying).getVideoUrl().equals("")) {
                tvSpeaking.setVisibility(View.INVISIBLE);
            } else {
                tvSpeaking.setVisibility(View.VISIBLE);
            }
            position = itemPlaying;
        }
        return position;
    }

    /**
     * Audio takes priority. If audioMap has an entry for the current page, a new track starts
     * unless the presenter is already playing. Otherwise the adapter's page starts playing only if
     * it is a video page. When there is no pager, page 0 is used.
     */
    public void playCurrentPage() {
        int currentPage = viewpager != null ? viewpager.getCurrentItem() : 0;
        if (audioMap.get(currentPage) != null) {
            if (!((LivePresenter) getPresenter()).isPlaying()) {
                com.b.a.e_2.a("检测到有音乐，开始播放");
                Music music = new Music();
                music.setPath(audioMap.get(currentPage));
                ((LivePresenter) getPresenter()).playMusic(music);
                // When muted, the volume is set to 0 after the track has been handed to the
                // presenter.
                if (muted) {
                    ((LivePresenter) getPresenter()).setVolume(0);
                }
            }
        } else {
            MediaItem item = (MediaItem) pagerAdapter.getPage(currentPage);
            if (item.getType() == "TYPE_VIDEO") {
                item.play();
            }
        }
    }

    @Override
    public void onStopPlayback() {

    }

    /**
     * Request 201 matches the comment screen opened from onViewClicked. The returned "num" extra,
     * or 0 if it is absent, replaces the badge text. The badge exists only when the details list
     * was non-empty.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 201 && data != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int num = data.getIntExtra("num", 0);
                    if (commentBadge != null) {
                        commentBadge.setBadgeText(num + "");
                    }
                }
            });
        }
    }

    /**
     * Both times are in whole seconds since the epoch, and their difference is the duration sent
     * to reportDuration.
     */
    private long startTime;
    private long endTime;
    /**
     * In full screen, back only hides the controls and returns to portrait. Otherwise, the elapsed
     * seconds are reported, the meeting details screen is opened and this screen finishes. For
     * example, with startTime 100 and a press at 130, 30 seconds are reported. A press within the
     * first second does nothing.
     */
    @Override
    public void onBackPressed() {
        if (isFullscreen) {
            setControlsVisible(false);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            endTime = System.currentTimeMillis() / 1000;
            if ((endTime - startTime) >= 1) {
                ((LivePresenter) getPresenter()).reportDuration(meetId, (int) (endTime - startTime));
                finish();
                MeetingDetailsActivity.start(this,meetInfo.getId(),meetInfo.getTitle());
                super.onBackPressed();
            }
        }
    }

    /**
     * The layout follows the display rotation. ROTATION_90 and ROTATION_270 enter full screen,
     * ROTATION_0 returns to portrait, and ROTATION_180 changes nothing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            if (hasLiveVideo) {
                mView.setVisibility(View.GONE);
                videoCover.setVisibility(View.GONE);
            }
            isFullscreen = true;
            // The current params are saved before the slide panel gets new full-width params, so
            // the portrait branch can restore them.
            viewpagerParams = viewpager.getLayoutParams();
            pptLiveLayoutTitle.setVisibility(View.GONE);
            if (layoutControl != null) {
                layoutControl.setVisibility(View.GONE);
            }
            toolbar.setVisibility(View.GONE);
            portraitParams = (RelativeLayout.LayoutParams) playLayoutFragPpt.getLayoutParams();
            playLayoutFragPpt.setBackgroundColor(getResources().getColor(com.just.agentweb.R.color.white));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);
            playLayoutFragPpt.setLayoutParams(params);
            setControlsVisible(true);
            // The landscape branch sets FLAG_FULLSCREEN, and the portrait branch clears it by
            // masking the bit out of the window attributes.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (rotation == Surface.ROTATION_0) {
            if (hasLiveVideo) {
                mView.setVisibility(View.VISIBLE);
                videoCover.setVisibility(View.VISIBLE);
            }
            toolbar.setVisibility(View.VISIBLE);
            pptLiveLayoutTitle.setVisibility(View.VISIBLE);
            if (layoutControl != null) {
                layoutControl.setVisibility(View.VISIBLE);
            }
            fullBar.setVisibility(View.GONE);
            if (ivPptLeft != null) {
                ivPptLeft.setVisibility(View.GONE);
            }
            if (ivPptRight != null) {
                ivPptRight.setVisibility(View.GONE);
            }
            fullBar.setVisibility(View.GONE);
            // Puts back the params saved on entering landscape. Without a previous landscape pass,
            // these fields are still null.
            viewpager.setLayoutParams(viewpagerParams);
            playLayoutFragPpt.setLayoutParams(portraitParams);
            playLayoutFragPpt.setBackgroundResource(R.mipmap.bg_media_ppt);
            isFullscreen = false;

            // 在这里清除 FLAG_FULLSCREEN
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Releases the presenter. If needToSend is still true, the message with code 1021 and the
     * meeting id is sent. Then the live stream stops, the player reference is dropped and the
     * receiver registered in initData is unregistered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((LivePresenter) getPresenter()).onDestroy();
        if (needToSend) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("code", "1021");
            map.put("meetId", meetId);
            socketClient.send(JSON.toJSONString(map));
        }
        player.stopPlay(true);
        player.setMute(true);
        player = null;
        mView = null;
        unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Announces through EventBus that playback is active. Audio resumes only for a page that
        // has audio, and not after the last page has finished, so a completed presentation does
        // not replay on return.
        EventBus.getDefault().post(new PlayStateEvent(true));
        if (audioMap.get(viewpager.getCurrentItem()) != null) {
            if (!lastPageFinished) {
                ((LivePresenter) getPresenter()).start();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Announces through EventBus that playback is inactive, and pauses the current page's
        // audio if it is playing.
        EventBus.getDefault().post(new PlayStateEvent(false));
        if (audioMap.get(viewpager.getCurrentItem()) != null) {
            boolean isPlaying = ((LivePresenter) getPresenter()).isPlaying();
            if (isPlaying) {
                ((LivePresenter) getPresenter()).pause();
            }
        }
    }

    @OnClick({R.id.full_bar_back, R.id.toolbar_back, R.id.video_view, R.id.video_cover, R.id.iv_ppt_left, R.id.iv_ppt_right, R.id.play_nav_iv_landscape, R.id.play_nav_iv_control, R.id.play_nav_iv_comment, R.id.toolbar_rightBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.full_bar_back:
                onBackPressed();
                break;
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.video_view:
            case R.id.video_cover:
                // Tapping the video area sets playRequested and then reloads live info, so
                // showLiveInfo shows a toast or opens the full live player based on the fresh
                // state.
                if (hasLiveVideo) {
                    playRequested = true;
                    ((LivePresenter) getPresenter()).loadLiveInfo(meetId);
                }
                break;
            case R.id.play_nav_iv_landscape:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case R.id.iv_ppt_left:
                scrollByOffset(-1, getString(R.string.course_first));
                break;
            case R.id.iv_ppt_right:
                scrollByOffset(1, getString(R.string.course_last));
                break;
            // Flips the static mute flag, sets the presenter volume to 1 or 0, posts a MuteEvent
            // with the new value for other listeners and updates the icon.
            case R.id.play_nav_iv_control:
                    if (muted) {
                        muted = false;
                        MediaItem item = (MediaItem) pagerAdapter.getPage(viewpager.getCurrentItem());
                        ((LivePresenter) getPresenter()).setVolume(1);
                        com.b.a.e_2.a("恢复声音");
                        EventBus.getDefault().post(new MuteEvent(muted));
                        playNavIvControl.setSelected(false);
                    } else {
                        muted = true;
                        MediaItem item = (MediaItem) pagerAdapter.getPage(viewpager.getCurrentItem());
                        ((LivePresenter) getPresenter()).setVolume(0);
                        com.b.a.e_2.a("设置静音");
                        EventBus.getDefault().post(new MuteEvent(muted));
                        playNavIvControl.setSelected(true);
                    }
                break;
            case R.id.play_nav_iv_comment:
                // Request code 201 brings the comment count back to onActivityResult.
                Intent intent = new Intent(this, CommentActivity.class);
                intent.putExtra("meetId", meetId);
                startActivityForResult(intent, 201);
                break;
            case R.id.toolbar_rightBtn:
                ((LivePresenter) getPresenter()).toggleCollect(meetId);
                break;
        }
    }

    /**
     * Receives the socket broadcasts registered in initData. The "liveResult" extra is parsed as
     * JSON, and codes 1030 to 1033 are acted on only for this meeting's id. Code 1031 pauses the
     * stream and sets state 2 with the pause cover. Code 1032 resumes it and sets state 1. Code
     * 1030 restarts the stream from the URL stored by showLiveInfo. Code 1033 stops it and sets
     * state 3 with the over cover. Codes 1032 and 1030 both send the code 1020 message without
     * checking needToSend.
     */
    public class SocketReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String result = intent.getStringExtra("liveResult");
            DateCollectEntity orderEntity = JSONObject.parseObject(result, DateCollectEntity.class);
            if (orderEntity.getMeetId().equals(meetId)) {
                if (orderEntity.getCode() == 1031) {
                    player.pause();
                    liveInfo.setLiveState(2);
                    videoCover.setImageResource(R.mipmap.video_pause_cover_small);
                    videoCover.bringToFront();
                } else if (orderEntity.getCode() == 1032) {
                    player.resume();
                    liveInfo.setLiveState(1);
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("code", "1020");
                    map.put("meetId", meetId);
                    socketClient.send(JSON.toJSONString(map));
                    mView.bringToFront();
                } else if (orderEntity.getCode() == 1030) {
                    player.startPlay(rtmpUrl, TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("code", "1020");
                    map.put("meetId", meetId);
                    socketClient.send(JSON.toJSONString(map));
                    mView.bringToFront();
                } else if (orderEntity.getCode() == 1033) {
                    player.stopPlay(true);
                    liveInfo.setLiveState(3);
                    videoCover.setImageResource(R.mipmap.video_over_cover_small);
                    videoCover.bringToFront();
                }
            }

        }
    }
}
