/*
 * Runs the unit page. initView reads the unit id, binds the header views and builds the meetings
 * and materials pages with tabs that follow the pager both ways. initData loads the header, and
 * onDetailSuccess stores the result in mDetail, which the header, the follow button and the
 * shortcut label all read. Follow and unfollow go through presenter.subscribe with 1 or 0.
 * onSubscribe posts a UnitNumEvent, and an event for this unit reloads the header, so the count
 * and button follow the change made on either screen.
 */
package com.jalvonex.yaya.module.meeting.pub;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.event.UnitNumEvent;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.model.MeetFolderLeaf;
import com.jalvonex.yaya.model.PubDetailEntity;
import com.jalvonex.yaya.utils.GlideUtils;
import com.jalvonex.yaya.utils.SnackbarUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import jx.doctor.R;

/**
 * 单位号详情: the unit's header (name, sign, followers, follow button), then its meetings and
 * materials in two tabs. The more button offers unfollow and a desktop shortcut (MoreDialog).
 */
public class PublicDetailActivity extends BaseActivity<PublicDetailPresenter> implements PublicDetailContract.PublicDetailView, View.OnClickListener {

    /**
     * One key serves the extra read by initView, by both starters and by the shortcut's intent.
     */
    private static final String ID = "id";

    private Toolbar toolbar;
    private TextView tvUnitTitle;
    private TextView tvUnitNum;
    private TextView tvSign;
    private ImageView ivUnitIcon;
    private Button btnUnitAttention;
    private int id;
    private PubDetailEntity mDetail;

    public static void newInstance(Context context, int id) {
        context.startActivity(new Intent(context, PublicDetailActivity.class).putExtra(ID, id));
    }

    /**
     * For callers that hold no activity (an adapter's context): starts in a new task.
     */
    public static void newInstanceTask(Context context, int id) {
        context.startActivity(new Intent(context, PublicDetailActivity.class).putExtra(ID, id)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * The Integer is unboxed, so a null id throws here.
     */
    public static void launch(Context context, Integer id) {
        newInstance(context, id);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_detail;
    }

    @Override
    protected PublicDetailPresenter createPresenter() {
        return new PublicDetailPresenter();
    }

    @Override
    protected void initView() {
        // A missing extra gives id 0, which is then used for both pages and every request.
        id = getIntent().getIntExtra(ID, 0);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvUnitTitle = (TextView) findViewById(R.id.tv_unit_title);
        tvUnitNum = (TextView) findViewById(R.id.tv_unit_num);
        tvSign = (TextView) findViewById(R.id.tv_sign);
        ivUnitIcon = (ImageView) findViewById(R.id.iv_unit_icon);
        btnUnitAttention = (Button) findViewById(R.id.btn_unit_attention);
        initToolBar(toolbar);
        ((TextView) findViewById(R.id.toolbar_title)).setText("单位号");
        setVisibility(findViewById(R.id.toolbar_back), true);
        setVisibility(findViewById(R.id.toolbar_rightBtn), true);
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        findViewById(R.id.toolbar_rightBtn).setOnClickListener(this);
        btnUnitAttention.setOnClickListener(this);
        // A MoreDialog kept across recreation has lost its callback, so the field's callback is
        // set on it again.
        for (android.support.v4.app.Fragment shown : getSupportFragmentManager().getFragments()) {
            if (shown instanceof MoreDialog) { // the menu kept open while the screen was made anew
                ((MoreDialog) shown).setOnClickMoreCallback(more);
            }
        }

        List<android.support.v4.app.Fragment> pages = new ArrayList<>();
        pages.add(PublicMeetListFragment.newInstance(id));
        pages.add(PublicMaterialFragment.newInstance(id));
        // The pager's id comes from the lib.jx resources, not this app's R.
        final ViewPager mViewPager = (ViewPager) findViewById(lib.jx.R.id.vp);
        XTabLayout mTabLayout = (XTabLayout) findViewById(R.id.xTablayout);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), this, pages);
        mViewPager.setAdapter(adapter);
        // Tabs are added in page order, so tab i always matches page i.
        for (int i = 0; i < adapter.getCount(); i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(adapter.getPageTitle(i)));
        }
        // The pager moves the tab strip, and the listener below moves the pager when a tab is
        // tapped.
        mViewPager.addOnPageChangeListener(new XTabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected void initData() {
        // Asks for the first page of 20 items; the header fields are read from this result.
        getPresenter().getPublicDetail(id, 1, 20);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.btn_unit_attention:
                // Sends 1 to follow; unfollowing sends 0 from the more dialog.
                getPresenter().subscribe(id, 1);
                break;
            case R.id.toolbar_rightBtn:
                // The dialog is shown and given the callback that routes its two choices back
                // here.
                MoreDialog.newInstacne(getSupportFragmentManager()).setOnClickMoreCallback(more);
                break;
        }
    }

