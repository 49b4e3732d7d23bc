/*
 * Shows the details screen for one meeting and sends the user on to its live, playback, exam,
 * survey, video or sign-in steps. initData reads the meeting id and title from the launch Bundle,
 * asks the presenter for the meeting info and requests one location fix. onSuccess(MeetInfo) fills
 * the views, builds one action button per module and stores each module by function id in
 * mModuleHashMap. Clicks go through checkMeeting, which gates on follow status, attendability, CME
 * number and credit payment before a presenter call is made. Replies come back to onSuccess(int,
 * Object), where the type code picks the screen to open or the state to refresh. mMeetInfo is null
 * until the first reply, and every click handler that reads it checks it first, either directly or
 * through checkMeeting.
 */
package com.jalvonex.yaya.module.meeting;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.dalmelin.view.label.TextLabel;
import cn.dalmelin.view.label.b_2;
import cn.dalmelin.view.label.c_2;

import com.allen.library.SuperTextView;
import com.apkfuns.logutils.LogUtils;
import com.hss01248.dialog.ActivityStackManager;
import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyItemDialogListener;
import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.constant.AppDataManager;
import com.jalvonex.yaya.dialog.ShareDialogFragment;
import com.jalvonex.yaya.event.UnitNumEvent;
import com.jalvonex.yaya.model.ExamResultedEntity;
import com.jalvonex.yaya.model.ExaminessInfoEntity;
import com.jalvonex.yaya.model.Materials;
import com.jalvonex.yaya.model.MeetInfo;
import com.jalvonex.yaya.model.Modules;
import com.jalvonex.yaya.model.Reminder;
import com.jalvonex.yaya.model.Sign;
import com.jalvonex.yaya.module.main.MainActivity;
import com.jalvonex.yaya.module.main.fragment.me.epn.RechargeActivity;
import com.jalvonex.yaya.module.meeting.exam.AffirmInfoActivity;
import com.jalvonex.yaya.module.meeting.exam.ExamPreViewActivity;
import com.jalvonex.yaya.module.meeting.exam.ResultedActivity;
import com.jalvonex.yaya.module.meeting.pub.PublicDetailActivity;
import com.jalvonex.yaya.module.player.MediaPlayerActivity;
import com.jalvonex.yaya.model.MeetDetailEntity;
import com.jalvonex.yaya.module.webview.CommonActivity;
import com.jalvonex.yaya.utils.ActivityLaunchUtils;
import com.jalvonex.yaya.utils.DateUtil;
import com.jalvonex.yaya.utils.DisplayUtils;
import com.jalvonex.yaya.utils.GlideUtils;
import com.jalvonex.yaya.utils.SizeUtils;
import com.jalvonex.yaya.widget.CircleProgressBar;
import com.jalvonex.yaya.widget.DrawableCenterTextView;
import com.jalvonex.yaya.widget.ListBottomPopup;
import com.jalvonex.yaya.widget.ToastPopup;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import jx.doctor.R;
import jx.doctor.dialog.MessageDialog;
import jx.doctor.model.meet.Submit;
import jx.doctor.ui.activity.me.profile.ModifyTextActivityRouter;
import jx.doctor.ui.activity.me.unitnum.UnitNumDetailActivity;
import jx.doctor.ui.activity.meeting.SignActivityRouter;
import jx.doctor.ui.activity.meeting.VideoCategoryActivity;
import jx.doctor.ui.activity.meeting.play.LiveActivityRouter;
import jx.doctor.ui.activity.meeting.play.PptLiveActivityRouter;

import lib.bd.location.Gps;
import lib.bd.location.LocationListener;
import lib.bd.location.LocationManager2;
import lib.bd.location.LocationProvider;
import lib.jx.notify.Notifier;
import lib.app.util.DateUtil2;
import lib.app.util.ProcessUtil;
import lib.app.util.StringUtils;
import lib.ys.util.res.DrawableUtils;

/**
 * @describe 会议详情
 */
