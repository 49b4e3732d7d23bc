/*
 * Plays a course as a ViewPager of slide pages: each page shows an image or a video, and may have
 * audio narration that the presenter plays while a seek bar tracks it. Pages without audio or
 * video advance on their own after a few 500 ms ticks of a shared Handler. Audio pages advance
 * when the audio finishes. The flow runs from launchActivity's extras, through initView and
 * initData (detail request plus a one-time guide), to onSuccessOnNet, which builds the pages and
 * starts playback, and then playPPt on every page change. currentPPT, keepLiveTime and mRecordTime
 * track the seconds spent per page, which onBackPressed sends with the total stay.
 */
package com.jalvonex.yaya.module.player;

import com.jalvonex.yaya.model.MeetDetailEntity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.gyf.barlibrary.ImmersionBar;
import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.constant.AppDataManager;
import com.jalvonex.yaya.constant.Constants;
import com.jalvonex.yaya.module.meeting.PPTDetailActivity;
import com.jalvonex.yaya.module.meeting.comment.CommentActivity;
import com.jalvonex.yaya.utils.ActivityLaunchUtils;
import com.jalvonex.yaya.widget.RatioRelativeLayout;
import com.jalvonex.yaya.widget.RecordViewPager;
import com.jalvonex.yaya.widget.ToastPopup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import jx.doctor.R;

import lib.app.util.ToastUtil;

import q.rorbin.badgeview.QBadgeView;

import tv.danmaku.ijk.media.player.player.Music;
import tv.danmaku.ijk.media.player.player.MusicContract;

