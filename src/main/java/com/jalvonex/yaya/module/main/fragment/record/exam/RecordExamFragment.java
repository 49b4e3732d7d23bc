/*
 * Lists the user's exam records twenty per page, with pull-to-refresh and load-more, and opens a
 * record's meeting details on tap. initView wires the refresh listener, adapter and empty view,
 * and initData asks RecordPresenter for page 1. Results come back through onSuccess or onError.
 * pageNum is the shared state: the listeners set it before each request, and the callbacks read it
 * to choose between replacing or appending rows and between ending a refresh or a load-more.
 */
package com.jalvonex.yaya.module.main.fragment.record.exam;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvonex.yaya.base.BaseFragment;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.model.Exam;
import com.jalvonex.yaya.module.main.fragment.record.RecordContract;
import com.jalvonex.yaya.module.main.fragment.record.RecordPresenter;
import com.jalvonex.yaya.module.meeting.MeetingDetailsActivity;
import com.jalvonex.yaya.utils.EmptyViewUtils;
import com.jalvonex.yaya.widget.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import jx.doctor.R;

/**
 * @desc: 我的 -> 考试记录
 */

public class RecordExamFragment extends BaseFragment<RecordPresenter>
        implements RecordContract.View {

    @BindView(R.id.RecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.SmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    private RecordExamAdapter mAdapter;
    /**
     * The page the latest request asked for. A refresh resets it to 1, load-more increments it and
     * a failed request steps it back.
     */
    private int pageNum = 1;/*页面开始编号*/
    /**
     * Created inside initEmptyView, which initView calls, so it exists before any reply reaches
     * onSuccess or onError.
     */
    private EmptyViewUtils mEmptyViewUtils;

    public static Fragment newInstance() {
        return new RecordExamFragment();
    }

    @Override
    public RecordPresenter createPresenter() {
        return new RecordPresenter();
    }

    @Override
    public void initView() {
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNum = 1;
                // Load-more is re-enabled here because a short page from an earlier request may
                // have turned it off.
                mSmartRefreshLayout.setEnableLoadMore(true);
                getPresenter().getExamHistoryList(pageNum, 20);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page is advanced before the request is sent; onError steps it back if the
                // request fails.
                pageNum++;
                getPresenter().getExamHistoryList(pageNum, 20);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new RecordExamAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        // initEmptyView also creates the mEmptyViewUtils that both response callbacks use.
        mAdapter.setEmptyView(initEmptyView("暂无考试记录"));
        //跳转到考试详情
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Exam exam = (Exam) adapter.getItem(position);
                // The row's meetId and title are passed to MeetingDetailsActivity.launchActivity.
                MeetingDetailsActivity.launchActivity(mContext,exam.getMeetId(),exam.getTitle());
            }
        });
    }

    @Override
    public void initData() {
        getPresenter().getExamHistoryList(pageNum, 20);
    }

    @Override
    public void onSuccess(Object data) {
        // The cast matches because this fragment only ever calls getExamHistoryList, which
        // delivers a List of Exam.
        List<Exam> list = (List<Exam>) data;
        mEmptyViewUtils.setEmptyView(list.size());
        // Page 1 replaces all rows, whether from the first load or from a refresh; any later page
        // is appended.
        if (pageNum == 1) {
            mAdapter.replaceData(list);
        } else {
            mAdapter.addData(list);
        }
        // A short page ends paging. For example, 13 items on page 3 are fewer than 20, so
        // load-more stays off until the next refresh. A full page of exactly 20 keeps it on, and
        // the next empty page then turns it off.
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
        // For example, a failed load-more of page 3 drops pageNum back to 2, so the next load-more
        // asks for page 3 again. A failed page 1 stays at 1.
        pageNum = pageNum > 1 ? pageNum - 1 : 1;
    }

    public void stopRefresh() {
        // Page 1 comes from the initial load or a refresh, so the refresh indicator is finished;
        // any other page ends the load-more indicator.
        if (pageNum == 1) {
            mSmartRefreshLayout.finishRefresh();
        } else {
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    public EmptyLayout initEmptyView(String emptyText) {
        mEmptyViewUtils = new EmptyViewUtils();
        EmptyLayout emptyView = mEmptyViewUtils.initView(mContext, emptyText);
        // The error button repeats the request for the current pageNum with the same page size of
        // 20.
        emptyView.setErrorButtonClickListener(v -> getPresenter().getExamHistoryList(pageNum, 20));
        // The empty view starts in its loading state, so the list shows it until the first reply
        // arrives.
        emptyView.showLoading();
        return emptyView;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_refresh_recyclerview;
    }


}
