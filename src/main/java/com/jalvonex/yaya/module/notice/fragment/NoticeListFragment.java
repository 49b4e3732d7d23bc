/*
 * Shows a paged, pull-to-refresh list of notices fetched in pages of 20 through
 * NoticePresenter.noticeList, using the same paging scheme as the message list. pageNum starts at
 * 1, refresh resets it to 1, and each successful reply advances it. Tapping a row marks it read on
 * screen, sends the read update through clickUpdateIsRead, and opens either an in-app page or
 * meeting details, depending on the message type. A MessageEvent of type 1 marks a matching row
 * read.
 */
package com.jalvonex.yaya.module.notice.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvonex.yaya.base.BaseFragment;
import com.jalvonex.yaya.event.MessageEvent;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.model.JPushMessage;
import com.jalvonex.yaya.module.meeting.MeetingDetailsActivity;
import com.jalvonex.yaya.module.notice.NoticeContract;
import com.jalvonex.yaya.module.notice.NoticePresenter;
import com.jalvonex.yaya.module.webview.CommonActivity;
import com.jalvonex.yaya.utils.EmptyViewUtils;
import com.jalvonex.yaya.widget.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

import jx.doctor.R;

/**
 * 通知列表Fragment
 */
public class NoticeListFragment extends BaseFragment<NoticePresenter> implements NoticeContract.View {


    @BindView(R.id.SmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.RecyclerView)
    RecyclerView mRecyclerView;

    private NoticeListAdapter mAdapter;
    private EmptyViewUtils mEmptyViewUtils;
    /**
     * Example: a first reply of 20 moves it to 2 and keeps load-more on; a following reply of 12
     * is appended, turns load-more off and moves it to 3.
     */
    private int pageNum = 1;  //  页码
    private int type = 0;

    public static Fragment newInstance() {
        Bundle bundle = new Bundle();
        // The bundle is attached with no entries.
        NoticeListFragment fragment = new NoticeListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_refresh_recyclerview;
    }

    @Override
    public NoticePresenter createPresenter() {
        return new NoticePresenter();
    }

    @Override
    public void initView() {
        setEventBusRegister(true);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh starts again from page 1 and turns load-more back on, in case a short
                // page had turned it off.
                pageNum = 1;
                mSmartRefreshLayout.setEnableLoadMore(true);
                getPresenter().noticeList(pageNum, 20);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getPresenter().noticeList(pageNum, 20);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new NoticeListAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        // initEmptyView also creates mEmptyViewUtils, so it has to run before any reply reaches
        // onSuccess or onError.
        mAdapter.setEmptyView(initEmptyView("暂无通知"));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                JPushMessage msg = (JPushMessage) adapter.getItem(position);
                msg.setIsRead(true);
                mAdapter.notifyItemChanged(position);
                // clickUpdateIsRead never calls back the view, so this update leaves the list's
                // paging alone. Long.parseLong throws on a msgId that is not numeric.
                getPresenter().clickUpdateIsRead(Long.parseLong(msg.getMsgId()));
                if (msg.getMsgType() == 0) {  //  跳转内部页面
                    // Passes the page URL and an empty string; the other arguments are fixed.
                    CommonActivity.launchActivity(mContext, msg.getPageUrl(), "", true, 2, false);
                } else if (msg.getMsgType() == 1 || msg.getMsgType() == 3 || msg.getMsgType() == 4) {  //  跳转会议详情
                    // Unlike the message list, type 5 is not routed here, so those rows are only
                    // marked read.
                    MeetingDetailsActivity.launchActivity(mContext, msg.getMeetId(), msg.getTitle());
                }
            }
        });

    }

    @Override
    public void initData() {
        getPresenter().noticeList(pageNum, 20);
    }

    @Override
    public void onSuccess(Object object) {
        // Results that are not a List are ignored, so they leave pageNum and the rows unchanged.
        if (object == null || !(object instanceof List)) {
            return;
        }
        List<JPushMessage> list = (List<JPushMessage>) object;
        mEmptyViewUtils.setEmptyView(list.size());
        if (pageNum == 1) {
            mAdapter.replaceData(list);
        } else {
            mAdapter.addData(list);
        }
        // Fewer than 20 items marks the last page, and load-more stays off until the next refresh.
        if (list.size() < 20)
            mSmartRefreshLayout.setEnableLoadMore(false);
        stopRefresh();
        // Only a successful reply advances the page, so a failed load-more or a retry asks for the
        // same page.
        pageNum++;
    }

    @Override
    public void onError(HttpResponseException error) {
        mEmptyViewUtils.setEmptyView(error.getStatus());
        stopRefresh();
    }

    /**
     * 停止刷新
     */
    public void stopRefresh() {
        // Ends whichever gesture, refresh or load-more, is running.
        if (mSmartRefreshLayout.isRefreshing()) {
            mSmartRefreshLayout.finishRefresh();
        } else {
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    public EmptyLayout initEmptyView(String hint) {
        mEmptyViewUtils = new EmptyViewUtils();
        EmptyLayout emptyLayout = mEmptyViewUtils.initView(mContext, hint);
        // The error button retries the current page.
        emptyLayout.setErrorButtonClickListener(v -> getPresenter().noticeList(pageNum, 20));
        // The empty layout stays in its loading state until the first reply arrives.
        emptyLayout.showLoading();
        return emptyLayout;
    }
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        //  通知列表变已读
        if (event.getMsgType() == 1) {
            JPushMessage msg = event.getMessage();
            List<JPushMessage> datas = mAdapter.getData();
            // The lookup uses equals; an index of -1 leaves the list unchanged.
            int index = datas.indexOf(msg);
            if (index >= 0 && index < datas.size()) {
                JPushMessage tempMsg = datas.get(index);
                tempMsg.setIsRead(true);
                mAdapter.notifyItemChanged(index);
            }
        }

    }
}
