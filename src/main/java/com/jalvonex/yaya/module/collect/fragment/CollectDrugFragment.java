/*
 * Shows a paged list of favorite Collection items from CollectPresenter.getMyFavorite with type
 * argument 2 and page size 20, and opens a web detail screen for a tapped row. initView sets up a
 * classic footer, the refresh and load-more callbacks, the DragAdapter and the empty view, and
 * initData loads page 1. Results return through onSuccess or onError, which share pageNum: refresh
 * resets it to 1 and each success moves it forward.
 */
package com.jalvonex.yaya.module.collect.fragment;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvonex.yaya.base.BaseFragment;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.model.Collection;
import com.jalvonex.yaya.module.collect.CollectContract;
import com.jalvonex.yaya.module.collect.CollectPresenter;
import com.jalvonex.yaya.module.data.tom.WebDetailActivity;
import com.jalvonex.yaya.utils.EmptyViewUtils;
import com.jalvonex.yaya.widget.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.util.List;

import jx.doctor.R;

public class CollectDrugFragment extends BaseFragment<CollectPresenter> implements CollectContract.View {

    @BindView(R.id.RecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.SmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    private DragAdapter mAdapter;
    /**
     * Page cursor; stays the same after an error, so a retry fetches that page again.
     */
    private int pageNum = 1;
    /**
     * Created only by initEmptyView during initView; both response callbacks use it.
     */
    private EmptyViewUtils mEmptyViewUtils;

    public static Fragment newInstance() {
        return new CollectDrugFragment();
    }

    @Override
    public CollectPresenter createPresenter() {
        return new CollectPresenter();
    }

    @Override
    public void initView() {
        mSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNum = 1;
                // Re-enables load-more that an earlier short page may have disabled.
                mSmartRefreshLayout.setEnableLoadMore(true);
                getPresenter().getMyFavorite(2, pageNum, 20);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getPresenter().getMyFavorite(2, pageNum, 20);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new DragAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        // Must stay inside initView so mEmptyViewUtils exists before a response arrives.
        mAdapter.setEmptyView(initEmptyView("暂无收藏内容"));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the tapped item's id, html path and title, plus the value 2, to
                // WebDetailActivity.
                WebDetailActivity.newInstance(CollectDrugFragment.this.getActivity(), mAdapter.getData().get(position).getId(), mAdapter.getData().get(position).getHtmlPath(), mAdapter.getData().get(position).getTitle(), 2);
            }
        });
    }

    @Override
    public void initData() {
        getPresenter().getMyFavorite(2, pageNum, 20);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_refresh_recyclerview;
    }

    @Override
    public void onSuccess(Object object) {
        List<Collection> list = (List<Collection>) object;
        mEmptyViewUtils.setEmptyView(list.size());
        // On page 1 the list replaces the rows; on later pages it is appended, e.g. a second page
        // of 20 grows the list to 40.
        if (pageNum == 1) {
            mAdapter.replaceData(list);
        } else {
            mAdapter.addData(list);
        }

        // Fewer than 20 items marks the end: 20 keeps load-more on, 12 turns it off until the next
        // refresh.
        if (list.size() < 20)
            mSmartRefreshLayout.setEnableLoadMore(false);
        stopRefresh();
        // Advanced after the replace-or-append decision, so that check uses the page just
        // received.
        pageNum++;
    }

    @Override
    public void onError(HttpResponseException e) {
        // Gives the error status to the empty view and stops the spinner without touching pageNum.
        mEmptyViewUtils.setEmptyView(e.getStatus());
        stopRefresh();
    }

    public void stopRefresh() {
        if (mSmartRefreshLayout.isRefreshing()) mSmartRefreshLayout.finishRefresh();
        else mSmartRefreshLayout.finishLoadMore();
    }

    public EmptyLayout initEmptyView(String title) {
        mEmptyViewUtils = new EmptyViewUtils();
        EmptyLayout emptyLayout = mEmptyViewUtils.initView(mContext, title);
        // The retry button reloads the current pageNum.
        emptyLayout.setErrorButtonClickListener(view -> getPresenter().getMyFavorite(2, pageNum, 20));
        emptyLayout.showLoading();
        return emptyLayout;
    }
}
