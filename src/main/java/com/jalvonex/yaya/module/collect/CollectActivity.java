/*
 * Shows the user's favourites as a tabbed pager. initData builds the pager adapter, copies its
 * page titles into the tab layout and then links the two both ways: page swipes move the selected
 * tab, and tab taps move the pager. The toolbar back button closes the screen.
 */
package com.jalvonex.yaya.module.collect;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.base.BasePresenter;

import jx.doctor.R;

/**
 * 我的收藏: the four favourite tabs of CollectFragmentPagerAdapter.
 */
public class CollectActivity extends BaseActivity {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.xTablayout)
    XTabLayout mTabLayout;
    @BindView(lib.jx.R.id.vp)
    ViewPager mViewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collect;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; every page's loading belongs to the fragments the adapter creates.
        return null;
    }

    @Override
    protected void initView() {
        initToolBar(toolbar);
        setVisibility(toolbarBack, true);
        toolbarTitle.setText("我的收藏");
    }

    @Override
    protected void initData() {
        CollectFragmentPagerAdapter adapter = new CollectFragmentPagerAdapter(getSupportFragmentManager(), this);
        mViewPager.setAdapter(adapter);
        // One tab is added per adapter page, in page order, so tab position i and pager item i
        // always refer to the same page.
        for (int i = 0; i < adapter.getCount(); i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(adapter.getPageTitle(i)));
        }
        // Swipes in the pager update the selected tab; without this the tab strip would stay on
        // the old tab after a swipe.
        mViewPager.addOnPageChangeListener(new XTabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        // The reverse direction: selecting a tab moves the pager to that tab's position; unselect
        // and reselect need no action.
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

    @OnClick(R.id.toolbar_back)
    public void onViewClicked() {
        finish();
    }
}
