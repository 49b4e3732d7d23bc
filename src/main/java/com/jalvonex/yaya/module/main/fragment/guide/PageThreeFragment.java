/*
 * Last introduction page: its go button opens the login screen and finishes the hosting activity.
 */
package com.jalvonex.yaya.module.main.fragment.guide;

import butterknife.OnClick;

import com.jalvonex.yaya.base.BaseFragment;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.module.login.LoginActivity;
import com.zhuanyeban.yaya.R;

public class PageThreeFragment extends BaseFragment {


    @Override
    public int getLayoutId() {

        return R.layout.fragment_guide_three;

    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }


    @OnClick(R.id.go)
    public void onViewClicked() {
        LoginActivity.newInstance(getActivity());
        // Finishing the host after starting login keeps back navigation from returning to the
        // introduction.
        getActivity().finish();
    }
}