public class MediaPlayerActivity extends BaseActivity<MediaPlayerPresenter> implements MediaPlayerContract.MediaPlayerView {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.full_bar_title)
    TextView fullBarTitle;
    @BindView(R.id.full_bar)
    RelativeLayout fullBar;
    @BindView(R.id.iv_ppt_left)
    ImageView ivPptLeft;
    @BindView(R.id.iv_ppt_right)
    ImageView ivPptRight;
    @BindView(R.id.control_layout)
    RelativeLayout controlLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_all)
    ImageView ivAll;
    @BindView(R.id.viewpage)
    RecordViewPager viewpage;
    @BindView(R.id.title_layout)
    LinearLayout titleLayout;
    @BindView(R.id.vp_layout)
    RatioRelativeLayout vplayout;
    @BindView(R.id.view_page_num_layout)
    LinearLayout viewPageNumLayout;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.iv_comment)
    ImageView ivComment;
    @BindView(R.id.tv_page)
    TextView tvPage;
    @BindView(R.id.music_seekbar)
    SeekBar musicSeekbar;
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_rightBtn)
    ImageView toolbarRightBtn;
    @BindView(R.id.tv_left_seekNum)
    TextView tvLeftSeekNum;
    @BindView(R.id.tv_right_seekNum)
    TextView tvRightSeekNum;
    /**
     * Portrait layout params of the pager, saved on entering landscape and put back on returning
     * to rotation 0.
     */
    ViewGroup.LayoutParams mVideoViewLayoutParams;

    /**
     * Portrait layout params of the pager's container, saved and restored with
     * mVideoViewLayoutParams.
     */
    private RelativeLayout.LayoutParams vpLayoutParams;

    private MeetDetailEntity mMeetDetail;
    private PagerAdapter adapter;
    private String meetId;                      //会议id
    private String moduleId;                    //模块id
    private String titleStr;                      //标题
    private QBadgeView qBadgeView;              //评论小红点
    /**
     * One fragment per entry of mPPTList in the same order, so an index into mPPTList also selects
     * the matching fragment.
     */
    private List<RecordFragment> fragments;
    /**
     * Accumulated viewing seconds per page; each page has at most one entry, because checkIsIn
     * finds an existing record before a new one is made.
     */
    private List<RecordTimeEntity> mRecordTime;
    private List<MeetDetailEntity.CourseBean.DetailsBean> mPPTList;
    private MeetDetailEntity.CourseBean.DetailsBean currentPPT; //当前的PPT;
    /**
     * Tick limit for pages without audio: runnable advances once second exceeds it, so with 500 ms
     * ticks a page stays about 2.5 s (second goes 0 to 5, then the sixth run advances).
     */
    private int maxSecond = 4;
    /**
     * Whether the tick timer is running for a page without audio; iv_play and onPause toggle it.
     */
    private boolean playing = true;
    private boolean isfullscreen = false;
    private int action = Constants.KInvalidValue;
    /**
     * Lets only the first video page be auto-started through initVideo; later video pages only get
     * the stop icon.
     */
    private boolean isInit = true;
    /**
     * Tick interval in milliseconds shared by runnable and countDown.
     */
    private long delayMill = 500L;

    /**
     * Request codes that tell onActivityResult whether the result came from the comment screen or
     * the page list.
     */
    public static final int CODE_COMMENT = 201;
    public static final int CODE_PPT = 202;
    private static final String MEETID = "meetId";
    private static final String TITLE = "title";
    private static final String MODULEID = "moduleId";
    private static final String UNITNUM = "unitNum";


    /**
     * Packs the four strings under the keys that initView reads back; unitNum must not be null,
     * because initView calls length() on it.
     */
    public static void launchActivity(Context context, String meetId, String moduleId, String title, String unitNum) {
        Bundle bundle = new Bundle();
        bundle.putString(MEETID, meetId);
        bundle.putString(TITLE, title);
        bundle.putString(MODULEID, moduleId);
        bundle.putString(UNITNUM, unitNum);

        launchActivity(context, bundle);
    }

    public static void launchActivity(Context context, Bundle bundle) {
        ActivityLaunchUtils.startActivity(context, MediaPlayerActivity.class, bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mediaplayer;
    }

    @Override
    protected MediaPlayerPresenter createPresenter() {
        return new MediaPlayerPresenter(this);
    }

    @Override
    protected void initView() {
        // Entry time in epoch seconds; onBackPressed subtracts it from the exit time to report the
        // total stay.
        interTime = System.currentTimeMillis() / 1000;
        meetId = getIntent().getStringExtra(MEETID);
        moduleId = getIntent().getStringExtra(MODULEID);
        titleStr = getIntent().getStringExtra(TITLE);
        String unitNum = getIntent().getStringExtra(UNITNUM);
        title.setText(titleStr);




        initToolBar(toolbar);
        // Shows at most 16 characters of the unit name in the toolbar; for example, a 20-character
        // name becomes its first 16 characters plus "...". The full-screen bar gets the whole
        // name.
        toolbarTitle.setText(unitNum.length() > 16 ? unitNum.substring(0, 16) + "..." : unitNum);
        fullBarTitle.setText(unitNum);
        toolbarTitle.setTextColor(ContextCompat.getColor(this, R.color.text_333));
        toolbar.setBackgroundResource(R.color.white);
        setToolBarImageView(toolbarBack, R.mipmap.ic_back_blue);
        setToolBarImageView(toolbarRightBtn, R.mipmap.ic_collect);
        fragments = new ArrayList<>();

        viewpage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // keepLiveTime stays 0 until timing starts in onSuccessOnNet or in the guide's
                // onRemoved, so page changes before that record nothing.
                if (keepLiveTime > 1000000000L) {
                    // A page seen before has its record added to, not listed a second time.
                    RecordTimeEntity record = recordTime(checkIsIn(currentPPT));
                    if (!mRecordTime.contains(record)) mRecordTime.add(record);
                }
                // This must come after the record above, because recordTime and checkIsIn work on
                // the page being left, which is still currentPPT at that point.
                currentPPT = mPPTList.get(position);
                tvPage.setText(String.format("%d/%d", position + 1, fragments.size()));
                // Restarts the auto-advance tick count so the new page gets its full display time.
                second = 0;
                playPPt(currentPPT);
                // Saves the page for this meetId so onSuccessOnNet can reopen the course on it
                // next time.
                AppDataManager.getInstance().setMeetPosition(meetId, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        musicSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The presenter's positions are formatted as mm:ss in GMT, so a count of
                // milliseconds reads as a duration with no zone offset; for example, 75000 shows
                // as 01:15.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                tvLeftSeekNum.setText(simpleDateFormat.format(getPresenter().getCurrentPostion()));
                tvRightSeekNum.setText(simpleDateFormat.format(getPresenter().getMaxPostion()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the finger lifts, then resumes playback; while dragging, only
                // the two time labels change.
                getPresenter().setProgress(seekBar.getProgress());
                getPresenter().start();
            }
        });
    }

    //累加当前课件的观看时长，没有记录时新建一条
    @NonNull
    private RecordTimeEntity recordTime(RecordTimeEntity bean) {
        RecordTimeEntity timeBean = null;
        // Seconds since the last stamp, in epoch seconds; the stamp is moved to now, so the next
        // call counts only the time after this one.
        long usedTime = System.currentTimeMillis() / 1000 - keepLiveTime;
        keepLiveTime = System.currentTimeMillis() / 1000;
        if (bean != null) {
            // Adds to the stored string count; for example, a record of "30" with 12 new seconds
            // becomes "42". A sum below 1 is stored as "1".
            long seconds = Long.valueOf(bean.getUsedtime()) + usedTime;
            bean.setUsedtime(seconds < 1 ? "1" : seconds + "");
            timeBean = bean;
        } else {
            // With no existing record, a new one is made for currentPPT; when currentPPT is also
            // null, the method returns null.
            if (currentPPT != null) {
                bean = new RecordTimeEntity();
                bean.setDetailId(currentPPT.getId());
                bean.setUsedtime(usedTime < 1 ? "1" : usedTime + "");
                timeBean = bean;
            }
        }
        return timeBean;
    }

    @Override
    protected void initData() {
        // The bar object is kept in a field so onDestroy can reach it.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.a(true, 0.2f)
                .d(toolbar)
                .f();
        // Empty adapter for the time before the detail arrives; onSuccessOnNet replaces it with
        // one that holds the real fragments.
        adapter = new PagerAdapter(getSupportFragmentManager(), new ArrayList<>());
        getPresenter().getMeetDetail(meetId, moduleId);
        mRecordTime = new ArrayList<>();
        // The guide is shown at most once under its label. Removing it marks it as seen, starts
        // timing and plays the first page. When it was seen before, onSuccessOnNet starts playback
        // instead.
        NewbieGuide.with(this)
                .setLabel(Constants.Guide_Player)
                .setShowCounts(1)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {

                        keepLiveTime = System.currentTimeMillis() / 1000;
                        AppDataManager.put(Constants.Guide_Player, true);
                        // If the detail has not arrived yet, nothing plays here; onSuccessOnNet
                        // then finds the guide flag set and starts playback itself.
                        if (mPPTList != null && mPPTList.size() > 0) {
                            playPPt(mPPTList.get(0));
                        }
                    }
                })
                .addGuidePage(GuidePage.newInstance()
                        .setEverywhereCancelable(false)
                        .setLayoutRes(R.layout.view_guide_player, new int[]{R.id.iv_guide_known})
                )
                .show();
    }

    @OnClick({R.id.full_bar_back, R.id.iv_comment, R.id.iv_ppt_left, R.id.iv_ppt_right, R.id.view_page_num_layout, R.id.iv_play, R.id.toolbar_back, R.id.toolbar_rightBtn, R.id.iv_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.full_bar_back:
                onBackPressed();
                break;
            case R.id.iv_all:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case R.id.iv_comment:
                Intent intent = new Intent(this, CommentActivity.class);
                intent.putExtra("meetId", meetId);
                startActivityForResult(intent, CODE_COMMENT);
                break;
            case R.id.iv_ppt_left:
                // Moves one page back or forward; at either end the given message is toasted
                // instead.
                offsetPosition(-1, getString(R.string.course_first));
                break;
            case R.id.iv_ppt_right:
                offsetPosition(1, getString(R.string.course_last));
                break;
            case R.id.view_page_num_layout:
                if (mMeetDetail == null) break;
                Intent intent1 = new Intent(this, PPTDetailActivity.class);
                intent1.putExtra("bean", mMeetDetail.getCourse());
                startActivityForResult(intent1, CODE_PPT);
                break;
            case R.id.iv_play:
                if (currentPPT == null) {
                    new ToastPopup(this).setMessage("没有PPT").showPopupWindow(toolbar);
                    return;
                }
                // Which control is toggled depends on the page: audio goes through the presenter,
                // video through the page's fragment, and anything else through the tick runnable.
                if (!TextUtils.isEmpty(currentPPT.getAudioUrl())) {
                    if (getPresenter().isPlaying()) {
                        getPresenter().pause();
                    } else {
                        getPresenter().start();
                    }
                } else if (!TextUtils.isEmpty(currentPPT.getVideoUrl())) {
                    // Relies on fragments and mPPTList sharing order, so the index of currentPPT
                    // picks its video fragment.
                    RecordFragment fragment = fragments.get(mPPTList.indexOf(currentPPT));
                    if (fragment.isPlaying()) {
                        fragment.stop();
                        ivPlay.setImageResource(R.mipmap.ic_media_play);
                    } else {
                        fragment.start();
                        ivPlay.setImageResource(R.mipmap.ic_media_stop);
                    }
                } else {
                    if (playing) {
                        handler.removeCallbacks(runnable);
                        ivPlay.setImageResource(R.mipmap.ic_media_play);
                        playing = false;
                    } else {
                        handler.post(runnable);
                        ivPlay.setImageResource(R.mipmap.ic_media_stop);
                        playing = true;
                        // Resuming after the tick count passed its limit starts the count over, so
                        // the page is not skipped at once.
                        if (second > maxSecond)
                            second = 0;
                    }
                }
                break;
            case R.id.toolbar_back:
                this.onBackPressed();
                break;
            case R.id.toolbar_rightBtn:
                getPresenter().setFavoriteStatus(meetId, "0");
                break;
        }
    }

    /**
     * 翻页
     *
     * @param offset
     */
    public void offsetPosition(int offset, String message) {
        // The target index is checked against fragments; for example, on page 0 with offset -1 the
        // result is -1 and the message is shown.
        int currentItem = viewpage.getCurrentItem() + offset;

        if (currentItem >= 0 && currentItem <= fragments.size() - 1) {
            tvPage.setText(String.format("%d/%d", currentItem + 1, fragments.size()));
            playPPt(mPPTList.get(currentItem));
            // setCurrentItem also fires onPageSelected, which records the time of the page left
            // (still currentPPT), then makes the new page current and plays it.
            viewpage.setCurrentItem(currentItem);
        } else {
            ToastUtil.showToast(message);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The comment screen may return "num" to update the badge, and the page list may return
        // "page" to jump to; the resultCode is not checked.
        if (requestCode == CODE_COMMENT && data != null) {
            if (qBadgeView != null) {
                qBadgeView.setBadgeNumber(data.getIntExtra("num", qBadgeView.getBadgeNumber()));
            }
        } else if (requestCode == CODE_PPT && data != null) {
            int page = data.getIntExtra("page", viewpage.getCurrentItem());
            // Changing the item fires onPageSelected, which records the old page's time and plays
            // the chosen one.
            viewpage.setCurrentItem(page);
        }
    }

    @Override
    public void onSuccessOnNet(MeetDetailEntity data) {
        // A null result is ignored, so the screen stays empty with no pages.
        if (data == null) return;
        mMeetDetail = data;
        if (mMeetDetail.isStored()) {
            setToolBarImageView(toolbarRightBtn, R.mipmap.ic_collected);
        } else {
            setToolBarImageView(toolbarRightBtn, R.mipmap.ic_collect);
        }
        mPPTList = data.getCourse().getDetails();
        // With no details, no fragments, badge or touch handling are set up.
        if (mPPTList == null || mPPTList.size() <= 0) return;
        // A page becomes a video fragment when it has a video URL, and an image fragment
        // otherwise.
        for (MeetDetailEntity.CourseBean.DetailsBean img : mPPTList) {
            if (!TextUtils.isEmpty(img.getVideoUrl())) {
                fragments.add(RecordFragment.getInstance(img.getVideoUrl(), RecordFragment.TYPE_VIDEO));
            } else {
                fragments.add(RecordFragment.getInstance(img.getImgUrl(), RecordFragment.TYPE_IMG));
            }
        }
        qBadgeView = new QBadgeView(this);
        qBadgeView
                .bindTarget(ivComment)
                .setBadgeGravity(Gravity.END | Gravity.TOP)
                .setShowShadow(false)
                .setBadgeNumber(data.getCount());
        // Restores the last page for this meetId, falling back to 0 when the list is now shorter
        // than the saved index.
        int position = AppDataManager.getInstance().getMeetPosition(meetId);
        if (position >= mPPTList.size()) {
            position = 0;
        }
        tvPage.setText(String.format("%d/%d", position + 1, fragments.size()));
        currentPPT = mPPTList.get(position);

        adapter = new PagerAdapter(getSupportFragmentManager(), fragments);
        viewpage.setAdapter(adapter);
        viewpage.setCurrentItem(position);
        // Timing and playback start here only when the guide was already seen; otherwise they
        // start when the guide is removed.
        if (AppDataManager.get(Constants.Guide_Player, false)) {
            keepLiveTime = System.currentTimeMillis() / 1000;
            playPPt(mPPTList.get(position));
        }

        //实现点击屏幕和viewpage滑动互不干扰
        final int mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(this));
        // Tells a tap from a swipe so a tap toggles the overlay bars. The listener returns false,
        // so the pager still gets every event and can page.
        viewpage.setOnTouchListener(new View.OnTouchListener() {
            int touchFlag = 0;//判定手指一次操作，0是点击或轻微滑动，-1是滑动
            float x = 0, y = 0;//记录上一次触屏的位置

            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //记录按下时的坐标
                        x = ev.getX();
                        y = ev.getY();
                        touchFlag = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //得到当前的坐标
                        float _x = Math.abs(ev.getX() - x);
                        float _y = Math.abs(ev.getY() - y);
                        // Measured from the down point on every move: horizontal travel of at
                        // least the paging slop, or more vertical than horizontal, counts as a
                        // swipe. For example, with a slop of 16 px, dx=5 and dy=2 is a tap, dx=20
                        // is a swipe, and dx=3 with dy=10 is a swipe.
                        if (_x >= mTouchSlop || _x < _y)
                            touchFlag = -1;
                        else
                            touchFlag = 0;
                        break;
                    case MotionEvent.ACTION_UP:
                        //单击屏幕
                        if (touchFlag == 0) {
                            if (isShow) {
                                showBar(false);
                            } else {
                                showBar(true);
                            }
                        }
                        break;
                }

                return false;
            }
        });


    }

    private void playPPt(MeetDetailEntity.CourseBean.DetailsBean bean) {
        // Cancels pending ticks and resets the presenter first, so the previous page's timer or
        // audio stops before the new page starts.
        handler.removeCallbacks(runnable);
        getPresenter().reset();
        String audioUrl = bean.getAudioUrl();
        if (bean.getPPtType() == MeetDetailEntity.CourseBean.DetailsBean.VOICE_TYPE) {
            // A voice page without an audio URL plays nothing and schedules no tick.
            if (audioUrl == null) return;
            musicSeekbar.setVisibility(View.VISIBLE);
            tvLeftSeekNum.setVisibility(View.VISIBLE);
            tvRightSeekNum.setVisibility(View.VISIBLE);
            Music music = new Music();
            music.setPath(audioUrl);
            getPresenter().playMusic(music);
            // The listener drives the UI: playing schedules the tick that updates the seek bar,
            // and pause, stop, error and destroy cancel it.
            getPresenter().setEventListener(new MusicContract.PlayerEventListener() {
                @Override
                public void onCompletion() {
                    musicSeekbar.setProgress(musicSeekbar.getMax());
                    ivPlay.setImageResource(R.mipmap.ic_media_play);
                    handler.removeCallbacks(runnable);
                    // Completion jumps to the next index, and onPageSelected then records the time
                    // and plays that page.
                    if (mPPTList.indexOf(currentPPT) < mPPTList.size()) {
                        viewpage.setCurrentItem(mPPTList.indexOf(currentPPT) + 1);
                    }
                }

                @Override
                public void onError() {
                    handler.removeCallbacks(runnable);
                    ivPlay.setImageResource(R.mipmap.ic_media_play);
                }

                @Override
                public void playing() {
                    handler.postDelayed(runnable, delayMill);
                    ivPlay.setImageResource(R.mipmap.ic_media_stop);
                }

                @Override
                public void pause() {
                    handler.removeCallbacks(runnable);
                    ivPlay.setImageResource(R.mipmap.ic_media_play);
                }

                @Override
                public void stop() {
                    handler.removeCallbacks(runnable);
                    ivPlay.setImageResource(R.mipmap.ic_media_play);
                }

                @Override
                public void onDestory() {
                    handler.removeCallbacks(runnable);
                }
            });
        } else if (bean.getPPtType() == MeetDetailEntity.CourseBean.DetailsBean.VIDEO_TYPE) {
            // Only the first video page auto-starts, 500 ms later through initVideo; later video
            // pages only get the stop icon.
            if (isInit) {
                isInit = false;
                handler.postDelayed(initVideo,500);
            } else {
                ivPlay.setImageResource(R.mipmap.ic_media_stop);
            }
            musicSeekbar.setVisibility(View.INVISIBLE);
            tvLeftSeekNum.setVisibility(View.INVISIBLE);
            tvRightSeekNum.setVisibility(View.INVISIBLE);
        } else {
            // Image pages start the tick runnable, which advances the page after the tick limit.
            handler.post(runnable);
        }
    }

    /**
     * Toggles the current page's video fragment: it stops the video if it is playing and starts it
     * otherwise. onDestroy cancels it if it is still pending.
     */
    Runnable initVideo = new Runnable() {
        @Override
        public void run() {
            RecordFragment fragment = fragments.get(mPPTList.indexOf(currentPPT));
            if (fragment.isPlaying()) {
                fragment.stop();
                ivPlay.setImageResource(R.mipmap.ic_media_play);
            } else {
                fragment.start();
                ivPlay.setImageResource(R.mipmap.ic_media_stop);
            }
        }
    };

    @Override
    public void onfailed(String errorMsg) {
        LogUtils.d(errorMsg);
    }

    @Override
    public void onSuccess(String message) {
        if (mMeetDetail == null) return;
        boolean isStored = mMeetDetail.isStored();
        mMeetDetail.setStored(!isStored);
        if (!isStored) {
            new ToastPopup(this).setMessage("收藏成功").showPopupWindow(toolbarRightBtn);
            setToolBarImageView(toolbarRightBtn, R.mipmap.ic_collected);
        } else {
            setToolBarImageView(toolbarRightBtn, R.mipmap.ic_collect);
        }
    }

    @Override
    public void onRecordTime() {
        LogUtils.d("保存成功");
    }

    private boolean isShow;
    private int second = 0;
    Handler handler = new Handler();
    /**
     * One tick every delayMill. Pages without audio count ticks toward an auto-advance, while
     * audio pages copy the presenter's position into the seek bar. The branch follows the audio
     * URL, not the page type.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (TextUtils.isEmpty(currentPPT.getAudioUrl())) {
                // second counts ticks, not seconds, so passing maxSecond means about 2.5 s at 500
                // ms per tick.
                if (second > maxSecond) {
                    ivPlay.setImageResource(R.mipmap.ic_media_play);
                    playing = false;
                    second = 0;
                    handler.removeCallbacks(runnable);
                    // The next index is selected, and onPageSelected records the time and plays
                    // the new page.
                    if (mPPTList.indexOf(currentPPT) < mPPTList.size())
                        viewpage.setCurrentItem(mPPTList.indexOf(currentPPT) + 1);
                } else {
                    playing = true;
                    ivPlay.setImageResource(R.mipmap.ic_media_stop);
                    musicSeekbar.setVisibility(View.INVISIBLE);
                    tvLeftSeekNum.setVisibility(View.INVISIBLE);
                    tvRightSeekNum.setVisibility(View.INVISIBLE);
                    second++;
                    handler.postDelayed(runnable, delayMill);
                }
            } else {
                // The seek bar is updated only while audio plays and has not reached its end, so a
                // finished track keeps the full bar set in onCompletion.
                if (getPresenter().isPlaying() && getPresenter().getCurrentPostion() < getPresenter().getMaxPostion()) {
                    musicSeekbar.setMax((int) getPresenter().getMaxPostion());
                    musicSeekbar.setProgress((int) getPresenter().getCurrentPostion());
                }
                // Keeps the tick count at zero on audio pages, so switching to a page without
                // audio starts counting fresh.
                second = 0;
                handler.postDelayed(runnable, delayMill);
            }
        }
    };

    private int countDownNum = 4;
    //倒计时结束后自动隐藏
    Runnable countDown = new Runnable() {
        @Override
        public void run() {
            // showBar sets the count to 4 and posts the first run at once, so the bars hide on the
            // fourth run, about 1.5 s later (runs at 0, 0.5, 1.0 and 1.5 s).
            countDownNum--;
            if (countDownNum < 1) {
                if (fullBar != null)
                    fullBar.setVisibility(View.GONE);
                ivPptLeft.setVisibility(View.GONE);
                ivPptRight.setVisibility(View.GONE);
                handler.removeCallbacks(countDown);
                isShow = false;
            } else {
                isShow = true;
                handler.postDelayed(countDown, delayMill);
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Stops whatever the current page is playing, like the stop side of iv_play; nothing is
        // resumed in onResume.
        if (currentPPT == null) {
            new ToastPopup(this).setMessage("没有PPT").showPopupWindow(toolbar);
            return;
        }
        if (!TextUtils.isEmpty(currentPPT.getAudioUrl())) {
            if (getPresenter().isPlaying()) {
                getPresenter().pause();
            }
        } else if (!TextUtils.isEmpty(currentPPT.getVideoUrl())) {
            RecordFragment fragment = fragments.get(mPPTList.indexOf(currentPPT));
            if (fragment.isPlaying()) {
                fragment.stop();
                ivPlay.setImageResource(R.mipmap.ic_media_play);
            }
        } else {
            if (playing) {
                handler.removeCallbacks(runnable);
                ivPlay.setImageResource(R.mipmap.ic_media_play);
                playing = false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getPresenter().onDestroy();
        // Removes all three Handler tasks, so none of them touches views after the activity is
        // gone.
        handler.removeCallbacks(runnable);
        handler.removeCallbacks(countDown);
        handler.removeCallbacks(initVideo);
        if (mImmersionBar != null)
            mImmersionBar.g();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only rotations 90, 270 and 0 are handled; a rotation of 180 leaves the layout as it was.
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                isfullscreen = true;
                // Stores the portrait layout params so the rotation-0 branch can restore them;
                // that branch relies on this one having run first.
                mVideoViewLayoutParams = viewpage.getLayoutParams();
                titleLayout.setVisibility(View.GONE);
                controlLayout.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);
                vpLayoutParams = (RelativeLayout.LayoutParams) vplayout.getLayoutParams();
                vplayout.setBackgroundColor(getResources().getColor(R.color.white));
                // In landscape the container fills the width with no margins and sizes to its
                // content, and the portrait chrome is hidden.
                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                p.setMargins(0, 0, 0, 0);
                vplayout.setLayoutParams(p);
                showBar(true);
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                adapter.notifyDataSetChanged();
                break;
            case Surface.ROTATION_0:
                toolbar.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.VISIBLE);
                controlLayout.setVisibility(View.VISIBLE);
                fullBar.setVisibility(View.GONE);
                ivPptLeft.setVisibility(View.GONE);
                ivPptRight.setVisibility(View.GONE);
                fullBar.setVisibility(View.GONE);
                // Puts back the params saved when entering landscape and clears the full-screen
                // window flags.
                viewpage.setLayoutParams(mVideoViewLayoutParams);
                vplayout.setLayoutParams(vpLayoutParams);
                vplayout.setBackgroundResource(R.mipmap.bg_media_ppt);
                adapter.notifyDataSetChanged();
                isfullscreen = false;
                final WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setAttributes(attrs);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

                break;
        }
    }

    /**
     * true resets the auto-hide countdown and shows the arrows, plus the title bar when in full
     * screen; false hides them at once. The arrows become INVISIBLE here but GONE when the
     * countdown ends.
     */
    private void showBar(boolean isShow) {
        if (isShow) {
            countDownNum = 4;
            handler.removeCallbacks(countDown);
            if (isfullscreen) {
                fullBar.setVisibility(View.VISIBLE);
            }
            ivPptLeft.setVisibility(View.VISIBLE);
            ivPptRight.setVisibility(View.VISIBLE);
            handler.post(countDown);
            this.isShow = true;
        } else {
            this.isShow = false;
            handler.removeCallbacks(countDown);
            fullBar.setVisibility(View.GONE);
            ivPptLeft.setVisibility(View.INVISIBLE);
            ivPptRight.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Epoch seconds: interTime is the entry time, outTime the exit time, and keepLiveTime the
     * start of the current page's timing (0 before timing starts).
     */
    private long interTime;
    private long outTime;
    private long keepLiveTime;

    @Override
    public void onBackPressed() {
        // In full screen, back only returns to portrait. Otherwise the current page's time is
        // recorded, the records are sent, and the total stay is reported before the activity
        // finishes.
        if (isfullscreen) {
            showBar(false);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            if (currentPPT != null) {
                RecordTimeEntity record = recordTime(checkIsIn(currentPPT));
                if (!mRecordTime.contains(record)) mRecordTime.add(record);
            }
            // A null detail or a moduleId that is not a number ends up in the catch, so the
            // activity still finishes.
            try {
                int courseId = mMeetDetail.getCourseId();
                getPresenter().saveRecordTime(meetId, Integer.parseInt(moduleId), courseId, JSON.toJSONString(mRecordTime));
            } catch (Exception e) {
                e.printStackTrace();
            }

            for (RecordTimeEntity entity : mRecordTime) {
                Log.d("ggh", entity.getDetailId() + "观看时间为" + entity.getUsedtime());
            }
            outTime = System.currentTimeMillis() / 1000;
            // Total stay in seconds; for example, entering at 1000 and leaving at 1300 reports
            // 300.
            getPresenter().quiteTime(meetId, (int) (outTime - interTime));
            super.onBackPressed();
        }
    }

    /**
     * 检查当前PPT是否观看过
     *
     * @param bean
     * @return
     */
    private RecordTimeEntity checkIsIn(MeetDetailEntity.CourseBean.DetailsBean bean) {
        // Returns the first record whose detail id matches the page's id (compared with ==), or
        // null when none does.
        for (RecordTimeEntity timeBean : mRecordTime) {
            if (bean.getId() == timeBean.getDetailId()) {
                return timeBean;
            }
        }
        return null;
    }

    private ImmersionBar mImmersionBar;
}
