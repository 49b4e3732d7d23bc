/*
 * Shows the user's purchased meetings as a paged list with pull-to-refresh and load-more. initData
 * wires the refresh layout and adapter and requests page 1 of 20 items from BuyPresenter, which
 * answers through onSuccess or onError. The pageNum field ties these together: the listeners set
 * it before each request, and the callbacks read it to replace or append rows and to end the right
 * indicator.
 */
package com.jalvonex.yaya.module.buy;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.arjinmc.recyclerviewdecoration.RecyclerViewItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.model.MeetInfo;
import com.jalvonex.yaya.module.meeting.MeetingDetailsActivity;
import com.jalvonex.yaya.utils.EmptyViewUtils;
import com.jalvonex.yaya.utils.SizeUtils;
import com.jalvonex.yaya.widget.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import jx.doctor.R;

public class BuyActivity extends BaseActivity<BuyPresenter> implements BuyContract.View {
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

    private BuyAdapter mAdapter;
    private EmptyViewUtils mEmptyViewUtils;

    private int pageNum = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy;
    }

    @Override
    protected BuyPresenter createPresenter() {
        return new BuyPresenter();
    }

    @Override
    protected void initView() {
        initToolBar(toolbar);
        toolbarTitle.setText("已购");
        setVisibility(toolbarBack, true);
        toolbarBack.setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts at page 1 and re-enables load-more, which a short page may
                // have switched off.
                pageNum = 1;
                mSmartRefreshLayout.setEnableLoadMore(true);
                getPresenter().getPaymeet(pageNum, 20);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before the reply arrives; onError takes it back if the page fails.
                pageNum++;
                getPresenter().getPaymeet(pageNum, 20);
            }
        });
        RecyclerViewItemDecoration divider =
                new RecyclerViewItemDecoration.Builder(this)
                        .color("#fff5f5f5")
                        .firstLineVisible(false)
                        .lastLineVisible(false)
                        .thickness(SizeUtils.dp2px(10f))
                        .create();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(divider);
        mAdapter = new BuyAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        // initEmptyView also creates mEmptyViewUtils, which both callbacks use, so it must run
        // before the first request.
        mAdapter.setEmptyView(initEmptyView("暂无购买内容"));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Items in this adapter are typed MeetInfo, so the cast holds; the detail page
                // gets the meeting's id and name.
                MeetInfo meetInfo = (MeetInfo) adapter.getItem(position);
                MeetingDetailsActivity.launchActivity(BuyActivity.this, meetInfo.getId(), meetInfo.getMeetName());
            }
        });
        getPresenter().getPaymeet(pageNum, 20);
    }

    @Override
    public void onSuccess(List<MeetInfo> data) {
        mEmptyViewUtils.setEmptyView(data.size());
        if (pageNum == 1) {
            mAdapter.replaceData(data);
        } else {
            mAdapter.addData(data);
        }
        // A page shorter than 20 means there are no more pages: 13 rows on page 3 disables
        // load-more until the next refresh.
        if (data.size() < 20) {
            mSmartRefreshLayout.setEnableLoadMore(false);
        }
        stopRefresh();
    }

    @Override
    public void onError(HttpResponseException e) {
        mEmptyViewUtils.setEmptyView(e.getStatus());
        stopRefresh();
        // stopRefresh has already run with the failed page, so a failed page 2 ends the load-more;
        // pageNum then falls back to 1, and the next load-more asks for page 2 again.
        pageNum = pageNum > 1 ? pageNum - 1 : 1;
    }

    public void stopRefresh() {
        // Page 1 answers the first load or a refresh, so it ends the refresh indicator; later
        // pages end the load-more indicator.
        if (pageNum == 1) {
            mSmartRefreshLayout.finishRefresh();
        } else {
            mSmartRefreshLayout.finishLoadMore();
        }

    }

    public EmptyLayout initEmptyView(String emptyMsg) {
        mEmptyViewUtils = new EmptyViewUtils();
        EmptyLayout emptyLayout = mEmptyViewUtils.initView(this, emptyMsg);
        // The error button retries pageNum, which onError has already rolled back.
        emptyLayout.setErrorButtonClickListener(v -> {
            getPresenter().getPaymeet(pageNum, 20);
        });
        emptyLayout.showLoading();
        return emptyLayout;

    }

}
