/*
 * Shows a page-by-page list of file entries under one parent id, with pull to refresh and load
 * more, and forwards row taps to a registered callback. newInstance stores the query as arguments,
 * onCreate copies them into fields, and initData asks the presenter for the first page; results
 * come back through onNetSuccess or onError. pageNum holds the next page to request: a success
 * stores or appends the rows and then advances it, and refresh resets it to 1.
 */
package com.jalvonex.yaya.module.data.clinical;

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
import com.jalvonex.yaya.module.data.OnItemClickCallback;
import com.jalvonex.yaya.module.data.tom.NormalPresenter;
import com.jalvonex.yaya.widget.EmptyViewLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import jx.doctor.R;

public class DownLoadFragment extends BaseFragment<NormalPresenter> implements DataContract.NomalListView {

    @BindView(R.id.recy_list)
    RecyclerView recyList;
    @BindView(R.id.SmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    /**
     * Query values copied from the arguments; pageNum changes as pages load, the rest stay fixed.
     */
    private String preId;
    private int type;
    private boolean leaf;
    private int pageNum;
    private int pageSize;
    private DownloadAdapter mAdapter;
    /**
     * Set from outside; while it is null, row taps are ignored.
     */
    private OnItemClickCallback clickCallback;


    /**
     * The query travels in a Bundle rather than constructor parameters, so it is still there when
     * the system recreates the fragment through the empty constructor below.
     */
    public static DownLoadFragment newInstance(String preId,int type,boolean leaf,int pageNum,int pageSize){
        Bundle bundle = new Bundle();
        bundle.putString("preId",preId);
        bundle.putInt("type",type);
        bundle.putBoolean("leaf",leaf);
        bundle.putInt("pageNum",pageNum);
        bundle.putInt("pageSize",pageSize);
        DownLoadFragment fragment =new DownLoadFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setOnItemClickCallback(OnItemClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() holds these keys only when the fragment was built through newInstance.
        preId = getArguments().getString("preId");
        type = getArguments().getInt("type");
        leaf = getArguments().getBoolean("leaf");
        pageNum = getArguments().getInt("pageNum");
        pageSize = getArguments().getInt("pageSize");
    }
    @SuppressLint("ValidFragment")
    public DownLoadFragment(){ }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_data_normal_list;
    }

    @Override
    public NormalPresenter createPresenter() {
        return new NormalPresenter();
    }

    @Override
    public void initView() {
        mAdapter = new DownloadAdapter(new ArrayList<DataEntity>());
        recyList.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyList.setAdapter(mAdapter);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarting at page 1 makes onNetSuccess replace the rows instead of appending
                // them.
                pageNum = 1;
                getPresenter().getListData(preId,type,leaf,pageNum,pageSize);
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Requests pageNum as it stands, which onNetSuccess has already advanced: after
                // the first page loads pageNum is 2, so load more fetches page 2.
                getPresenter().getListData(preId,type,leaf,pageNum,pageSize);
                LogUtils.d("加载更多");
            }
        });

        mAdapter.setEmptyView(new EmptyViewLayout(getActivity(),"暂无数据"));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(clickCallback!=null){
                    // The row position goes in as the callback's second argument.
                    clickCallback.onItemClickCallback(mAdapter.getData().get(position),position);
                }
            }
        });
    }

    @Override
    public void initData() {
        getPresenter().getListData(preId,type,leaf,pageNum,pageSize);
    }

    @Override
    public void onNetSuccess(List<DataEntity> result) {
        // Page 1 replaces the list and later pages append at the end. Trace: the first load with
        // pageNum 1 sets 20 rows and makes it 2; load more appends page 2 and makes it 3; a
        // refresh sets it back to 1.
        if(pageNum==1){
            mAdapter.setNewData(result);
        }else {
            mAdapter.addData(mAdapter.getData().size(),result);
        }
        finishLoadAnim();
        // Advanced only on success; onError leaves it as it is, so the next load more asks for the
        // same page again.
        pageNum++;

    }

    @Override
    public void onError(HttpResponseException error) {
        finishLoadAnim();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the adapter clear the download manager's callback.
        mAdapter.onDestroy();
    }

    private void finishLoadAnim(){
        // Stops whichever animation is running, since either a refresh or a load more may have
        // started the request.
        if (mSmartRefreshLayout.isLoading()) {
            mSmartRefreshLayout.finishLoadMore();
        }
        if (mSmartRefreshLayout.isRefreshing()) {
            mSmartRefreshLayout.finishRefresh();
        }
    }
}
