/*
 * Screen with a toolbar showing a fixed title and a back button, hosting one NormalListFragment
 * for the top-level list. It uses no presenter and loads no data itself; the fragment does the
 * loading.
 */
package com.jalvonex.yaya.module.data.tom;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.base.BasePresenter;

import jx.doctor.R;

public class IllNessActivity extends BaseActivity {


    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void initView() {
        initToolBar(toolbar);
        toolbarTitle.setText("疾病图书馆");
        setVisibility(toolbarBack , true);
        // The arguments are an empty preId, type 1, leaf false, page 1 and 20 items per page.
        NormalListFragment normalListFragment = NormalListFragment.newInstance("" , 1 , false , 1 , 20);
        // replace swaps out any fragment already in layout_content.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_content ,normalListFragment).commit();
    }

    @Override
    protected void initData() {

    }


    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_data;
    }


    @OnClick(R.id.toolbar_back)
    public void onViewClicked() {
        onBackPressed();
    }
}
