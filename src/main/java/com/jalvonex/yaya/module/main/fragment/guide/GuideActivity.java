/*
 * Shows a full-screen introduction of three swipeable fragments in a ViewPager and records in
 * SpUtils that the introduction has been shown. createPresenter returns null because this screen
 * loads no data.
 */
package com.jalvonex.yaya.module.main.fragment.guide;

import android.view.WindowManager;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.base.FragmentListAdapter;
import com.jalvonex.yaya.constant.AppConstant;
import com.jalvonex.yaya.constant.SpUtils;
import com.zhuanyeban.yaya.R;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    @BindView(R.id.viewpager)
    ViewPager viewpager;
    List<Fragment> fragments;

    FragmentListAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initWindow() {
        // Set during initWindow, so the status bar is hidden for this whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    @Override
    protected void initFragments() {
        fragments = new ArrayList<>();
        fragments.add(new PageOneFragment());
        fragments.add(new PageTwoFragment());
        fragments.add(new PageThreeFragment());
        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(pagerAdapter);
        // True is stored under GUIDE_KEY as soon as the pages are set up, before any page is
        // viewed, so the flag is set even if the user leaves before the last page.
        SpUtils.put(String.valueOf(AppConstant.GUIDE_KEY), true);


    }
}
