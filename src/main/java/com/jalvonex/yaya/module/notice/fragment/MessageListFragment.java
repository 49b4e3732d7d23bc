/*
 * Shows a paged, pull-to-refresh list of messages fetched in pages of 20 through
 * NoticePresenter.notifyList. pageNum is shared state: it starts at 1, refresh resets it, and each
 * successful reply advances it, so the next load-more asks for the following page. Tapping a row
 * marks it read both locally and on the server, and may open meeting details. A MessageEvent can
 * also mark a matching row read. The empty layout shows loading first, then reflects the result
 * count or the error status, and its retry button asks for the current page again.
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
import com.jalvonex.yaya.utils.EmptyViewUtils;
import com.jalvonex.yaya.widget.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

import jx.doctor.R;

/**
 * 消息列表Fragment----不区分类型
 */
public class MessageListFragment extends BaseFragment<NoticePresenter> implements NoticeContract.View {

    @BindView(R.id.SmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.RecyclerView)
    RecyclerView mRecyclerView;

    private MessageListAdapter mAdapter;
    private EmptyViewUtils mEmptyViewUtils;
    /**
     * Next page to request, counting from 1. Example: a first reply of 20 items moves it to 2; a
     * second reply of 7 is appended, turns load-more off and moves it to 3.
     */
    private int pageNum = 1;  //  页码
    private int type = 0;

    public static Fragment newInstance(int type) {
        Bundle bundle = new Bundle();
        // The type is stored in the arguments under the key "Type".
        bundle.putInt("Type", type);
        MessageListFragment fragment = new MessageListFragment();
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
        // Turns on event registration so that onMessageEvent receives MessageEvents.
        setEventBusRegister(true);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh starts again from page 1 and turns load-more back on, since an earlier
                // short page may have switched it off.
                pageNum = 1;
                mSmartRefreshLayout.setEnableLoadMore(true);
                getPresenter().notifyList(pageNum, 20);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getPresenter().notifyList(pageNum, 20);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts with no data; rows arrive through onSuccess.
        mAdapter = new MessageListAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        // This must run here, because initEmptyView also creates mEmptyViewUtils, which onSuccess
        // and onError use.
        mAdapter.setEmptyView(initEmptyView("暂无消息"));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                JPushMessage msg = (JPushMessage) adapter.getItem(position);
                // The row is updated on screen at once, before the server call. Long.parseLong
                // throws if msgId is not a decimal number.
                msg.setIsRead(true);
                mAdapter.notifyItemChanged(position);
                getPresenter().updateIsRead(Long.parseLong(msg.getMsgId()));
                //  跳转会议详情
                if (msg.getMsgType() == 1 || msg.getMsgType() == 3 || msg.getMsgType() == 4 || msg.getMsgType() == 5) {
                    MeetingDetailsActivity.launchActivity(mContext, msg.getMeetId(), msg.getTitle());
                }
            }
        });
    }

    @Override
    public void initData() {
        getPresenter().notifyList(pageNum, 20);
    }

    @Override
    public void onSuccess(Object object) {
        // Results that are not a List, such as the "updateIsRead" marker sent after a read update,
        // are ignored so they do not affect paging.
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
        // A page shorter than 20 means there is no more data, so load-more stays off until the
        // next refresh.
        if (list.size() < 20)
            mSmartRefreshLayout.setEnableLoadMore(false);
        stopRefresh();
        // pageNum advances only on success, so a failed load-more retries the same page.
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
        // Only one of the two gestures runs at a time, so whichever is in progress is ended.
        if (mSmartRefreshLayout.isRefreshing()) {
            mSmartRefreshLayout.finishRefresh();
        } else {
            mSmartRefreshLayout.finishLoadMore();
        }
    }
    /**
     * 添加空view
     *
     * @param hint hint
     * @return EmptyLayout
     */
    public EmptyLayout initEmptyView(String hint) {
        mEmptyViewUtils = new EmptyViewUtils();
        EmptyLayout emptyLayout = mEmptyViewUtils.initView(mContext, hint);
        // Retry uses the current pageNum, so after a failed first load it asks for page 1 again.
        emptyLayout.setErrorButtonClickListener(v -> getPresenter().notifyList(pageNum, 20));
        emptyLayout.showLoading();
        return emptyLayout;
    }
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        //  消息列表变已读
        if (event.getMsgType() == 1) {
            JPushMessage msg = event.getMessage();
            List<JPushMessage> datas = mAdapter.getData();
            // indexOf matches by JPushMessage.equals, so the event's message must compare equal to
            // an item in the list. A result of -1 means the item is not shown, and nothing
            // changes.
            int index = datas.indexOf(msg);
            if (index >= 0 && index < datas.size()) {
                JPushMessage tempMsg = datas.get(index);
                tempMsg.setIsRead(true);
                mAdapter.notifyItemChanged(index);
            }
        }

    }

}
