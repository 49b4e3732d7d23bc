/*
 * Shows a unit number's materials as a list paged 20 at a time, fetched through MaterualPresenter
 * and answered in onMaterialList or onError. pageNum is shared by the refresh, load-more and retry
 * paths. Refresh sets it to 1, load-more adds one before asking, and a failure takes one back so
 * the same page is asked for again. The page size 20 also decides when the list is complete, since
 * a shorter page turns load-more off until the next refresh.
 */
package com.jalvonex.yaya.module.meeting.pub;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.jalvonex.yaya.base.BaseFragment;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.model.PubDetailEntity;
import com.jalvonex.yaya.utils.EmptyViewUtils;
import com.jalvonex.yaya.widget.EmptyLayout;
import com.lzy.widget.HeaderScrollHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import jx.doctor.R;

/**
 * <p>单位号资料列表</p>: the unit's materials, 20 a page, each downloadable (MaterialAdapter).
 */
public class PublicMaterialFragment extends BaseFragment<MaterualPresenter> implements HeaderScrollHelper.ScrollableContainer, PublicDetailContract.MaterialListView {

    @BindView(R.id.RecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.SmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Unit id from the arguments; it is -1 if the arguments lack one.
     */
    private int id;
    /**
     * Page last asked for, starting at 1. stopRefresh and onMaterialList read it to tell a refresh
     * from a load-more.
     */
    private int pageNum = 1;
    private MaterialAdapter mAdapter;
    private EmptyViewUtils mEmptyViewUtils;

    public static Fragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        Fragment fragment = new PublicMaterialFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            id = getArguments().getInt("id", -1);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_refresh_recyclerview;
    }

    @Override
    public MaterualPresenter createPresenter() {
        return new MaterualPresenter();
    }

    @Override
    public void initView() {
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;
                // Re-enables load-more, which a short page may have turned off.
                mSmartRefreshLayout.setEnableLoadMore(true);
                getPresenter().getMaterialList(id, pageNum, 20);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Moves to the next page before asking, e.g. from 2 to 3; onError takes it back if
                // that page fails.
                pageNum++;
                getPresenter().getMaterialList(id, pageNum, 20);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new MaterialAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mEmptyViewUtils = new EmptyViewUtils();
        EmptyLayout emptyLayout = mEmptyViewUtils.initView(mContext, "暂无资料");
        // Retries whatever page pageNum names at the moment of the tap.
        emptyLayout.setErrorButtonClickListener(v -> getPresenter().getMaterialList(id, pageNum, 20));
        // The list starts empty, so the empty layout shows loading until the first answer.
        emptyLayout.showLoading();
        mAdapter.setEmptyView(emptyLayout);
    }

    @Override
    public void initData() {
        getPresenter().getMaterialList(id, pageNum, 20);
    }

    @Override
    public void onMaterialList(List<PubDetailEntity.MaterialListBean> list) {
        // Page 1 replaces the list and updates the empty layout with the item count; later pages
        // append.
        if (pageNum == 1) {
            mEmptyViewUtils.setEmptyView(list.size());
            mAdapter.replaceData(list);
        } else {
            mAdapter.addData(list);
        }
        // A page under 20 items is the last. With 45 materials, the pages bring 20, 20 and 5, and
        // the third turns load-more off. With exactly 40, a third load-more returns 0 items and
        // only then turns it off.
        if (list.size() < 20) {
            mSmartRefreshLayout.setEnableLoadMore(false);
        }
        stopRefresh();
    }

    @Override
    public void onError(HttpResponseException e) {
        mEmptyViewUtils.setEmptyView(e.getStatus());
        // Ends the refresh or load-more while pageNum still names the page that failed.
        stopRefresh();
        // Steps back from the failed page, e.g. 3 becomes 2, so the next load-more asks for 3
        // again; page 1 stays 1.
        pageNum = pageNum > 1 ? pageNum - 1 : 1;
    }

    private void stopRefresh() {
        // pageNum 1 means a refresh or the first load, so the refresh spinner is stopped;
        // otherwise the load-more one is.
        if (pageNum == 1) {
            mSmartRefreshLayout.finishRefresh();
        } else {
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public View getScrollableView() {
        // Gives HeaderScrollHelper the list as the view it scrolls with.
        return mRecyclerView;
    }
}
