/*
 * Shows the signed-in user's profile card, profile completeness, credit balance and a red dot for
 * messages, and sends taps on the card and the menu rows to other screens. initData reads
 * everything from the AppDataManager singleton. onResume runs it again, so changes made on other
 * screens show up when the fragment comes back. The red-dot badge is created on first need, by
 * initData or by an EventBus MessageEvent, and both share it through the badgeView field. Tapping
 * the message row clears the stored flag and hides the badge.
 */
package com.jalvonex.yaya.module.main.fragment.me;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperTextView;
import com.apkfuns.logutils.LogUtils;
import com.jalvonex.yaya.base.BaseFragment;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.constant.AppDataManager;
import com.jalvonex.yaya.event.MessageEvent;
import com.jalvonex.yaya.model.UserInfo;
import com.jalvonex.yaya.module.main.fragment.me.epn.WalletActivity;
import com.jalvonex.yaya.module.main.fragment.me.help.HelpActivity;
import com.jalvonex.yaya.module.main.fragment.me.persion.PersionInfoActivity;
import com.jalvonex.yaya.module.main.fragment.me.setting.SettingActivity;
import com.jalvonex.yaya.module.notice.NoticeActivity;
import com.jalvonex.yaya.utils.ActivityLaunchUtils;
import com.jalvonex.yaya.utils.GlideUtils;
import com.jalvonex.yaya.widget.CircleProgressBar;

import jx.doctor.R;

import org.greenrobot.eventbus.Subscribe;

import q.rorbin.badgeview.QBadgeView;

public class MeFragment extends BaseFragment {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_lecturer_header)
    ImageView ivLecturerHeader;
    @BindView(R.id.tv_lecturer_name)
    TextView tvLecturerName;
    @BindView(R.id.tv_lecturer_title)
    TextView tvLecturerTitle;
    @BindView(R.id.layout_lecturer)
    LinearLayout layoutLecturer;
    @BindView(R.id.tv_lecturer_depart)
    TextView tvLecturerDepart;
    @BindView(R.id.progressBar)
    CircleProgressBar progressBar;
    @BindView(R.id.stv_meassage)
    SuperTextView stvMeassage;
    @BindView(R.id.stv_money)
    SuperTextView stvMoney;
    @BindView(R.id.stv_setting)
    SuperTextView stvSetting;
    @BindView(R.id.stv_help)
    SuperTextView stvHelp;
    /**
     * Stays null until initData sees the red-dot flag set or a MessageEvent arrives. It is bound
     * to the right text view of the message row.
     */
    private QBadgeView badgeView;

    /**
     * Attaches an empty argument Bundle because the fragment takes no parameters.
     */
    public static MeFragment newInstance() {
        Bundle args = new Bundle();
        MeFragment fragment = new MeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only writes a log line and changes no views.
     */
    public void updateContent() {
        LogUtils.d("updateContent");
    }

    @Override
    public void initView() {
        setToolBarTextView(toolbarTitle, "我的");
        // Registration lets onMessageEvent receive MessageEvent posts through EventBus.
        setEventBusRegister(true);
    }

    @Override
    public void initData() {
        // When no user is stored, the profile views keep their previous contents and only the
        // badge check below still runs.
        UserInfo userInfo = AppDataManager.getInstance().getUser();

        if (userInfo != null) {
            tvLecturerName.setText(userInfo.getLinkman());
            tvLecturerTitle.setText(userInfo.getTitle());
            tvLecturerDepart.setText(userInfo.getHospital());
            /**完整度*/
            int progress = userInfo.getIntegrity();
            // The integrity value is passed to the circular progress bar as is, with no scaling.
            progressBar.setProgress(progress);

            stvMoney.h(userInfo.getCredits() + "");

            GlideUtils.displayImageCircle(mContext, ivLecturerHeader, userInfo.getHeadimg(), R.mipmap.ic_lecturer_head);
        }
        // A false flag does not hide a badge that is already showing; hiding happens in
        // onViewClicked or onMessageEvent.
        if (AppDataManager.getInstance().isRedPointMineMessage()) {
            if (badgeView == null) {
                badgeView = new QBadgeView(mContext);
                badgeView.bindTarget(stvMeassage.getRightTextView()).setBadgeBackgroundColor(ContextCompat.getColor(mContext, R.color.text_FF3B30)).setBadgeGravity(Gravity.CENTER).setShowShadow(false);
            }
            // A negative number makes QBadgeView draw a plain dot with no digits.
            badgeView.setBadgeNumber(-1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running initData on every resume refreshes the profile, credits and red dot after the
        // user returns from the profile, wallet or notice screens. The null check in initData
        // reuses the existing badge instead of stacking a new one.
        initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @OnClick({R.id.cardView, R.id.stv_meassage, R.id.stv_money, R.id.stv_setting, R.id.stv_help})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cardView:
                //个人信息
                PersionInfoActivity.newInstance(getActivity());
                break;
            case R.id.stv_meassage:
                //消息通知
                AppDataManager.getInstance().setRedPointMineMessage(false);
                if (badgeView != null) {
                    badgeView.hide(false);
                }
                ActivityLaunchUtils.startActivity(mContext, NoticeActivity.class);
                break;
            case R.id.stv_money:
                // 钱包
                WalletActivity.newInstance(mContext);
                break;
            case R.id.stv_setting:
                // 设置
                SettingActivity.newInstance(getActivity());
                break;
            case R.id.stv_help:
                //帮助与反馈
                HelpActivity.newInstance(getActivity());
                break;
        }
    }

    @Subscribe
    public void onMessageEvent(MessageEvent messageEvent) {
        if (badgeView == null) {
            badgeView = new QBadgeView(mContext);
            badgeView.bindTarget(stvMeassage.getRightTextView()).setBadgeBackgroundColor(ContextCompat.getColor(mContext, R.color.text_FF3B30)).setBadgeGravity(Gravity.CENTER).setShowShadow(false);
        }
        if (AppDataManager.getInstance().isRedPointMineMessage()) {
            badgeView.setBadgeNumber(-1);
        } else {
            badgeView.hide(false);
        }
    }
}