    /**
     * Kept in a final field so the same callback can be set on a new dialog and on one that was
     * restored.
     */
    private final MoreDialog.OnClickMoreCallback more = new MoreDialog.OnClickMoreCallback() {
        @Override
        public void clickAddTable() {
            addShortcut();
        }

        @Override
        public void clickAttention() {
            getPresenter().subscribe(id, 0);
        }
    };

    private void addShortcut() {
        // Before the detail has loaded, mDetail is null and the shortcut uses the label 单位号.
        String name = mDetail == null ? "单位号" : mDetail.getNickname();
        // The shortcut id depends only on the unit, so unit 42 always gets "unit_42". Android
        // requires the shortcut intent to carry an action, hence ACTION_VIEW.
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(this, "unit_" + id)
                .setShortLabel(name)
                .setIcon(IconCompat.createWithResource(this, R.drawable.ic_default_unit_num_large))
                .setIntent(new Intent(this, PublicDetailActivity.class).setAction(Intent.ACTION_VIEW).putExtra(ID, id))
                .build();
        // False means the launcher could not take the pin request; true means the request was
        // made, not that the user accepted it.
        boolean added = ShortcutManagerCompat.requestPinShortcut(this, info, null);
        SnackbarUtils.snackShort(toolbar, added ? "已添加到桌面" : "添加到桌面失败");
    }

    @Override
    public void onDetailSuccess(Object object) {
        mDetail = (PubDetailEntity) object;
        tvUnitTitle.setText(mDetail.getNickname());
        tvSign.setText(mDetail.getSign());
        GlideUtils.displayImageCircle(this, ivUnitIcon, mDetail.getHeadimg(), R.drawable.ic_default_unit_num_large);
        showAttention();
    }

    private void showAttention() {
        // For example, an attentionNum of 15 shows "15人关注".
        tvUnitNum.setText(mDetail.getAttentionNum() + "人关注");
        // An attention of 1 means the unit is followed. The button is then disabled, leaving the
        // more dialog as the only way to unfollow.
        boolean followed = mDetail.getAttention() == 1;
        btnUnitAttention.setEnabled(!followed);
        btnUnitAttention.setText(followed ? "已关注" : "+关注");
    }

    @Override
    public void onSubscribe(int requestCode) {
        // requestCode echoes what was sent: 1 for follow, 0 for unfollow.
        SnackbarUtils.snackShort(toolbar, requestCode == 1 ? "关注成功" : "已取消关注");
        // Other screens showing this unit learn of the change through this event, and so does this
        // screen, which reloads its header.
        EventBus.getDefault().post(new UnitNumEvent(requestCode, id));
    }

    /** The unit followed or unfollowed here or on another screen (one of its meetings): its header is loaded again. */
    @Subscribe
    public void onUnitNumEvent(UnitNumEvent event) {
        // Events for other units are ignored.
        if (event.id == id) {
            getPresenter().getPublicDetail(id, 1, 20);
        }
    }

    @Override
    public void onDetailMoreSuccess(List<MeetFolderLeaf> list) {
    }

    @Override
    public void onError(HttpResponseException e) {
        // Failures of both the detail load and the follow request show their message here.
        SnackbarUtils.snackShort(toolbar, e.getMessage());
    }
}
