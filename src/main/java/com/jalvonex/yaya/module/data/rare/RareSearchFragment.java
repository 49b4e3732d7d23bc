/*
 * Shows the rare diseases whose names contain the search keyword, using the full list and keyword
 * stored in the fragment arguments. newInstance() packs both, and initView() filters the list,
 * sets up the adapter and opens a disease's page when its row is tapped. There is no presenter and
 * initData() loads nothing.
 */
package com.jalvonex.yaya.module.data.rare;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvonex.yaya.base.BaseFragment;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.model.RareDisease;
import com.jalvonex.yaya.module.webview.CommonActivity;
import com.jalvonex.yaya.widget.EmptyViewLayout;
import com.zhuanyeban.yaya.R;

import java.util.ArrayList;
import java.util.List;

public class RareSearchFragment extends BaseFragment {

    @BindView(R.id.recy_list)
    RecyclerView recyList;

    private RareSearchAdapter adapter;

    private List<RareDisease> diseases;
    private List<RareDisease> filtered;


    private String keyword;

    public static RareSearchFragment newInstance(List<RareDisease> diseases, String keyword) {
        Bundle bundle = new Bundle();
        // The list must be an ArrayList, because it is cast before being stored in the Bundle.
        bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) diseases);
        bundle.putString("key", keyword);
        RareSearchFragment fragment = new RareSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_list;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }


    @Override
    public void initView() {
        diseases = getArguments().getParcelableArrayList("data");
        // A null or absent keyword becomes "", and every name contains the empty string, so all
        // diseases pass the filter.
        keyword = getArguments().getString("key", "");
        filtered = new ArrayList<>();
        for (RareDisease rareDisease : diseases) {
            // This is a case-sensitive substring test. IllNessSearchFragment upper-cases both
            // sides instead.
            if (rareDisease.getName().contains(keyword)) {
                filtered.add(rareDisease);
            }
        }

        adapter = new RareSearchAdapter(filtered, keyword);
        recyList.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyList.setAdapter(adapter);
        // The footer row sits under the results. The empty view replaces the list when nothing
        // matched.
        adapter.addFooterView(new EmptyViewLayout(getActivity(), "暂无更多内容", false));
        adapter.setEmptyView(new EmptyViewLayout(getActivity(), "暂无相关罕见病"));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the tapped disease's page URL with its name as the title.
                CommonActivity.launchActivity(getActivity(),((RareDisease)adapter.getItem(position)).getPageUrl(),((RareDisease)adapter.getItem(position)).getName(),true, 2,false);
            }
        });
    }


    @Override
    public void initData() {

    }


}
