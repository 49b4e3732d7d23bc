/*
 * Shows the record section as two tabbed pages, study and exam, served by
 * RecordFragmentPagerAdapter. initView configures the pager, then initData attaches the adapter
 * and links the TabLayout to it. The fragment itself loads no data; its pages do.
 */
package com.jalvonex.yaya.module.main.fragment.record;

import android.os.Bundle;
import android.support.design.widget.TabLayout;

import butterknife.BindView;

import com.apkfuns.logutils.LogUtils;
import com.jalvonex.yaya.base.BaseFragment;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.module.main.fragment.record.adapter.RecordFragmentPagerAdapter;
import com.jalvonex.yaya.widget.ScrollableViewPager;

import jx.doctor.R;

public class RecordFragment extends BaseFragment {

    @BindView(R.id.tablayout)
    TabLayout mTabLayout;
    @BindView(lib.jx.R.id.vp)
    ScrollableViewPager mViewPager;
    private RecordFragmentPagerAdapter pagerAdapter;

    public RecordFragment() {
    }

    public static RecordFragment newInstance() {
        Bundle args = new Bundle();
        RecordFragment fragment = new RecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void updateContent() {
        LogUtils.d("updateContent");
    }

    @Override
    public void initView() {
        // setCanScroll(false) is applied here in initView, before initData attaches the adapter.
        mViewPager.setCanScroll(false);
    }

    @Override
    public void initData() {
        // getChildFragmentManager nests the page fragments under this fragment, so their lifecycle
        // follows this one.
        pagerAdapter = new RecordFragmentPagerAdapter(getChildFragmentManager(), mContext);
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter of its own; RecordExamFragment, for one, creates its own RecordPresenter.
        return null;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_record;
    }


}
