/*
 * Shows one paged category list in a list with pull-to-refresh and load-more. newInstance stores
 * the query in the arguments and onCreate reads it back. initView wires the adapter, listeners and
 * empty view, and initData requests the first page through NormalPresenter, which answers through
 * onNetSuccess or onError. pageNum is the shared paging state: refresh resets it to 1, each
 * request sends it, and each success advances it. A click opens the web detail screen for file
 * entries and always notifies an optional callback.
 */
package com.jalvonex.yaya.module.data.tom;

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
import com.jalvonex.yaya.utils.EmptyViewUtils;
import com.jalvonex.yaya.widget.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import jx.doctor.R;

public class NormalListFragment extends BaseFragment<NormalPresenter> implements DataContract.NomalListView {

    @BindView(R.id.recy_list)
    RecyclerView recyList;

    @BindView(R.id.SmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    /**
     * Sent with type and leaf to pick which category list the server returns.
     */
    private String preId;

    /**
     * Page to request next. A value of 1 in onNetSuccess means the list is replaced; any other
     * value means the page is appended.
     */
    private int pageNum ;

    private int pageSize ;

    private int  type  ;
    private boolean leaf  ;

    /**
     * Created in initEmptyView; onNetSuccess and onError dereference it, so they depend on
     * initView having run.
     */
    private EmptyViewUtils mEmptyViewUtils;

    private DataListAdapter mAdapter;

    public void setOnItemClickCallback(OnItemClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    /**
     * Kept only on this instance and not in the arguments, so a recreated fragment has no callback
     * until one is set again.
     */
    private OnItemClickCallback clickCallback;

    /**
     * The values travel in the arguments Bundle so they come back when the fragment is recreated.
     */
    public static NormalListFragment newInstance(String preId , int type , boolean leaf ,int pageNum ,int pageSize ){
        Bundle bundle = new Bundle();
        bundle.putString("preId" , preId);
        bundle.putInt("type" , type);
        bundle.putBoolean("leaf" , leaf);
        bundle.putInt("pageNum" , pageNum);
        bundle.putInt("pageSize" , pageSize);
        NormalListFragment dataFragment = new NormalListFragment();
        dataFragment.setArguments(bundle);
        return dataFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless the fragment came from newInstance, so this line then
        // throws a NullPointerException.
        preId = getArguments().getString("preId");
        type = getArguments().getInt("type");
        leaf = getArguments().getBoolean("leaf");
        pageNum = getArguments().getInt("pageNum");
        pageSize = getArguments().getInt("pageSize");
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    @SuppressLint("ValidFragment")
    public NormalListFragment(){}

    @Override
    public NormalPresenter createPresenter() {
        return new NormalPresenter();
    }

    @Override
    public void initView() {
        mAdapter = new DataListAdapter(new ArrayList<DataEntity>());
        recyList.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyList.setAdapter(mAdapter);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes onNetSuccess replace the list instead of appending to it.
                pageNum = 1;
                getPresenter().getListData(preId , type , leaf ,pageNum, pageSize);
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageNum is sent unchanged because the previous success already advanced it.
                getPresenter().getListData(preId, type ,leaf, pageNum, pageSize);
                LogUtils.d("加载更多");
            }
        });
        mAdapter.setEmptyView(initEmptyView("暂无相关数据"));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {


                // Only entries marked as files open the web detail screen, and they pass this
                // fragment's type along.
                if(mAdapter.getData().get(position).isIsFile()) {
                    WebDetailActivity.newInstance(getActivity(), mAdapter.getData().get(position).getId(), mAdapter.getData().get(position).getHtmlPath(), mAdapter.getData().get(position).getTitle(), type);
                }
                // The callback runs for every clicked row, including file rows that also opened
                // the web detail screen.
                if(clickCallback!=null){
                    clickCallback.onItemClickCallback(mAdapter.getData().get(position) , position);
                }

            }
        });
    }

    @Override
    public void initData() {
        // With the values from IllNessActivity, this first request is for page 1 with 20 items.
        getPresenter().getListData(preId , type , leaf , pageNum, pageSize);
    }


    @Override
    public void onNetSuccess(List<DataEntity> dataList) {

        mEmptyViewUtils.setEmptyView(dataList.size());

        // With pageNum 1 and size 20, the first success replaces the list and sets pageNum to 2. A
        // load-more then asks for page 2, appends it, and sets pageNum to 3.
        if(pageNum==1){
            mAdapter.setNewData(dataList);
        }else{
            // Inserting at the current size keeps the earlier pages. An empty page adds nothing,
            // but pageNum still advances.
            mAdapter.addData(mAdapter.getData().size() , dataList);
        }

        finishLoadAnim();

        // The increment comes last so that the replace-or-append check above sees the page that
        // was just requested.
        pageNum++;
    }

    @Override
    public void onError(HttpResponseException e) {
        // pageNum is not changed on failure, so a retry asks for the same page again.
        mEmptyViewUtils.setEmptyView(e.getStatus());
        finishLoadAnim();
    }

    private void finishLoadAnim() {

        // One success or error path ends either gesture, so each animation is stopped only if it
        // is running.
        if(mSmartRefreshLayout.isLoading()){
            mSmartRefreshLayout.finishLoadMore();
        }

        if(mSmartRefreshLayout.isRefreshing()){
            mSmartRefreshLayout.finishRefresh();
        }
    }

    public EmptyLayout initEmptyView(String emptyTip){
        mEmptyViewUtils = new EmptyViewUtils();
        EmptyLayout emptyLayout = mEmptyViewUtils.initView(mContext, emptyTip);
        // The retry button repeats the request with the current preId, type, leaf and page.
        emptyLayout.setErrorButtonClickListener(v -> getPresenter().getListData(preId , type , leaf , pageNum , pageSize));
        emptyLayout.showLoading();
        return emptyLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_data_normal_list;
    }



}
