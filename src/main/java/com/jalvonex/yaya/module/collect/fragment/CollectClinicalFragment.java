/*
 * Shows a paged list of favorites fetched through CollectPresenter.getMyFavorite with type
 * argument 3 and page size 20, and opens a cached PDF when a row is tapped. initView wires
 * refresh, load-more, the adapter and the empty view, initData asks for the first page, and the
 * presenter answers through onSuccess or onError. pageNum is the shared cursor: refresh resets it
 * to 1 and each success advances it by one, so a failed page is requested again with the same
 * number.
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
import com.jalvonex.yaya.constant.Constants;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.module.collect.CollectContract;
import com.jalvonex.yaya.module.collect.CollectPresenter;
import com.jalvonex.yaya.model.DataEntity;
import com.jalvonex.yaya.module.data.PdfActivity;
import com.jalvonex.yaya.module.data.clinical.DownloadAdapter;
import com.jalvonex.yaya.utils.EmptyViewUtils;
import com.jalvonex.yaya.widget.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.File;
import java.util.List;

import jx.doctor.R;

public class CollectClinicalFragment extends BaseFragment<CollectPresenter> implements CollectContract.View {

    @BindView(R.id.RecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.SmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    private DownloadAdapter mAdapter;
    /**
     * Next page to request; only onSuccess advances it.
     */
    private int pageNum = 1;
    /**
     * Assigned only in initEmptyView, so onSuccess and onError rely on initView having run first.
     */
    private EmptyViewUtils mEmptyViewUtils;

    public static Fragment newInstance() {
        return new CollectClinicalFragment();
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
                // Refresh restarts at page 1 and turns load-more back on, because an earlier short
                // page may have switched it off.
                pageNum = 1;
                mSmartRefreshLayout.setEnableLoadMore(true);
                getPresenter().getMyFavorite(3, pageNum, 20);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Uses the pageNum the previous success already incremented.
                getPresenter().getMyFavorite(3, pageNum, 20);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new DownloadAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(initEmptyView("暂无收藏内容"));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DataEntity mDataEntity = mAdapter.getItem(position);
                // The cache path is K_FILE_CACHE followed by the item's id and title concatenated;
                // the same string is rebuilt for PdfActivity below.
                File file = new File(Constants.K_FILE_CACHE + mDataEntity.getId() + mDataEntity.getTitle());
                // If no file exists at that path, the tap does nothing.
                if (file.exists()) {
                    PdfActivity.newInstance(mContext, mDataEntity.getId(), Constants.K_FILE_CACHE + mDataEntity.getId() + mDataEntity.getTitle(), mDataEntity.getTitle(), 3);
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAdapter.onDestroy();
    }

    @Override
    public void initData() {
        getPresenter().getMyFavorite(3, pageNum, 20);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_refresh_recyclerview;
    }

    @Override
    public void onSuccess(Object object) {
        List<DataEntity> list = (List<DataEntity>) object;
        mEmptyViewUtils.setEmptyView(list.size());
        // Example: with pageNum 1 the rows are replaced; after one success pageNum is 2 and the
        // next list is appended.
        if (pageNum == 1) {
            mAdapter.replaceData(list);
        } else {
            mAdapter.addData(list);
        }

        // A page shorter than 20 counts as the last: 20 items keep load-more on, 7 items switch it
        // off until the next refresh.
        if (list.size() < 20)
            mSmartRefreshLayout.setEnableLoadMore(false);
        stopRefresh();
        // Incremented last, so the pageNum == 1 check above sees the page that was just requested.
        pageNum++;
    }

    @Override
    public void onError(HttpResponseException e) {
        mEmptyViewUtils.setEmptyView(e.getStatus());
        stopRefresh();
    }

    public void stopRefresh() {
        // Closes whichever indicator fits: the refresh header if a refresh is running, otherwise
        // the load-more footer.
        if (mSmartRefreshLayout.isRefreshing()) mSmartRefreshLayout.finishRefresh();
        else mSmartRefreshLayout.finishLoadMore();
    }

    public EmptyLayout initEmptyView(String title) {
        mEmptyViewUtils = new EmptyViewUtils();
        EmptyLayout emptyLayout = mEmptyViewUtils.initView(mContext, title);
        // Retry asks again for the current pageNum with the same type and page size.
        emptyLayout.setErrorButtonClickListener(view -> getPresenter().getMyFavorite(3, pageNum, 20));
        emptyLayout.showLoading();
        return emptyLayout;
    }
}
