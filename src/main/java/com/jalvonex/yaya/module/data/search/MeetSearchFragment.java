/*
 * Pages meeting search results from MeetSearchPresenter into a list. The keyword, page, page size
 * and refresh flag come from the arguments or from setKeyWord. initData registers pull refresh,
 * which resets to page 1, and load more, then asks for the first page if a keyword is set.
 * onNetSuccess replaces the rows on page 1, otherwise appends, and then advances pageNum so the
 * next load more asks for the following page. An optional OnMeetSizeCallback gets each response's
 * size, or 0 on failure. A tap opens a folder or a meeting's details.
 */
package com.jalvonex.yaya.module.data.search;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvonex.yaya.base.BaseFragment;
import com.jalvonex.yaya.model.MeetInfo;
import com.jalvonex.yaya.module.meeting.MeetingDetailsActivity;
import com.jalvonex.yaya.module.meeting.folder.MeetingFolderActivity;
import com.jalvonex.yaya.widget.EmptyViewLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import jx.doctor.R;

public class MeetSearchFragment extends BaseFragment<MeetSearchPresenter> implements SearchContract.MeetSearchView {
    @BindView(R.id.list_public_search)
    RecyclerView listPublicSearch;
    @BindView(R.id.smart_layout)
    SmartRefreshLayout smartLayout;
    private String keyWord;
    /**
     * Without arguments this stays 0; onNetSuccess replaces the list only when it is exactly 1.
     */
    private int pageNum;
    private int pageSize;
    private MeetSearchAdapter mAdapter;

    /**
     * Turns pull refresh and load more on or off together; only the four-argument factory can set
     * it true.
     */
    private boolean isRefresh = false;

    @SuppressLint("ValidFragment")
    public MeetSearchFragment() {

    }

    /**
     * Optional; when null, result sizes are simply not reported.
     */
    private OnMeetSizeCallback callback;

    public void setOnMeetSizeCallback(OnMeetSizeCallback callback) {
        this.callback = callback;
    }

    /**
     * Must run before initView so the adapter highlights it, and before initData for the first
     * search to start.
     */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    /**
     * Sets no arguments, so pageNum, pageSize and isRefresh keep their Java defaults unless
     * changed.
     */
    public static MeetSearchFragment newInstance() {
        return new MeetSearchFragment();
    }

    public static MeetSearchFragment newInstance(String keyWord, int pageNum, int pageSize, boolean isRefresh) {
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyWord);
        bundle.putInt("pageNum", pageNum);
        bundle.putInt("pageSize", pageSize);
        bundle.putBoolean("isRefresh", isRefresh);
        MeetSearchFragment meetSearchFragment = new MeetSearchFragment();
        meetSearchFragment.setArguments(bundle);
        return meetSearchFragment;
    }

    /**
     * Leaves isRefresh out, so onCreate reads false and pull refresh and load more stay off.
     */
    public static MeetSearchFragment newInstance(String keyWord, int pageNum, int pageSize) {
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyWord);
        bundle.putInt("pageNum", pageNum);
        bundle.putInt("pageSize", pageSize);
        MeetSearchFragment meetSearchFragment = new MeetSearchFragment();
        meetSearchFragment.setArguments(bundle);
        return meetSearchFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Read in onCreate, which runs before initView and initData use these values.
        if (args != null) {
            keyWord = args.getString("keyword");
            pageNum = args.getInt("pageNum");
            pageSize = args.getInt("pageSize");
            isRefresh = args.getBoolean("isRefresh");
        }
    }

    @Override
    public MeetSearchPresenter createPresenter() {
        return new MeetSearchPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public void initView() {
        // Starts empty; rows arrive only through onNetSuccess.
        mAdapter = new MeetSearchAdapter(new ArrayList<MeetInfo>(), keyWord);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MeetInfo item = mAdapter.getItem(position);
                // A positive meet count opens the folder screen with that count; otherwise the
                // meeting's details open.
                if (item.getMeetCount() > 0) {
                    MeetingFolderActivity.launch(getActivity(), item.getId(),
                            item.getMeetName(), item.getMeetCount(), 0);
                } else {
                    MeetingDetailsActivity.launchActivity(getActivity(), mAdapter.getData().get(position).getId(), mAdapter.getData().get(position).getMeetName());
                }
            }
        });
        listPublicSearch.setLayoutManager(new LinearLayoutManager(getActivity()));
        listPublicSearch.setAdapter(mAdapter);
        // Both gestures follow the one flag.
        smartLayout.setEnableRefresh(isRefresh);
        smartLayout.setEnableLoadMore(isRefresh);
    }

    @Override
    public void initData() {
        smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Going back to 1 makes the next success replace the list instead of appending.
                pageNum = 1;
                getPresenter().searchMeet(keyWord, pageNum, pageSize);
            }
        });
        smartLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // pageNum was already advanced by the last success, so after the first page this
                // asks for page 2.
                getPresenter().searchMeet(keyWord, pageNum, pageSize);
                LogUtils.d("加载更多");
            }
        });

        // An empty keyword starts no request, so the list stays empty until a refresh.
        if (!TextUtils.isEmpty(keyWord)) {
            getPresenter().searchMeet(keyWord, pageNum, pageSize);
        }

    }

    @Override
    public void onNetSuccess(List<MeetInfo> list) {
        if (callback != null) {
            // Reports only this page's size, not the running total.
            callback.onResulted(list.size());
        }
        // Set on every response; the adapter shows it only while its data is empty.
        mAdapter.setEmptyView(new EmptyViewLayout(getActivity(), "暂无相关会议"));
        // Trace: a refresh sets 1, the rows are replaced and pageNum becomes 2; a load more then
        // asks for 2, appends and leaves 3.
        if (pageNum == 1) {
            mAdapter.setNewData(list);
        } else {
            mAdapter.addData(mAdapter.getData().size(), list);
        }
        finishLoadAnim();
        // Advanced only on success, so a failed load more asks for the same page again.
        pageNum++;
    }

    @Override
    public void onNetFailed(String message) {
        // The list is left as it was; only the animation stops and 0 is reported.
        finishLoadAnim();
        if (callback != null) {
            callback.onResulted(0);
        }
    }

    /**
     * Stops whichever indicator is running, since either gesture may have started the request.
     */
    private void finishLoadAnim() {
        if (smartLayout.isLoading()) {
            smartLayout.finishLoadMore();
        }
        if (smartLayout.isRefreshing()) {
            smartLayout.finishRefresh();
        }
    }
}
