/*
 * Lists rare diseases in pages of 20, with pull-to-refresh, load-more, an empty or error view, and
 * a tap that opens each entry's page. initData builds the adapter and listeners, then sends the
 * first request. The presenter answers through onSuccess or onError, which update the empty view,
 * fill or extend the list, and stop any running refresh animation. pageNum is the shared cursor:
 * refresh resets it to 1, each success moves it forward, and the first request, load-more and
 * retry all ask for its current value.
 */
package com.jalvonex.yaya.module.data.rare;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.model.RareDisease;
import com.jalvonex.yaya.module.webview.CommonActivity;
import com.jalvonex.yaya.utils.EmptyViewUtils;
import com.jalvonex.yaya.widget.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import jx.doctor.R;

public class RareDiseaseActivity extends BaseActivity<RareDiseasePresenter> implements RareDiseaseContract.View {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.RecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.SmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    private EmptyViewUtils mEmptyViewUtils;


    public RareAdapter mRareAdapter;
    /**
     * Page the next request asks for. Only a successful response moves it forward, so a failed
     * load-more asks for the same page again.
     */
    private int pageNum = 1;

    @Override
    protected RareDiseasePresenter createPresenter() {
        return new RareDiseasePresenter();
    }


    @Override
    protected void initView() {
        initToolBar(toolbar);
        toolbarTitle.setText("罕见病");
        setVisibility(toolbarBack, true);
    }

    @Override
    protected void initData() {
        // Starts with no data; the list is filled only by onSuccess.
        mRareAdapter = new RareAdapter(null);
        mRecyclerView.setAdapter(mRareAdapter);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarting at page 1 makes onSuccess replace the list instead of appending to
                // it.
                pageNum = 1;
                getPresenter().getRareDiseaseList(pageNum, 20);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getPresenter().getRareDiseaseList(pageNum, 20);
            }
        });

        // This must run before the request at the end of this method, because initEmptyView
        // creates mEmptyViewUtils, which both onSuccess and onError use.
        mRareAdapter.setEmptyView(initEmptyView("暂无相关数据"));
        mRareAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the tapped item's page URL and name to CommonActivity.
                CommonActivity.launchActivity(RareDiseaseActivity.this, ((RareDisease) adapter.getItem(position)).getPageUrl(), ((RareDisease) adapter.getItem(position)).getName(), true, 2, false);
            }
        });
        getPresenter().getRareDiseaseList(pageNum, 20);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rare_disease;
    }

    @OnClick({R.id.toolbar_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    @Override
    public void onSuccess(Object data) {
        List<RareDisease> list = (List<RareDisease>) data;
        mEmptyViewUtils.setEmptyView(list.size());
        // Example: after a refresh pageNum is 1, so the returned items replace the list and
        // pageNum becomes 2. The next load-more then appends page 2 and moves pageNum to 3.
        if (pageNum == 1)
            mRareAdapter.setNewData(list);
        else
            mRareAdapter.addData(list);
        finishLoadAnim();
        pageNum++;
    }

    @Override
    public void onError(HttpResponseException e) {
        // pageNum is left as it is, so a retry or load-more asks for the failed page again.
        mEmptyViewUtils.setEmptyView(e.getStatus());
        finishLoadAnim();
    }

    /**
     * Stops whichever SmartRefreshLayout animation is running, so the same call ends the refresh,
     * load-more and initial-request paths.
     */
    private void finishLoadAnim() {
        if (mSmartRefreshLayout.isLoading()) {
            mSmartRefreshLayout.finishLoadMore();
        }
        if (mSmartRefreshLayout.isRefreshing()) {
            mSmartRefreshLayout.finishRefresh();
        }
    }

    public EmptyLayout initEmptyView(String msg) {
        mEmptyViewUtils = new EmptyViewUtils();
        EmptyLayout mEmptyView = mEmptyViewUtils.initView(this, msg);
        mEmptyView.setErrorButtonClickListener(view -> {
            //刷新重试
            getPresenter().getRareDiseaseList(pageNum, 20);
        });
        // The empty view starts in its loading state while the first request is in flight.
        mEmptyView.showLoading();
        return mEmptyView;
    }
}
