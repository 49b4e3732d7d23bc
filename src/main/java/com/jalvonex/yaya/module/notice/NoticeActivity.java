/*
 * Hosts a two-tab screen, with "消息" at position 0 and "通知" at position 1, whose tabs drive a
 * ViewPager filled by NoticeFragmentPagerAdapter. Tapping a tab moves the pager, and swiping the
 * pager moves the tab through the page-change listener, so both stay on the same position. The
 * notice tab has a custom view with a title and a red dot. The dot's starting visibility comes
 * from the shared AppDataManager flag, and opening that tab hides the dot and clears the flag.
 */
package com.jalvonex.yaya.module.notice;

import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.constant.AppDataManager;

import jx.doctor.R;

/**
 * 消息界面
 */
public class NoticeActivity extends BaseActivity {

    @BindView(R.id.xTablayout)
    XTabLayout mTabLayout;
    @BindView(lib.jx.R.id.vp)
    ViewPager mViewPager;
    /**
     * Views inside the notice tab's custom layout. They are looked up once in initData and reused
     * by the tab listener to restyle the title and hide the dot.
     */
    private TextView tvTabTitle;
    private TextView tvTabRedDot;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        XTabLayout.Tab messageTab = mTabLayout.newTab();
        messageTab.setText("消息");
        mTabLayout.addTab(messageTab);
        XTabLayout.Tab noticeTab = mTabLayout.newTab();
        noticeTab.setText("通知");
        // The custom view must be set before getCustomView() is read on the next lines, or the
        // lookups have no view to search.
        noticeTab.setCustomView(R.layout.tab_reddot);
        tvTabTitle = (TextView) noticeTab.getCustomView().findViewById(R.id.tab_title);
        tvTabRedDot = (TextView) noticeTab.getCustomView().findViewById(R.id.tab_reddot);
        mTabLayout.addTab(noticeTab);
        //设置适配器
        NoticeFragmentPagerAdapter adapter = new NoticeFragmentPagerAdapter(getSupportFragmentManager(), this);
        mViewPager.setAdapter(adapter);
        // Keeps the tab strip in step with pages reached by swiping. The listener below handles
        // the opposite direction.
        mViewPager.addOnPageChangeListener(new XTabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
                // Position 1 is the notice tab. Selecting it bolds its title, hides the dot and
                // clears the stored flag, so the dot stays hidden the next time this screen is
                // built.
                if (tab.getPosition() == 1) {
                    tvTabTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tvTabRedDot.setVisibility(View.GONE);
                    AppDataManager.getInstance().setRedPointNoticeTab(false);
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
                if (tab.getPosition() == 1) {
                    tvTabTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        // Reads the stored flag so the dot shows unseen notices when the screen opens.
        if (AppDataManager.getInstance().isRedPointNoticeTab()) {
            tvTabRedDot.setVisibility(View.VISIBLE);
        } else {
            tvTabRedDot.setVisibility(View.GONE);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }


    @OnClick(R.id.toolbar_back)
    public void onViewClicked() {
        // The toolbar back arrow closes this screen.
        finish();
    }
}
