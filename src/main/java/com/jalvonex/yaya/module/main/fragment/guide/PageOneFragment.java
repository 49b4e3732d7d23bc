package com.jalvonex.yaya.module.main.fragment.guide;

import com.jalvonex.yaya.base.BaseFragment;
import com.jalvonex.yaya.base.BasePresenter;
import com.zhuanyeban.yaya.R;

/**
 * Page one of the guide: a picture only; the user swipes on.
 */
public class PageOneFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_guide_one;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
