/*
 * Lists favorite Collection items in pages of 20, fetched through CollectPresenter.getMyFavorite
 * with type argument 1, and opens a web detail screen when a row is tapped. initView connects
 * refresh and load-more to the presenter and sets up CollectLibAdapter and the empty view;
 * initData requests the first page. The presenter replies through onSuccess or onError, both
 * working on the shared pageNum, which refresh sets to 1 and each success increases by one.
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

import java.util.List;

import jx.doctor.R;

public class CollectLibraryFragment extends BaseFragment<CollectPresenter> implements CollectContract.View{

    @BindView(R.id.RecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.SmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    private CollectLibAdapter mAdapter;
    /**
     * Next page to ask for; an error leaves it unchanged.
     */
    private int pageNum = 1;
    private EmptyViewUtils mEmptyViewUtils;

    public static Fragment newInstance(){
        return new CollectLibraryFragment();
    }

    @Override
    public CollectPresenter createPresenter() {
        return new CollectPresenter();
    }

    @Override
    public void initView() {
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Starting over from page 1 also re-enables load-more, which a short final page
                // may have turned off.
                pageNum = 1;
                mSmartRefreshLayout.setEnableLoadMore(true);
                getPresenter().getMyFavorite(1, pageNum, 20);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests the page after the last successful one.
                getPresenter().getMyFavorite(1,pageNum,20);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new CollectLibAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        // Also creates mEmptyViewUtils, which the response callbacks need.
        mAdapter.setEmptyView(initEmptyView("暂无收藏内容"));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens WebDetailActivity with the tapped item's id, html path and title, and the
                // value 1.
                WebDetailActivity.newInstance(CollectLibraryFragment.this.getActivity(), mAdapter.getData().get(position).getId(), mAdapter.getData().get(position).getHtmlPath(),mAdapter.getData().get(position).getTitle(),1);
            }
        });
    }

    @Override
    public void initData() {
        getPresenter().getMyFavorite(1,pageNum,20);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_refresh_recyclerview;
    }

    @Override
    public void onSuccess(Object object) {
        List<Collection> list = (List<Collection>) object;
        mEmptyViewUtils.setEmptyView(list.size());
        // Page 1 replaces the current rows; later pages append, so two full pages give 40 rows.
        if(pageNum == 1){
            mAdapter.replaceData(list);
        } else {
            mAdapter.addData(list);
        }

        // Returning fewer than 20 items, e.g. 5, disables load-more; exactly 20 leaves it on.
        if(list.size() < 20)
            mSmartRefreshLayout.setEnableLoadMore(false);
        stopRefresh();
        // Increases only after the data is applied, keeping the page-1 check correct.
        pageNum++;
    }

    @Override
    public void onError(HttpResponseException e) {
        mEmptyViewUtils.setEmptyView(e.getStatus());
        stopRefresh();
    }

    public void stopRefresh(){
        // Picks finishRefresh when a refresh is running and otherwise finishLoadMore.
        if (mSmartRefreshLayout.isRefreshing()) mSmartRefreshLayout.finishRefresh();
        else mSmartRefreshLayout.finishLoadMore();
    }

    public EmptyLayout initEmptyView(String title){
        mEmptyViewUtils = new EmptyViewUtils();
        EmptyLayout emptyLayout = mEmptyViewUtils.initView(mContext, title);
        // The error button retries the current pageNum.
        emptyLayout.setErrorButtonClickListener(view -> getPresenter().getMyFavorite(1,pageNum,20));
        emptyLayout.showLoading();
        return emptyLayout;

    }
}