public class MeetingDetailsActivity extends BaseActivity<MeetingDetailsPresenter> implements MeetingDetailsContract.MeetingDetailsView, LocationListener {
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_rightBtn)
    ImageView toolbarRightBtn;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_unit_icon)
    ImageView ivUnitIcon;
    @BindView(R.id.tv_unit_title)
    TextView tvUnitTitle;
    @BindView(R.id.tv_unit_num)
    TextView tvUnitNum;
    @BindView(R.id.btn_unit_attention)
    AppCompatButton btnUnitAttention;
    @BindView(R.id.iv_detail_cover)
    ImageView ivDetailCover;
    @BindView(R.id.tv_meeting_title)
    TextLabel tvMeetingTitle;
    @BindView(R.id.iv_meeting_department)
    TextView ivMeetingDepartment;
    @BindView(R.id.tv_meeting_time)
    TextView tvMeetingTime;
    @BindView(R.id.progressBar)
    CircleProgressBar progressBar;
    @BindView(R.id.stv_data)
    SuperTextView stvData;
    @BindView(R.id.iv_lecturer_header)
    ImageView ivLecturerHeader;
    @BindView(R.id.tv_lecturer_title)
    TextView tvLecturerTitle;
    @BindView(R.id.iv_lecturer_arrow)
    ImageView ivLecturerArrow;
    @BindView(R.id.tv_lecturer_info)
    TextView tvLecturerInfo;
    @BindView(R.id.tv_lecturer_depart)
    TextView tvLecturerDepart;
    @BindView(R.id.btn_remind)
    AppCompatButton btnRemind;
    @BindView(R.id.btn_attend)
    AppCompatButton btnAttend;
    @BindView(R.id.layout_action)
    LinearLayout layoutAction;
    @BindView(R.id.tv_introduction)
    TextView tvIntroduction;
    @BindView(R.id.tv_title_introduction)
    AppCompatTextView tvTitleIntroduction;
    /**
     * 进入页面时间
     */
    private long startTime = 0L;
    /**
     * 离开页面时间
     */
    private long endtime = 0L;

    /**
     * Set only by onSuccess(MeetInfo), and later updated in place for the attention, reminder,
     * attended and materials flags.
     */
    private MeetInfo mMeetInfo;
    /**
     * Overwritten in initData by the intent extra, so this default only holds before initData
     * runs. It is used in the survey, exam and share URLs and in presenter calls.
     */
    private String mMeetId = "0";
    /**
     * Replaced by the TITLE extra in initData and used only as the share title.
     */
    private String mMeetTitle = "'";
    /**
     * Bundle keys that launchActivity writes and initData reads back. Both sides must use these
     * same constants.
     */
    public static final String MEETID = "meetId";
    public static final String TITLE = "title";
    /**
     * 保存每个模块和id
     */
    private HashMap<Integer, Modules> mModuleHashMap = new HashMap<>();
    /**
     * Stays null until onLocationResult reports success. A sign-in reply (type 2) needs it, so
     * sign-in fails with a retry message if no fix has arrived.
     */
    private Gps mGps = null;

    /**
     * Packs meetId and title under the MEETID and TITLE keys, the ones initData reads, then hands
     * the Bundle to the Bundle overload.
     */
    public static void launchActivity(Context context, String meetId, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(MEETID, meetId);
        bundle.putString(TITLE, title);
        launchActivity(context, bundle);
    }

    /**
     * Callers that build their own Bundle must put the meeting id under MEETID, or initData gets a
     * null id.
     */
    public static void launchActivity(Context context, Bundle bundle) {
        ActivityLaunchUtils.startActivity(context, MeetingDetailsActivity.class, bundle);
    }

    /**
     * Same as launchActivity(context, meetId, title). It is kept as a second entry name and only
     * delegates.
     */
    public static void start(Context context, String meetId, String title) {
        launchActivity(context, meetId, title);
    }

    @Override
    protected MeetingDetailsPresenter createPresenter() {
        return new MeetingDetailsPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_meeting_details;
    }

    @Override
    protected void initView() {
        // Entry time in whole seconds. onBackPressed subtracts this from the exit time to report
        // the time spent on the screen.
        startTime = System.currentTimeMillis() / 1000;
        initToolBar(toolbar);
        toolbarTitle.setText(R.string.title_detail);
        setToolBarImageView(toolbarBack, R.mipmap.ic_back);
        setToolBarImageView(toolbarRightBtn, R.mipmap.ic_share);


    }

    @Override
    protected void initData() {
        mMeetId = getIntent().getStringExtra(MEETID);
        mMeetTitle = getIntent().getStringExtra(TITLE);
        // Starts the load. The reply arrives in onSuccess(MeetInfo), which is also where the
        // materials request is made. The location request starts in parallel, so a fix may arrive
        // before or after the meeting info.
        getPresenter().getMeetingInfo(mMeetId);
        location();
    }

    /**
     * Builds one module button sized to a quarter of the given width. actionType is the module's
     * function id: 3 is exam, 4 survey, 2 video and 5 sign-in. Any other id gives a button with no
     * icon, text or click listener.
     */
    private DrawableCenterTextView createTextButton(int width, int actionType) {
        DrawableCenterTextView textButton = new DrawableCenterTextView(this);
        // Example: if the passed width is 984 px, each button is 246 px wide and fills the height
        // of layoutAction.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width / 4, ViewGroup.LayoutParams.MATCH_PARENT);
        textButton.setLayoutParams(params);
        textButton.setGravity(Gravity.CENTER_VERTICAL);
        textButton.setTextColor(ContextCompat.getColor(this, R.color.app_main_color));
        textButton.setTextSize(14f);
        if (actionType == 3) {
            textButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.ic_exam), null, null, null);
            textButton.setCompoundDrawablePadding(14);
            textButton.setPadding(0, 20, 0, 20);
            textButton.setText(R.string.exam);
            textButton.setOnClickListener(view -> {
                // checkMeeting runs first and may show a dialog or start a payment. The
                // containsKey test keeps the click inert for a module that was never stored.
                if (checkMeeting(actionType) && mModuleHashMap.containsKey(actionType)) {
                    // The reply comes back as type 8, where the authed flag decides between the
                    // info-confirm screen and the exam-info request.
                    getPresenter().getEaxminessInfo(mMeetId);

                }

            });
        } else if (actionType == 4) {
            textButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.ic_questionnaire), null, null, null);
            textButton.setCompoundDrawablePadding(14);
            textButton.setPadding(0, 20, 0, 20);
            textButton.setText(R.string.que);
            textButton.setOnClickListener(view -> {
                if (checkMeeting(actionType) && mModuleHashMap.containsKey(actionType)) {
                    // Opens the survey web page with the meeting id appended as a query parameter.
                    // The type-4 reply opens the same address.
                    CommonActivity.launchActivity(this, "https://www.meeting.example/examapp/survey?meetId=" + mMeetId, "问卷", 0);
                }

            });
        } else if (actionType == 2) {
            textButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.ic_video), null, null, null);
            textButton.setCompoundDrawablePadding(14);
            textButton.setPadding(0, 20, 0, 20);
            textButton.setText(R.string.video);
            textButton.setOnClickListener(view -> {
                if (checkMeeting(actionType) && mModuleHashMap.containsKey(actionType)) {
                    // State 1 means not yet started, the same state that disables btnAttend in
                    // onSuccess(MeetInfo). Videos are blocked until the state changes.
                    if (mMeetInfo.getState() == 1) {
                        onError("会议还未开始");
                    } else {
                        // Passes the meeting id and the video module's own id (function id 2) to
                        // the video category screen.
                        VideoCategoryActivity.start(this, (Submit) new Submit()
                                .put(Submit.SubmitKey.meetId, mMeetInfo.getId())
                                .put(Submit.SubmitKey.moduleId, String.valueOf(mModuleHashMap.get(2).getId())),
                                null);
                    }
                }

            });
        } else if (actionType == 5) {
            textButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.ic_sign_in), null, null, null);
            textButton.setCompoundDrawablePadding(14);
            textButton.setPadding(0, 20, 0, 20);
            textButton.setText(R.string.sign);
            textButton.setOnClickListener(view -> {
                if (checkMeeting(actionType) && mModuleHashMap.containsKey(actionType)) {
                    // The sign record comes back as type 2, which then needs mGps before the
                    // sign-in screen can open.
                    getPresenter().tosign(mMeetInfo.getId(), String.valueOf(mModuleHashMap.get(5).getId()));
                }

            });
        }
        return textButton;
    }

    @Override
    public void onSuccess(MeetInfo data) {
        // A null reply leaves the screen empty and mMeetInfo unchanged, so later clicks are still
        // ignored by the null checks.
        if (data == null) return;
        mMeetInfo = data;
        GlideUtils.displayImageCircle(this, ivUnitIcon, mMeetInfo.getHeadimg(), R.drawable.ic_default_unit_num_large);
        GlideUtils.displayImage(this, ivDetailCover, mMeetInfo.getCoverUrl(), R.drawable.ic_default_meeting_content_detail);
        GlideUtils.displayImageCircle(this, ivLecturerHeader, mMeetInfo.getLecturerHead(), R.mipmap.ic_lecturer_head);
        tvUnitTitle.setText(mMeetInfo.getOrganizer());
        tvUnitNum.setText(mMeetInfo.getAttentions() + "人关注");
        // This only switches the button to its disabled followed look. If the flag is false, the
        // button keeps its layout look and stays clickable for subscribing.
        if (mMeetInfo.getAttention()) {
            btnUnitAttention.setBackgroundResource(R.drawable.btn_attention_unenabled);
            btnUnitAttention.setCompoundDrawables(null, null, null, null);
            btnUnitAttention.setText("已关注");
            btnUnitAttention.setEnabled(false);
            btnUnitAttention.setTextColor(ContextCompat.getColor(this, R.color.text_999999));
        }
        ivMeetingDepartment.setText(mMeetInfo.getMeetType());
        // Example: a start time on 3 March at 14:05 shows as 03/05 14:05 in the MM/dd HH:mm
        // pattern, month first.
        tvMeetingTime.setText(DateUtil2.formatTime(mMeetInfo.getStartTime(), "MM/dd HH:mm"));
        tvLecturerTitle.setText(mMeetInfo.getLecturer() + "  " + mMeetInfo.getLecturerTitle());
        // With no lecturer info, both the text and its arrow are hidden so no empty expandable row
        // appears.
        if (TextUtils.isEmpty(mMeetInfo.getLecturerInfo())) {
            tvLecturerInfo.setVisibility(View.GONE);
            ivLecturerArrow.setVisibility(View.GONE);
        } else {
            tvLecturerInfo.setText(mMeetInfo.getLecturerInfo());
        }
        tvLecturerDepart.setText(mMeetInfo.getLecturerHos());

        tvIntroduction.setText(Html.fromHtml(mMeetInfo.getIntroduction()));
        // A value of 0 or less hides the ring instead of drawing an empty one.
        int progressCount = mMeetInfo.getCompleteProgress();
        if (progressCount <= 0) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setProgress(progressCount);
        }
        // A null module list hides the whole action row. Function id 1 uses the fixed attend and
        // remind buttons, and every other id gets a generated button.
        List<Modules> meetModule = mMeetInfo.getModules();
        if (meetModule != null) {
            // Screen width minus a 16 dp margin on each side. Example: 1080 px with dp2px(16) = 48
            // gives 984, so each button is 246 px.
            int actionWidth = DisplayUtils.getScreenWidth(this) - SizeUtils.dp2px(16) * 2;
            for (Modules modules : meetModule) {
                if (modules.getFunctionId() == 1) {
                    btnAttend.setVisibility(View.VISIBLE);


                    LogUtils.i("会议开始时间" + DateUtil.timeTampToStr(mMeetInfo.getStartTime(), "yyyyMMddHHmm"));
                    LogUtils.i("服务器时间" + DateUtil.timeTampToStr(mMeetInfo.getServerTime(), "yyyyMMddHHmm"));

                    // The remind button is only offered for a meeting that has not started (state
                    // 1). In every other state it is hidden.
                    if (mMeetInfo.getState()==1){
                        // The threshold is 1000 × 60 × 15 = 900000, which is 15 minutes for
                        // millisecond times. Example: a gap of 1,200,000 shows the button, while a
                        // gap of 600,000 hides it.
                        if ((mMeetInfo.getStartTime() - mMeetInfo.getServerTime()) >= (1000 * 60 * 15)) {
                            LogUtils.i("会议开始时间 >= 15分钟");
                            btnRemind.setVisibility(View.VISIBLE);
                        }else {
                            LogUtils.i("会议开始时间 < 15分钟");
                            btnRemind.setVisibility(View.GONE);
                        }
                    }else {
                        btnRemind.setVisibility(View.GONE);
                    }
                } else {
                    layoutAction.addView(createTextButton(actionWidth, modules.getFunctionId()));
                }
                // Every module, including function id 1, is stored. A repeated function id
                // overwrites the earlier entry, but a button was still added for each repeat.
                mModuleHashMap.put(modules.getFunctionId(), modules);
            }
        } else {
            layoutAction.setVisibility(View.GONE);
        }
        boolean attended = mMeetInfo.getAttended();
        int score = mMeetInfo.getXsCredits();
        boolean requireScore = mMeetInfo.getRequiredXs();
        boolean isPoint = mMeetInfo.getRewardCredit();

        // Each enabled flag below adds one badge entry in the fixed order CME, reward, live. The
        // title text is then attached to the last entry.
        String startText = " ";
        LinkedList<c_2> clipList = new LinkedList<>();
        if (isPoint) {
            b_2 pointClip = new b_2(this, R.drawable.ic_cme, 2);
            clipList.add(c_2.a()
                    .b(startText)
                    .b((float) c_2.e(18))
                    .b(false)
                    .b(pointClip));
        }

        if (requireScore) {
            b_2 rewardClip = new b_2(this, R.drawable.ic_reward, 2);
            clipList.add(c_2.a()
                    .b(startText)
                    .b((float) c_2.e(18))
                    .b(false)
                    .b(rewardClip));
        }
        // Any play type other than 0 counts as live, matching cases 1 and 2 in the type-3 reply.
        if (mMeetInfo.getPlayType() != 0) {
            b_2 liveClip = new b_2(this, R.drawable.ic_live, 2);
            clipList.add(c_2.a()
                    .b(startText)
                    .b((float) c_2.e(18))
                    .b(false)
                    .b(liveClip));
        }



        // Example: with the CME and live flags set, there are two entries, and the second gets two
        // spaces plus the meeting name. With no flags, the plain name is shown.
        if (clipList.size() > 0) {
            clipList.get(clipList.size() - 1).b("  " + mMeetInfo.getMeetName());
            c_2[] clips = clipList.toArray(new c_2[clipList.size()]);
            tvMeetingTitle.setText(clips);
        } else {
            tvMeetingTitle.setText(mMeetInfo.getMeetName());
        }

        // The materials row is hidden when the count is 0 or no list came with the info. Otherwise
        // up to 100 items from page 1 are fetched and replace the list in onSuccess(List).
        if (mMeetInfo.getMaterialCount() == 0 || mMeetInfo.getMaterials() == null) {
            stvData.setVisibility(View.GONE);
        } else {
            getPresenter().pageMaterial(mMeetId, 1, 100);
        }
        // The branches are checked in order: not started comes first, then unpaid paid meetings,
        // then the start label. Example: 20 credits, not attended and not required shows "20象数
        // 购买".
        if (mMeetInfo.getState() == 1) {
            btnAttend.setEnabled(false);
            btnAttend.setText("即将开始，敬请期待");
            btnAttend.setTextColor(ContextCompat.getColor(this, R.color.app_main_color));
            btnAttend.setBackgroundColor(Color.parseColor("#E5EFFA"));
        } else if (!attended&&!mMeetInfo.getRequiredXs()&&mMeetInfo.getXsCredits()>0) {
            btnAttend.setEnabled(true);
            btnAttend.setTextColor(ContextCompat.getColor(this, android.R.color.white));
            btnAttend.setBackgroundColor(ContextCompat.getColor(this, R.color.app_main_color));
            btnAttend.setText(mMeetInfo.getXsCredits() + "象数 购买");
        } else if (attended || score == 0 || requireScore) {
            btnAttend.setEnabled(true);
            btnAttend.setText("开始会议");
        }
        boolean isRemind = mMeetInfo.isReminded();

        // Draws the remind button from the server's flag and clears the duplicate-submit guard.
        refreshRmind(isRemind);
    }

    @Override
    public void onSuccess(List<Materials> data) {
        if (data == null) return;
        // Replaces the meeting's materials with the paged result. The stv_data click reads this
        // list for its bottom popup.
        mMeetInfo.setMaterials(data);
    }

    /**
     * Single dispatch for presenter replies keyed by type: 1 follow, 2 sign record, 3 play
     * details, 4 survey, 5 exam page, 6 reminder, 7 report, 8 examinee info, 9 exam result. Other
     * codes are ignored.
     */
    @Override
    public void onSuccess(int type, Object data) {
        if (type == 1) {
            // Unboxes the result, so a null result throws here. Only 1 switches the button to the
            // followed state and tells the followed-units list (UnitNumEvent).
            int result = (int) data;
            if (result == 1) {
                mMeetInfo.setAttention(true);
                Notifier.getInstance().post(5, new UnitNumDetailActivity.AttentionUnitNum(mMeetInfo.getPubUserId(), 1));
                EventBus.getDefault().post(new UnitNumEvent(1, mMeetInfo.getPubUserId()));
                btnUnitAttention.setBackgroundResource(R.drawable.btn_attention_unenabled);
                btnUnitAttention.setCompoundDrawables(null, null, null, null);
                btnUnitAttention.setText("已关注");
                btnUnitAttention.setEnabled(false);
                btnUnitAttention.setTextColor(ContextCompat.getColor(this, R.color.text_999999));
            }

        } else if (type == 2) {
            // An already finished sign record only shows a message. Otherwise the sign-in screen
            // opens with the module and sign ids plus the stored coordinates.
            Sign sign = (Sign) data;
            if (sign.isFinished()) {
                onError(getResources().getString(R.string.signed));
            } else {
                if (mGps != null) {
                    SignActivityRouter.create(sign.getMeetId(), String.valueOf(sign.getModuleId()))
                            .signId(String.valueOf(sign.getId()))
                            .latitude(mGps.getString(Gps.Attribute.latitude))
                            .longitude(mGps.getString(Gps.Attribute.longitude))
                            .route(this);
                } else {
                    onError("获取位置失败，请点击重试...");
                }
            }
        } else if (type == 3) {
            MeetDetailEntity entity = (MeetDetailEntity) data;
            // Despite its name, this holds the meeting's end time. A server time past it means the
            // live session is over and playback is opened instead.
            long medDetailId = mMeetInfo.getEndTime();
            long serTime = entity.getServerTime();
            String meetId = mMeetInfo.getId();
            // The function-id-1 module supplies the module id for every play route.
            String moduleId = String.valueOf(mModuleHashMap.get(1).getId());
            switch (mMeetInfo.getPlayType()) {
                case 0:
                    // Play type 0 needs PPT details. A missing course or an empty details list
                    // shows "没有PPT", while a null details list falls through to the player.
                    if (entity.getCourse() != null) {
                        List<MeetDetailEntity.CourseBean.DetailsBean> details = entity.getCourse().getDetails();
                        if (details != null && details.size() <= 0) {
                            new ToastPopup(this).setMessage("没有PPT").showPopupWindow(toolbar);
                        } else {
                            MediaPlayerActivity.launchActivity(this, meetId, moduleId, mMeetInfo.getMeetName(), mMeetInfo.getOrganizer());
                        }
                    } else {
                        new ToastPopup(this).setMessage("没有PPT").showPopupWindow(toolbar);
                    }
                    break;
                case 1://1.直播有课件
                    if (serTime > medDetailId) {
                        MediaPlayerActivity.launchActivity(this, meetId, moduleId, mMeetInfo.getMeetName(), mMeetInfo.getOrganizer());
                    } else {
                        PptLiveActivityRouter.create(meetId, moduleId).title(mMeetInfo.getMeetName()).unitNum(mMeetInfo.getOrganizer()).route(this);
                    }
                    break;
                case 2://2.直播无课件
                    if (serTime > medDetailId) {
                        MediaPlayerActivity.launchActivity(this, meetId, moduleId, mMeetInfo.getMeetName(), mMeetInfo.getOrganizer());
                    } else {
                        LiveActivityRouter.create(meetId, moduleId).title(mMeetInfo.getMeetName()).unitNum(mMeetInfo.getOrganizer()).route(this);
                    }
                    break;
            }
        } else if (type == 4) {
            CommonActivity.launchActivity(this, "https://www.meeting.example/examapp/survey?meetId=" + mMeetId, "问卷", 0);
        } else if (type == 5) {
            CommonActivity.launchActivity(this, "https://www.meeting.example/examapp/exam?meetId=" + mMeetId, "考试", 0);
        } else if (type == 6) {
            if (data == null) return;
            Reminder reminder = (Reminder) data;
            // Clears the guard set by the btn_remind click so the next toggle can be submitted.
            isSubmitRemind = false;
            // The message is chosen from the state before the toggle, then the server's value is
            // adopted. Example: previously reminded shows "已取消提醒" and stores the returned flag.
            if (mMeetInfo.isReminded()) { // 取消提醒
                onError("已取消提醒");
                mMeetInfo.setReminded(reminder.isReminded());
            } else {
                mMeetInfo.setReminded(reminder.isReminded());
                onError("已加入提醒");
            }
            refreshRmind(mMeetInfo.isReminded());
        } else if (type == 7) {
            onError("举报成功");
        }
        else if (type == 8) {
            // Unauthed users confirm their details first. Authed users go on to the exam-info
            // request, whose reply arrives as type 9.
            ExaminessInfoEntity entity = (ExaminessInfoEntity)data;
            if(entity.isAuthed()){
                getPresenter().getExamInfo(mMeetId);
            } else {
                AffirmInfoActivity.newInstance(this,mMeetId);
            }

        } else if(type == 9){
            // A finished exam opens the result screen, and an unfinished one opens the preview.
            // Both receive the same entity.
            ExamResultedEntity entity = (ExamResultedEntity)data;
            if(entity.isFinished()){
                ResultedActivity.newInstance(this,mMeetId,entity);
            } else {
                ExamPreViewActivity.newInstance(this,mMeetId,entity);
            }
        }
    }

    @Override
    public void onError(String msg) {
        // Every error path also clears the remind guard, so a failed reminder request can be
        // retried.
        isSubmitRemind = false;
        new ToastPopup(this).setMessage(msg).showPopupWindow(toolbar);
    }

    @OnClick({R.id.layout_unit, R.id.btn_unit_attention, R.id.iv_detail_cover, R.id.stv_data, R.id.toolbar_back, R.id.toolbar_rightBtn, R.id.btn_remind, R.id.btn_attend})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_detail_cover: //进入会议直播
            case R.id.btn_attend://进入会议直播
                // The cover and attend button share one path. checkMeeting may divert into a
                // payment dialog, and its confirm button runs attend(1) with the same module.
                if (checkMeeting(1)) { // 直播课件
                    if (mModuleHashMap.containsKey(1))
                        getPresenter().toppt(mMeetInfo.getId(), String.valueOf(mModuleHashMap.get(1).getId()));
                }
                break;

            case R.id.btn_remind://提醒
                // isSubmitRemind blocks a second request while one is in flight. The type-6 reply,
                // onError and refreshRmind all reset it.
                if (mMeetInfo != null && !isSubmitRemind) {
                    isSubmitRemind = true;
                    getPresenter().setMeetingReminder(mMeetInfo.getId());
                }

                break;
            case R.id.btn_unit_attention://关注单位
                if (mMeetInfo != null) {
                    int useId = mMeetInfo.getPubUserId();
                    // The follow event is posted and the button changes only when the reply is 1.
                    getPresenter().subscribe(String.valueOf(useId), 1);
                }

                break;
            case R.id.layout_unit://查看单位
                if (mMeetInfo != null) {
                    PublicDetailActivity.newInstance(this,mMeetInfo.getPubUserId());
                }
                break;

            case R.id.stv_data://会议资料点击
                // Type 0 matches no case in attend, so confirming payment here only marks the
                // meeting attended and opens no popup.
                if (checkMeeting(0)) { // 课件资料

                    List<Materials> materialsList = mMeetInfo.getMaterials();
                    ListBottomPopup.Builder builder = new ListBottomPopup.Builder(this);
                    builder.addAll(materialsList);
                    builder.build().showPopupWindow();
                }
                break;
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.toolbar_rightBtn:
                // The share link is the meeting info page with mMeetId appended. Choosing view id
                // 4 in the share dialog opens the report list.
                ShareDialogFragment.newInstance("https://app.meeting.example/weixin/meet/info/" + mMeetId
                        , mMeetTitle
                        ,true
                        ,new ShareDialogFragment.DialogOnClickListener(){
                    @Override
                    public void onViewClickListener(int viewId) {
                        if (viewId==4)openReportDialog();
                    }   // 点击举报
                }).show(getSupportFragmentManager(),"");
                break;

        }
    }

    /**
     * Returns true only when the action may go ahead. Every false path either shows a message or
     * dialog or starts a payment prompt, except the silent false for a missing meeting.
     */
    private boolean checkMeeting(int type) {
        if (mMeetInfo == null) {
            return false;
        }
        // Following is checked before attendability, so an unfollowed meeting always shows the
        // follow prompt, even if it is also not attendable.
        if (!mMeetInfo.getAttention()) {
            onError("请先关注会议");
            return false;
        } else if (!mMeetInfo.getAttendAble()) {
            onError(mMeetInfo.getReason());
            return false;
        }
        int edu = mMeetInfo.getEduCredits();
        boolean isPoint = mMeetInfo.getRewardCredit();
        // A CME number is only required when the meeting has education credits and awards credit.
        // Example: 5 credits with reward set and an empty cmeId opens the CME dialog.
        if (edu > 0 && isPoint && StringUtils.isEmpty((CharSequence) AppDataManager.getInstance().getUser().getCmeId())) {
            cmeNotFinish();
            return false;
        }
        boolean attended = mMeetInfo.getAttended();
        int score = mMeetInfo.getXsCredits();
        boolean requireScore = mMeetInfo.getRequiredXs();
        // Payment is needed only for an unattended meeting with a non-zero price that is not
        // marked required. Example: a price of 20 with a balance of 15 opens the recharge dialog,
        // while a balance of 30 opens the pay prompt.
        if (!attended && score != 0 && !requireScore) {
            if (AppDataManager.getInstance().getUser().getCredits() < score) {
                epnNotEnough();
            } else {
                payEpn(type);
            }
            // The current click always stops here. The action only continues through payEpn's
            // confirm button, which calls attend(type).
            return false;
        }
        return true;
    }


    /**
     * 提示用户cme卡不完善
     */
    private void cmeNotFinish() {
        MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setContent("填写CME卡号才能获得学分");
        // Routes to the text editor for the cmeId field. The meeting action is not retried
        // afterwards, so the user must tap again.
        messageDialog.addButton("完善资料", R.color.text_666, view -> {
            ModifyTextActivityRouter.create("cmeId", R.string.user_CME_number, R.string.user_input_CME_number).route(this);
        });
        messageDialog.addButton(R.string.cancel);
        messageDialog.show();
    }

    /**
     * 象数不足
     */
    private void epnNotEnough() {
        MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setContent("您的剩余象数不足所需象数值, 请充值象数后继续");
        // Opens recharge and does not change mMeetInfo, so a later tap goes through the same
        // balance check.
        messageDialog.addButton("充值象数", view -> RechargeActivity.newIntance(this));
        messageDialog.addButton(R.string.cancel);
        messageDialog.show();
    }

    /**
     * 支付epn 提示
     */
    private void payEpn(int type) {
        MessageDialog messageDialog = new MessageDialog(this);
        // The need_pay string is formatted with the meeting's credit price.
        String message = String.format(getString(R.string.need_pay), mMeetInfo.getXsCredits());
        messageDialog.setContent(message);
        messageDialog.addButton("确认支付", view -> {
            // Marks the meeting attended locally before the request, so later checkMeeting calls
            // skip the payment branch for this screen.
            mMeetInfo.setAttended(true);
            attend(type);
        });
        messageDialog.addButton(R.string.cancel);
        messageDialog.show();
    }

    /**
     * Resumes the action that was paused for payment by sending the stored module's id for that
     * function id to the matching presenter call. Types 0 and 2 match no case and send nothing.
     */
    private void attend(int type) {
        switch (type) {
            case 1:// 进入会议直播
                getPresenter().toppt(mMeetInfo.getId(), String.valueOf(mModuleHashMap.get(1).getId()));
                break;
            case 3:
                getPresenter().toexam(mMeetInfo.getId(), String.valueOf(mModuleHashMap.get(3).getId()));
                break;
            case 4:
                getPresenter().tosurvey(mMeetInfo.getId(), String.valueOf(mModuleHashMap.get(4).getId()));
                break;
            case 5:
                getPresenter().tosign(mMeetInfo.getId(), String.valueOf(mModuleHashMap.get(5).getId()));
                break;
        }
    }

    private void location() {
        RxPermissions client = new RxPermissions(this);
        // Location starts only if coarse location is granted. A refusal leaves mGps null, so
        // sign-in reports the location failure.
        client.request(Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(granted -> {
                    if (granted) {
                        LocationProvider.getInstance().start();
                        LocationManager2.getInstance().addListener(this);
                    }
                });
    }

    @Override
    public void onLocationResult(boolean ret, Gps gps) {
        // Stops the provider and detaches after the first result, so only one fix is taken per
        // screen visit.
        LocationProvider.getInstance().stop();
        LocationManager2.getInstance().removeListener(this);
        Runnable runnable = () -> {
            if (ret) {
                mGps = gps;
            } else {
                locationError();
            }
        };
        // mGps is stored on the UI thread after a delay equal to the default animation duration. A
        // sign reply that arrives before then still finds mGps null.
        ProcessUtil.runOnUIThread(runnable, DrawableUtils.getInteger(lib.jx.R.integer.anim_default_duration).intValue());
    }

    private void locationError() {
    }

    @Override
    protected void onDestroy() {
        // Also stops and detaches here in case no location result arrived before the screen
        // closed.
        LocationProvider.getInstance().stop();
        LocationManager2.getInstance().removeListener(this);
        super.onDestroy();
    }

    /**
     * 刷新提醒按钮状态
     */
    public void refreshRmind(boolean isRemind) {
        // Clears the guard even when this is called from onSuccess(MeetInfo), so a stale in-flight
        // flag cannot block the button.
        isSubmitRemind = false;
        if (isRemind) {
            btnRemind.setSelected(true);
            btnRemind.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_clock_white, 0, 0);
            btnRemind.setText("已设提醒");
            btnRemind.setTextColor(ContextCompat.getColor(MeetingDetailsActivity.this, lib.jx.R.color.white));
        } else {
            btnRemind.setSelected(false);
            btnRemind.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_clock, 0, 0);
            btnRemind.setText("提醒我");
            btnRemind.setTextColor(ContextCompat.getColor(MeetingDetailsActivity.this, R.color.app_main_color));
        }
    }

    @Override
    public void onBackPressed() {
        // Time spent in whole seconds. Example: entering at 1000 and leaving at 1090 reports 90
        // through quiteTime.
        endtime = System.currentTimeMillis() / 1000;
        getPresenter().quiteTime(mMeetId, (int) (endtime - startTime));
        // When this is the only activity in the stack, the main screen is started first, so going
        // back does not leave the app.
        if (ActivityStackManager.getInstance().getActivityCount() <= 1)
            ActivityLaunchUtils.startActivity(this, MainActivity.class);
        super.onBackPressed();
    }

    public void openReportDialog() {
        List<String> strings = new ArrayList<>();
        strings.add("违法犯罪");
        strings.add("侵权");

        StyledDialog.buildBottomItemDialog(strings, "取消", new MyItemDialogListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {
                // Report reasons are numbered from 1: the first item sends 1 and the second sends
                // 2. The reply arrives as type 7.
                getPresenter().reportMeet(mMeetId, position + 1);
            }

            @Override
            public void onBottomBtnClick() {

            }
        }).setItemTextSize(18).setMaxHeightPercent(0.96f).setCancelable(true, true).setHasShadow(false).show();
    }

    /**
     * The duplicate-submit guard for the remind button. It is set on click and cleared by
     * refreshRmind, onError and the type-6 reply.
     */
    private boolean isSubmitRemind = false;
}
