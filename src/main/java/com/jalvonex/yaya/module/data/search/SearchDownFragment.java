/*
 * Lists data entries matching a keyword and type, with pull-to-refresh, load-more and an empty or
 * error view that can retry. onCreate reads the arguments from newInstance, and initView builds
 * the adapter and empty view and registers the paging and click listeners. initData sends the
 * first searchData request through NormalPresenter. Results come back through onNetSuccess, which
 * fills the adapter and advances pageNum, or through onError, which passes the status to the empty
 * view; both stop the animations. A tap on an item opens a web detail page unless type is 3.
 */
package com.jalvonex.yaya.module.data.search;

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
import com.jalvonex.yaya.constant.Constants;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.module.data.DataContract;
import com.jalvonex.yaya.model.DataEntity;
import com.jalvonex.yaya.module.data.PdfActivity;
import com.jalvonex.yaya.module.data.clinical.DownloadAdapter;
import com.jalvonex.yaya.module.data.tom.NormalPresenter;
import com.jalvonex.yaya.module.data.tom.WebDetailActivity;
import com.jalvonex.yaya.utils.EmptyViewUtils;
import com.jalvonex.yaya.widget.EmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jx.doctor.R;

public class SearchDownFragment extends BaseFragment<NormalPresenter> implements DataContract.NomalListView {
    @BindView(R.id.recy_list)
    RecyclerView recyList;
    @BindView(R.id.SmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    private DownloadAdapter mAdapter;
    private EmptyViewUtils mEmptyViewUtils;
    private String keyword;
    /**
     * Passed unchanged to every request and to the detail screen; only the value 3 switches item
     * taps to the file branch.
     */
    private int type;
    /**
     * Next page to request; 1 replaces the list, and anything higher appends to it.
     */
    private int pageNum;
    private int pageSize;

    public static SearchDownFragment newInstance(String keyword, int type, int pageNum, int pageSize) {
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        bundle.putInt("type", type);
        bundle.putInt("pageNum", pageNum);
        bundle.putInt("pageSize", pageSize);
        SearchDownFragment fragment = new SearchDownFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read without a null check, so the fragment must be built with newInstance;
        // the plain constructor alone leaves getArguments() null.
        this.keyword = getArguments().getString("keyword");
        this.type = getArguments().getInt("type");
        this.pageNum = getArguments().getInt("pageNum");
        this.pageSize = getArguments().getInt("pageSize");
    }

    @SuppressLint("ValidFragment")
    public SearchDownFragment() {
        super();
    }

    @Override
    public NormalPresenter createPresenter() {
        return new NormalPresenter();
    }



    @Override
    public void initView() {
        mAdapter=new DownloadAdapter(new ArrayList<>(),keyword);
        recyList.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyList.setAdapter(mAdapter);
        // initEmptyView must run before any response arrives, because it creates mEmptyViewUtils,
        // which onNetSuccess and onError both use.
        mAdapter.setEmptyView(initEmptyView("暂无相关临床指南"));

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Page 1 makes onNetSuccess replace the list.
                pageNum = 1;
                getPresenter().searchData(keyword, type, pageNum, pageSize);
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Requests pageNum as the last successful page left it. For example, after pages 1
                // and 2 have loaded, this fetches page 3.
                getPresenter().searchData(keyword, type, pageNum, pageSize);
                LogUtils.d("加载更多");
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                if (type != 3) {
                    // Every non-3 type opens a web page built from the item's id, HTML path and
                    // title, and type is passed along.
                    WebDetailActivity.newInstance(getActivity(), mAdapter.getData().get(position).getId(), mAdapter.getData().get(position).getHtmlPath(), mAdapter.getData().get(position).getTitle(), type);
                } else {
                    // Type 3 items open the locally cached PDF, if it has been downloaded
                    DataEntity item = mAdapter.getItem(position);
                    // The path is the cache constant followed directly by id and title. For
                    // example, id 12 and title Guide give K_FILE_CACHE + "12Guide"; if no such
                    // file exists, the tap does nothing.
                    String filePath = Constants.K_FILE_CACHE + item.getId() + item.getTitle();
                    File file = new File(filePath);
                    if (file.exists())
                        PdfActivity.newInstance(mContext, item.getId(), filePath, item.getTitle(),3);

                }
            }
        });
    }

    @Override
    public void initData() {
        // The first request uses pageNum from the arguments; any value other than 1 makes
        // onNetSuccess append instead of replace.
        getPresenter().searchData(keyword, type, pageNum, pageSize);
    }

    @Override
    public void onNetSuccess(List<DataEntity> list) {
        // Gives EmptyViewUtils the size of this page alone, not the adapter's total.
        mEmptyViewUtils.setEmptyView(list.size());
        if (pageNum==1)
            mAdapter.setNewData(list);
        else
            mAdapter.addData(mAdapter.getData().size(),list);
        finishLoadAnim();
        // Advanced only after success, so after onError the retry button or the next load-more
        // asks for the same page.
        pageNum++;
    }
    private void finishLoadAnim(){
        if (mSmartRefreshLayout.isLoading())
            mSmartRefreshLayout.finishLoadMore();
        if (mSmartRefreshLayout.isRefreshing())
            mSmartRefreshLayout.finishRefresh();
    }

    @Override
    public void onError(HttpResponseException responseException) {
        // The response status goes to the same EmptyViewUtils method that receives page sizes on
        // success.
        mEmptyViewUtils.setEmptyView(responseException.getStatus());
        finishLoadAnim();
    }

    /**
     * Creates the EmptyViewUtils that onNetSuccess and onError depend on and returns its layout in
     * the loading state. Its error button repeats searchData with the current pageNum.
     */
    public EmptyLayout initEmptyView(String emptyHint) {
        mEmptyViewUtils = new EmptyViewUtils();
        EmptyLayout emptyLayout = mEmptyViewUtils.initView(mContext, emptyHint);
        emptyLayout.setErrorButtonClickListener(view -> getPresenter().searchData(keyword, type, pageNum, pageSize));
        emptyLayout.showLoading();
        return emptyLayout;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_data_normal_list;
    }
}
