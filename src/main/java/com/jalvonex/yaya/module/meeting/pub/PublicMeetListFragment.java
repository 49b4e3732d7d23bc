/*
 * Shows one public entry's meetings and folders as a paged list of 20 items per page, with
 * pull-to-refresh and load-more. The fragment asks PublicDetailPresenter for pages and gets them
 * back through onDetailSuccess for the first page or onDetailMoreSuccess for later ones. pageNum
 * is the shared state that decides whether results replace or extend the adapter data and whether
 * the refresh or the load-more indicator is finished. initView must run before any response
 * arrives, because it creates the mEmptyViewUtils that the callbacks use.
 */
package com.jalvonex.yaya.module.meeting.pub;

import com.jalvonex.yaya.model.PubDetailEntity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.widget.HeaderScrollHelper;
import com.jalvonex.yaya.base.BaseFragment;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.model.MeetFolderLeaf;
import com.jalvonex.yaya.module.meeting.MeetingDetailsActivity;
import com.jalvonex.yaya.module.meeting.folder.MeetFolderAdapter;
import com.jalvonex.yaya.module.meeting.folder.MeetingFolderActivity;
import com.jalvonex.yaya.utils.EmptyViewUtils;
import com.jalvonex.yaya.widget.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import jx.doctor.R;

/**
 * <p>公开会议列表</p>
 *
 */

public class PublicMeetListFragment extends BaseFragment<PublicDetailPresenter> implements HeaderScrollHelper.ScrollableContainer, PublicDetailContract.PublicDetailView {


    @BindView(R.id.RecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.SmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Entry id from the arguments. It is -1 when the bundle lacks the key and stays 0 when there
     * are no arguments at all.
     */
    private int id;
    /**
     * 1-based number of the page last requested. It is reset on refresh, raised before each
     * load-more and lowered again on error.
     */
    private int pageNum = 1;
    private MeetFolderAdapter mAdapter;
    private EmptyViewUtils mEmptyViewUtils;


    /**
     * The id travels in the arguments bundle, so Android restores it when it re-creates the
     * fragment.
     */
    public static Fragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        Fragment fragment = new PublicMeetListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public PublicDetailPresenter createPresenter() {
        return new PublicDetailPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            id = getArguments().getInt("id", -1);
        }
    }

    @Override
    public void onSubscribe(int requestCode) {

    }


    @Override
    public void initView() {
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {


            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh starts over at page 1 and turns load-more back on, since a short page
                // may have switched it off.
                pageNum = 1;
                mSmartRefreshLayout.setEnableLoadMore(true);
                getPresenter().getPublicDetail(id, pageNum, 20);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request, so the callbacks and stopRefresh treat it
                // as a later page. onError steps it back if the request fails.
                pageNum++;
                getPresenter().getMorePublicDetail(id, pageNum, 20);
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts with no data, so the empty layout shows its loading state until the
        // first page arrives.
        mAdapter = new MeetFolderAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(initEmptyView("暂无会议数据"));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MeetFolderLeaf meetFolderLeaf = (MeetFolderLeaf) adapter.getItem(position);
                // Type 1 opens the meeting itself. Any other type is treated as a folder and opens
                // the folder screen with its meeting count.
                if(meetFolderLeaf.getType()==1){
                    MeetingDetailsActivity.launchActivity(getActivity(),meetFolderLeaf.getId(),meetFolderLeaf.getMeetName());
                }else{
                    MeetingFolderActivity.launch(getActivity(),meetFolderLeaf.getId(),meetFolderLeaf.getMeetName(),meetFolderLeaf.getMeetCount(),0);
                }

            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_refresh_recyclerview;
    }

    @Override
    public void initData() {
        // The first load uses pageNum 1 from the field initializer.
        getPresenter().getPublicDetail(id, pageNum, 20);
    }


    @Override
    public void onDetailSuccess(Object object) {
        // The empty view gets the item count, so a first page with no items shows the hint. Only
        // page 1 replaces the adapter data. A page with fewer than 20 items means there is nothing
        // more to load, so 15 items, for example, turns load-more off.
        if (object != null) {
            PubDetailEntity pubDetailEntity = (PubDetailEntity) object;
            mEmptyViewUtils.setEmptyView(pubDetailEntity.getMeetFolderList().size());
            if (pageNum == 1) mAdapter.replaceData(pubDetailEntity.getMeetFolderList());
            if (pubDetailEntity.getMeetFolderList().size() < 20) {
                mSmartRefreshLayout.setEnableLoadMore(false);
            }
            stopRefresh();
        }
    }

    @Override
    public void onDetailMoreSuccess(List<MeetFolderLeaf> list) {
        // Items are appended only while a later page is current. A page with fewer than 20 items
        // ends load-more.
        if (pageNum > 1) mAdapter.addData(list);
        if (list.size() < 20) {
            mSmartRefreshLayout.setEnableLoadMore(false);
        }
        stopRefresh();

    }

    @Override
    public void onError(HttpResponseException e) {
        // The status code goes to the empty view, and the failed page is handed back. If page 3
        // fails, the load-more indicator is finished first, then pageNum drops to 2 so the next
        // load-more asks for page 3 again.
        mEmptyViewUtils.setEmptyView(e.getStatus());
        // Ends the refresh or load-more while pageNum still names the page that failed.
        stopRefresh();
        pageNum = pageNum > 1 ? pageNum - 1 : 1;
    }


    public void stopRefresh() {
        // Page 1 comes from the initial load or a pull-to-refresh, and any later page comes from
        // load-more, so pageNum picks which indicator to close.
        if (pageNum == 1) {
            mSmartRefreshLayout.finishRefresh();
        } else {
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }


    public EmptyLayout initEmptyView(String emptyHint) {
        mEmptyViewUtils = new EmptyViewUtils();
        EmptyLayout emptyLayout = mEmptyViewUtils.initView(mContext, emptyHint);
        // Retry sends the current page through the first-page request, so after a failure on page
        // 1 it reloads page 1.
        emptyLayout.setErrorButtonClickListener(v -> getPresenter().getPublicDetail(id, pageNum, 20));
        emptyLayout.showLoading();
        return emptyLayout;
    }


}
