/*
 * Shows a paged list of the user's favorites of one type and opens meeting details when a row is
 * tapped. The type comes from the arguments written by newInstance. Pages of 20 are requested
 * through the presenter from initData, pull-down refresh, load-more and the empty view's retry
 * button, and all of these share pageNum. onSuccess replaces the list for page 1 and appends later
 * pages, turns off load-more after a short page and advances pageNum. initEmptyView runs in
 * initView and creates mEmptyViewUtils, so it must run before any result arrives, because both
 * result callbacks use that field.
 */
package com.jalvonex.yaya.module.collect.fragment;

import android.os.Bundle;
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
import com.jalvonex.yaya.module.meeting.MeetingDetailsActivity;
import com.jalvonex.yaya.utils.EmptyViewUtils;
import com.jalvonex.yaya.widget.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import jx.doctor.R;

public class CollectMeetFragment extends BaseFragment<CollectPresenter> implements CollectContract.View{
    @BindView(R.id.RecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.SmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    private CollectMeetAdapter mAdapter;
    /**
     * Next page to request; starts at 1, is reset to 1 by a pull-down refresh and advances only in
     * onSuccess, so a failed request is retried with the same page.
     */
    private int pageNum=1;
    /**
     * Favorite type read from the "Type" argument and passed unchanged to every request.
     */
    private int type=0;
    private EmptyViewUtils mEmptyViewUtils;

    public static Fragment newInstance(int type) {
        Bundle args = new Bundle();
        // Stored under the "Type" key, which initView reads back.
        args.putInt("Type",type);
        CollectMeetFragment  fragment = new  CollectMeetFragment();
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public CollectPresenter createPresenter() {
        return  new CollectPresenter();
    }


    @Override
    public void initView() {
        if(getArguments()!=null){
            // Falls back to 0 when the key is absent.
            type=getArguments().getInt("Type",0);
        }
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNum=1;
                // Load-more is re-enabled because an earlier short page may have turned it off.
                mSmartRefreshLayout.setEnableLoadMore(true);
                getPresenter().getMyFavorite(type,pageNum,20);
            }
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Uses the pageNum already advanced by the last successful response.
                getPresenter().getMyFavorite(type,pageNum,20);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter=new CollectMeetAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        // Creating the empty view also creates mEmptyViewUtils, which onSuccess and onError depend
        // on.
        mAdapter.setEmptyView(initEmptyView("暂无收藏内容"));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Collection collection= (Collection) adapter.getItem(position);
                MeetingDetailsActivity.launchActivity(mContext,collection.getId(),collection.getTitle());
            }
        });
    }


    @Override
    public void initData() {
        getPresenter().getMyFavorite(type,pageNum,20);
    }


    @Override
    public void onSuccess(Object object) {
        List<Collection> collectionList= (List<Collection>) object;
        // The empty view's state is chosen from the number of items returned.
        mEmptyViewUtils.setEmptyView(collectionList.size());
        // Page 1 replaces whatever is shown, so a refresh drops the old rows; any later page is
        // appended.
        if (pageNum==1){
            mAdapter.replaceData(collectionList);
        }else {
            mAdapter.addData(collectionList);
        }
        // Fewer than 20 items marks the last page; for example, 13 items on page 3 disable
        // load-more.
        if(collectionList.size()<20){
            mSmartRefreshLayout.setEnableLoadMore(false);
        }
        stopRefresh();
        // Advances even after a short page, ready for the next request.
        pageNum++;
    }

    @Override
    public void onError(HttpResponseException error) {
        // The HTTP status decides the empty view's error state; pageNum is left unchanged.
        mEmptyViewUtils.setEmptyView(error.getStatus());
        stopRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_refresh_recyclerview;
    }


    /**
     * Ends the pull-down if one is in progress, otherwise the load-more.
     */
    public void stopRefresh(){
        // Only one of the two gestures can be active, so this check picks which one to finish.
        if (mSmartRefreshLayout.isRefreshing()){
            mSmartRefreshLayout.finishRefresh();
        }else {
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    public EmptyLayout initEmptyView(String emptyText) {
        mEmptyViewUtils = new EmptyViewUtils();
        EmptyLayout mEmptyLayout = mEmptyViewUtils.initView(mContext,emptyText);
        // The retry button re-requests the current pageNum, which is the page that failed.
        mEmptyLayout.setErrorButtonClickListener(v -> getPresenter().getMyFavorite(type,pageNum,20));
        // Shows loading until the first result replaces it.
        mEmptyLayout.showLoading();
        return mEmptyLayout;
    }
}
