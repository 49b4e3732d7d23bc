/*
 * Shows the search history stored as a JSON string array under ShareKey.search_history, capped at
 * the first 10 entries, with a close button on each entry and two shortcut buttons. The list is
 * reloaded from storage on every onResume. Tapping an entry passes its text to
 * histrotClickListener, and closing one removes it and writes the shortened list back. The two
 * buttons call onClickPublic or onClickMeet on the OnAllSearchCallback, and either listener is
 * skipped while it is null.
 */
package com.jalvonex.yaya.module.data.search;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvonex.yaya.base.BaseFragment;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.utils.ShareKey;
import com.jalvonex.yaya.utils.ShareUtil;

import java.util.ArrayList;
import java.util.List;

import jx.doctor.R;

public class AllMeetSearchFragment extends BaseFragment {
    @BindView(R.id.his_lis)
    RecyclerView recyclerView;
    private HistoryAdapter mAdapter;
    /**
     * Full history as last parsed from storage, which can be longer than what the adapter shows.
     * It stays null until a non-empty value is read.
     */
    private List<String> hisList;
    private HistrotClickListener histrotClickListener;
    private OnAllSearchCallback callback;

    public void setHistrotClickListener(HistrotClickListener histrotClickListener) {
        this.histrotClickListener = histrotClickListener;
    }

    public void setOnAllSearchCallback(OnAllSearchCallback callback) {
        this.callback = callback;
    }

    /**
     * Create instances through newInstance; the system rebuilds the fragment through this constructor.
     */
    @SuppressLint("ValidFragment")
    public AllMeetSearchFragment() {
    }


    /**
     * Takes no arguments, so each instance starts with no listeners until the two setters are
     * called.
     */
    public static AllMeetSearchFragment newInstance() {
        return new AllMeetSearchFragment();
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter: this fragment works only with storage and its listeners.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_all;
    }

    @Override
    public void initView() {
        mAdapter = new HistoryAdapter(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the entry's text is passed on; this fragment starts no search itself.
                if (histrotClickListener != null)
                    histrotClickListener.onHisClick(mAdapter.getItem(position));
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.item_close) {
                    // Removing from getData edits the adapter's own list. The full stored list,
                    // shortened by the same entry, is saved back under search_history before the
                    // view is redrawn.
                    if (hisList != mAdapter.getData()) {
                        hisList.remove(position);
                    }
                    mAdapter.getData().remove(position);
                    ShareUtil.saveString(mContext, JSON.toJSONString(hisList), ShareKey.search_history);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The empty string is the default when nothing is stored, which skips the block below and
        // leaves hisList and the adapter as they were.
        String his = ShareUtil.getString(getActivity(), "", ShareKey.search_history);
        if (!TextUtils.isEmpty(his)) {
            hisList = JSON.parseArray(his, String.class);
            if (his != null && hisList.size() > 0) {
                List<String> temp = new ArrayList<>();
                // Example: 15 stored entries give the adapter a new 10-item list while hisList
                // keeps all 15, so the close handler has to edit both. With 10 or fewer entries,
                // the adapter is given hisList itself.
                if (hisList.size() > 10) {
                    for (int i = 0; i < 10; i++) {
                        temp.add(hisList.get(i));
                        mAdapter.setNewData(temp);
                    }
                } else {
                    mAdapter.setNewData(hisList);
                }
            }
        }
    }

    @OnClick({R.id.meeting_search_tv_unit_num, R.id.meeting_search_tv_meeting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.meeting_search_tv_unit_num:
                if (callback != null) {
                    callback.onClickPublic();
                }
                break;
            case R.id.meeting_search_tv_meeting:
                if (callback != null) {
                    callback.onClickMeet();
                }
                break;
        }
    }

    @Override
    public void initData() {
    }
}
