/*
 * Shows public-account search results, or a recommended list when there is no keyword, with
 * optional pull-to-refresh and load-more. onCreate reads the arguments from newInstance, and
 * initView builds the adapter and enables paging only when isRefresh is true. initData registers
 * the paging listeners and sends the first request through PublicSearchPresenter. The presenter
 * answers via onNetSuccess, onRecommendSuccess or onNetFailed, which fill the adapter, stop the
 * animations and report counts to the optional OnMeetSizeCallback. pageNum is the shared cursor:
 * each successful search page advances it, and a refresh resets it to 1.
 */
package com.jalvonex.yaya.module.data.search;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvonex.yaya.base.BaseFragment;
import com.jalvonex.yaya.model.PublicNumEntity;
import com.jalvonex.yaya.module.meeting.pub.PublicDetailActivity;
import com.jalvonex.yaya.widget.EmptyViewLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import jx.doctor.R;

public class PublicSearchFragment extends BaseFragment<PublicSearchPresenter> implements SearchContract.PublicSearchView {
    @BindView(R.id.list_public_search)
    RecyclerView listPublicSearch;
    @BindView(R.id.smart_layout)
    SmartRefreshLayout smartLayout;
    @BindView(R.id.tv_hot_public)
    TextView tvHotPublic;
    private PublicSearchAdapter mAdapter;

    private String keyWord;

    /**
     * Next page to request; 1 replaces the list, and any higher value appends to it.
     */
    private int pageNum;

    private int pageSize;

    /**
     * Optional listener told the size of each search page, or 0 after a failure.
     */
    private OnMeetSizeCallback callback;
    /**
     * Gates both pull-to-refresh and load-more; it stays false unless the four-argument factory
     * passed true.
     */
    private boolean isRefresh=false;

    public void setOnMeetSizeCallback(OnMeetSizeCallback callback) {
        this.callback = callback;
    }

    @SuppressLint("ValidFragment")
    public PublicSearchFragment() {
        super();
    }

    /**
     * onCreate replaces this with the "keyword" argument whenever arguments exist. initView copies
     * it into the adapter, so a call made after initView changes the requests but not the
     * highlighting.
     */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    /**
     * This form leaves isRefresh out of the bundle, so getBoolean returns false and both paging
     * gestures stay disabled.
     */
    public static PublicSearchFragment newInstance(String keyword, int pageNum, int pageSize) {
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        bundle.putInt("pageNum", pageNum);
        bundle.putInt("pageSize", pageSize);

        PublicSearchFragment fragment = new PublicSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static PublicSearchFragment newInstance(String keyword, int pageNum, int pageSize,boolean isRefresh) {
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        bundle.putInt("pageNum", pageNum);
        bundle.putInt("pageSize", pageSize);
        bundle.putBoolean("isRefresh", isRefresh);
        PublicSearchFragment fragment = new PublicSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: pageNum and pageSize are 0, and
        // keyWord is whatever setKeyWord stored.
        if (getArguments() != null) {
            keyWord = getArguments().getString("keyword");
            pageNum = getArguments().getInt("pageNum");
            pageSize = getArguments().getInt("pageSize");
            isRefresh = getArguments().getBoolean("isRefresh");
        }
    }

    @Override
    public PublicSearchPresenter createPresenter() {
        return new PublicSearchPresenter();
    }

    @Override
    public void initView() {
        // The adapter captures keyWord at this point for highlighting.
        mAdapter = new PublicSearchAdapter(new ArrayList<>(), keyWord);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PublicDetailActivity.newInstance(getActivity(), mAdapter.getData().get(position).getId());
            }
        });
        listPublicSearch.setLayoutManager(new LinearLayoutManager(getActivity()));
        listPublicSearch.setAdapter(mAdapter);
        // Both gestures share one flag, so a fragment built without isRefresh shows a single page
        // only.
        smartLayout.setEnableRefresh(isRefresh);
        smartLayout.setEnableLoadMore(isRefresh);
    }

    @Override
    public void initData() {
        smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes onNetSuccess replace the list instead of appending to it.
                pageNum = 1;
                getPresenter().searchPublic(keyWord, pageNum, pageSize);
            }
        });
        smartLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Uses pageNum as onNetSuccess last advanced it. For example, once page 1 has
                // arrived pageNum is 2, so this fetches page 2.
                getPresenter().searchPublic(keyWord, pageNum, pageSize);
                LogUtils.d("加载更多");
            }
        });
        // Without a keyword, show the recommended public accounts instead
        if (!TextUtils.isEmpty(keyWord))
            getPresenter().searchPublic(keyWord, pageNum, pageSize);
        else
            getPresenter().getRecommend();
    }

    @Override
    public void onNetSuccess(List<PublicNumEntity> list) {
        // Search results take the place of recommendations, so the hot-accounts header is hidden.
        tvHotPublic.setVisibility(View.GONE);
        if (callback != null)
            callback.onResulted(list.size());
        // Attaching the empty view here rather than in initView keeps it away until a search has
        // answered; a new one is made on every page.
        mAdapter.setEmptyView(new EmptyViewLayout(getActivity(), "暂无相关公共号"));
        // Page 1 (the first load or a refresh) replaces the data, and later pages append at the
        // end. For example, page 2 with 10 items after 10 existing ones fills positions 10 to 19.
        if (pageNum == 1)
            mAdapter.setNewData(list);
        else
            mAdapter.addData(mAdapter.getData().size(), list);
        finishLoadAnim();
        // Advanced only on success, so a failed load-more asks for the same page again.
        pageNum++;
    }


    @Override
    public void onRecommendSuccess(List<PublicNumEntity> list) {
        // Recommendations replace the list without touching pageNum or the animations.
        tvHotPublic.setVisibility(View.VISIBLE);
        mAdapter.setNewData(list);
    }

    @Override
    public void onNetFailed(String message) {
        // Stops the spinners so a failed refresh or load-more does not stay open, then reports
        // zero results.
        finishLoadAnim();
        if (callback != null)
            callback.onResulted(0);
    }

    /**
     * The two checks are independent, so either animation, both or neither may be ended.
     */
    private void finishLoadAnim() {
        if (smartLayout.isLoading())
            smartLayout.finishLoadMore();
        if (smartLayout.isRefreshing())
            smartLayout.finishRefresh();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_search;
    }
}
