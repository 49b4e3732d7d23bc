/*
 * Shows a page-by-page list of entries under a parent id and opens a tapped entry in a web detail
 * screen. Construction arguments travel in a Bundle and are read back in onCreate. initView wires
 * the adapter, pull-to-refresh, load-more and the empty view, and initData requests the first
 * page. pageNum is the shared cursor: a refresh resets it to 1, each successful response advances
 * it, and errors leave it unchanged so a retry requests the same page again.
 */
package com.jalvonex.yaya.module.data.drug;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvonex.yaya.base.BaseFragment;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.module.data.DataContract;
import com.jalvonex.yaya.model.DataEntity;
import com.jalvonex.yaya.module.data.search.SearchAdapter;
import com.jalvonex.yaya.module.data.tom.NormalPresenter;
import com.jalvonex.yaya.module.data.tom.WebDetailActivity;
import com.jalvonex.yaya.utils.EmptyViewUtils;
import com.jalvonex.yaya.widget.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import jx.doctor.R;

/**
 * 药品详情
 */
public class DrugDetailFragment extends BaseFragment<NormalPresenter> implements DataContract.NomalListView {
    @BindView(R.id.recy_list)
    RecyclerView recyList;
    @BindView(R.id.SmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    private String preId;
    private int type; //2:药品目录
    private boolean leaf;
    /**
     * Page to request next, not the last page shown; it is incremented only after data arrives.
     */
    private int pageNum, pageSize;

    private SearchAdapter mAdapter;
    private EmptyViewUtils mEmptyViewUtils;


    /**
     * Arguments go into a Bundle rather than fields so they survive the framework recreating the
     * fragment through the no-argument constructor.
     */
    public static DrugDetailFragment newInstance(String preId, int type, boolean isLeaf,int pageNum,int pageSize) {
        Bundle bundle = new Bundle();
        bundle.putString("preId", preId);
        bundle.putInt("type", type);
        bundle.putBoolean("leaf", isLeaf);
        bundle.putInt("pageNum", pageNum);
        bundle.putInt("pageSize", pageSize);
        DrugDetailFragment fragment = new DrugDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preId = getArguments().getString("preId");
        type  = getArguments().getInt("type");
        leaf = getArguments().getBoolean("leaf");
        pageNum = getArguments().getInt("pageNum");
        pageSize = getArguments().getInt("pageSize");

    }

    /**
     * Android recreates fragments through a public no-argument constructor, so this must stay;
     * state comes only from getArguments.
     */
    @SuppressLint("ValidFragment")
    public DrugDetailFragment() {

    }
    
    @Override
    public NormalPresenter createPresenter() {
        return new NormalPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_data_normal_list;
    }


    @Override
    public void initView() {
        mAdapter = new SearchAdapter(new ArrayList<>(),"");
        recyList.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyList.setAdapter(mAdapter);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {//下拉刷新
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts at page 1 so that onNetSuccess replaces the rows instead of
                // appending.
                pageNum = 1;
                getPresenter().getListData(preId,type,leaf,pageNum,pageSize);
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {//上拉加载更多
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more reuses the current pageNum, which the previous success already
                // advanced.
                getPresenter().getListData(preId,type,leaf,pageNum,pageSize);
                LogUtils.d("加载更多");
            }
        });
        // initEmptyView also creates mEmptyViewUtils, which onNetSuccess and onError dereference,
        // so it must run before any response arrives.
        mAdapter.setEmptyView(initEmptyView("暂无相关内容"));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the id, HTML path and title of the tapped row from the adapter's current
                // data, with this fragment's type.
                WebDetailActivity.newInstance(getActivity(),mAdapter.getData().get(position).getId(),mAdapter.getData().get(position).getHtmlPath(),
                        mAdapter.getData().get(position).getTitle(),type);
            }
        });
    }


    @Override
    public void initData() {
        getPresenter().getListData(preId,type,leaf, pageNum, pageSize);
    }



    @Override
    public void onNetSuccess(List<DataEntity> data) {
        // The empty-view state follows the row count of this response alone.
        mEmptyViewUtils.setEmptyView(data.size());
        // Example: the first response, with pageNum 1, replaces the rows and sets pageNum to 2; a
        // load-more then requests page 2, appends its rows and sets pageNum to 3.
        if (pageNum == 1) {
            mAdapter.setNewData(data);
        } else {
            mAdapter.addData(mAdapter.getData().size(), data);
        }
        finishLoadAnim();
        pageNum++;
    }
    
    /**
     * Stops whichever spinner is running, so both success and error leave the layout idle.
     */
    private void finishLoadAnim() {
        if (mSmartRefreshLayout.isLoading()) {
            mSmartRefreshLayout.finishLoadMore();
        }
        if (mSmartRefreshLayout.isRefreshing()) {
            mSmartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onError(HttpResponseException response) {
        // The error status drives the empty view; pageNum is untouched, so a retry asks for the
        // failed page.
        mEmptyViewUtils.setEmptyView(response.getStatus());
        finishLoadAnim();
    }

    public EmptyLayout initEmptyView(String hintText) {
        mEmptyViewUtils = new EmptyViewUtils();
        EmptyLayout emptyLayout = mEmptyViewUtils.initView(mContext, hintText);
        // Retry repeats the request with the current arguments and page.
        emptyLayout.setErrorButtonClickListener(v ->
                getPresenter().getListData(preId,type,leaf, pageNum, pageSize));
        // Stays in the loading state until a response updates it through mEmptyViewUtils.
        emptyLayout.showLoading();
        return emptyLayout;
    }

    
}
