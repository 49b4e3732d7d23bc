/*
 * Shows the disease entries whose titles contain the search keyword, ignoring case, using the full
 * list and keyword from the fragment arguments. newInstance() packs both, and initView() filters
 * the list, sets up the adapter and opens a detail page for a tapped row. There is no presenter
 * and initData() loads nothing.
 */
package com.jalvonex.yaya.module.data.tom;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvonex.yaya.base.BaseFragment;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.model.DataEntity;
import com.jalvonex.yaya.widget.EmptyViewLayout;
import com.zhuanyeban.yaya.R;

import java.util.ArrayList;
import java.util.List;

public class IllNessSearchFragment extends BaseFragment {

    @BindView(R.id.recy_list)
    RecyclerView recyList;

    private IllNessSearchAdapter adapter;

    private List<DataEntity> diseases;
    private List<DataEntity> filtered;


    private String keyword;

    public static IllNessSearchFragment newInstance(List<DataEntity> diseases, String keyword) {
        Bundle bundle = new Bundle();
        // The list must be an ArrayList, because it is cast before being stored in the Bundle.
        bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) diseases);
        bundle.putString("key", keyword);
        IllNessSearchFragment fragment = new IllNessSearchFragment();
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
        // A null or absent keyword becomes "", which every title contains, so all entries are
        // shown.
        keyword = getArguments().getString("key", "");
        filtered = new ArrayList<>();
        for (DataEntity rareDisease : diseases) {
            // Both sides are upper-cased with the default locale, so the keyword "hiv" matches the
            // title "HIV infection".
            if (rareDisease.getTitle().toUpperCase().contains(keyword.toUpperCase())) {
                filtered.add(rareDisease);
            }
        }

        adapter = new IllNessSearchAdapter(filtered, keyword);
        recyList.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyList.setAdapter(adapter);
        adapter.addFooterView(new EmptyViewLayout(getActivity(), "暂无更多内容", false));
        // The footer row sits under the results. The empty view replaces the list when nothing
        // matched.
        adapter.setEmptyView(new EmptyViewLayout(getActivity(), "暂无相关疾病"));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DataEntity item = ((DataEntity)adapter.getData().get(position));
                // The type is fixed at 1 here, while IllNessFragment passes its own type field.
                WebDetailActivity.newInstance(getActivity(), (item).getId(),item.getHtmlPath(),item.getTitle(),1);
            }
        });
    }


    @Override
    public void initData() {

    }


}
