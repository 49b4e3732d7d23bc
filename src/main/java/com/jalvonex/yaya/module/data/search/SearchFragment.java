/*
 * Shows paged search results for a keyword and type in a list with pull-to-refresh and load-more.
 * newInstance stores the query in the arguments, onCreate reads it back, and initView builds the
 * adapter, the empty view and the listeners before initData sends the first search through
 * NormalPresenter. The presenter answers through onNetSuccess or onError. pageNum is the shared
 * paging state: refresh resets it to 1, each request sends it, and each success advances it.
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

public class SearchFragment extends BaseFragment<NormalPresenter> implements DataContract.NomalListView {

    @BindView(R.id.recy_list)
    RecyclerView recyList;

    @BindView(R.id.SmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    /**
     * Page to request next. A value of 1 in onNetSuccess means the list is replaced; any other
     * value means the page is appended.
     */
    private int pageNum ;

    private int pageSize ;

    private String keyword ;

    /**
     * Sent with every search. Type 2 selects one empty-view tip and every other value the other;
     * type 3 makes a click open a cached PDF instead of the web detail page.
     */
    private int  type  ;

    /**
     * Created in initEmptyView, which initView calls; onNetSuccess and onError dereference it.
     */
    private EmptyViewUtils mEmptyViewUtils;

    private SearchAdapter mAdapter;

    /**
     * The values travel in the arguments Bundle so they come back when the fragment is recreated.
     */
    public static SearchFragment newInstance(String keyword , int type ,  int pageNum ,int pageSize ){
        Bundle bundle = new Bundle();
        bundle.putString("keyword" , keyword);
        bundle.putInt("type" , type);
        bundle.putInt("pageNum" , pageNum);
        bundle.putInt("pageSize" , pageSize);
        SearchFragment dataFragment = new SearchFragment();
        dataFragment.setArguments(bundle);
        return dataFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless the fragment came from newInstance, so this line then
        // throws a NullPointerException.
        keyword = getArguments().getString("keyword");
        type = getArguments().getInt("type");
        pageNum = getArguments().getInt("pageNum");
        pageSize = getArguments().getInt("pageSize");
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    @SuppressLint("ValidFragment")
    public SearchFragment(){}

    @Override
    public NormalPresenter createPresenter() {
        return new NormalPresenter();
    }

    @Override
    public void initView() {
        mAdapter = new SearchAdapter(new ArrayList<DataEntity>() , keyword);
        recyList.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyList.setAdapter(mAdapter);

        mAdapter.setEmptyView(initEmptyView(type==2?"暂无相关药品目录":"暂无相关临床指南"));

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes onNetSuccess replace the list instead of appending to it.
                pageNum = 1;
                getPresenter().searchData(keyword,type,pageNum, pageSize);
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageNum is sent unchanged because the previous success already advanced it.
                getPresenter().searchData(keyword,type,pageNum, pageSize);
                LogUtils.d("加载更多");
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(type!=3) {
                    WebDetailActivity.newInstance(getActivity(), mAdapter.getData().get(position).getId(), mAdapter.getData().get(position).getHtmlPath(), mAdapter.getData().get(position).getTitle(), type);
                }else{
                    //PDF
                    DataEntity item = mAdapter.getItem(position);
                    // Id and title are joined with no separator, so id 12 and title Guide give
                    // K_FILE_CACHE + "12Guide"; the PDF screen opens only when that file exists.
                    String localPath = Constants.K_FILE_CACHE + item.getId()+item.getTitle();
                        File file = new File(localPath);
                        if(file.exists()){
                            PdfActivity.newInstance(mContext, item.getId() , localPath , item.getTitle(), 3);
                            return;
                        }
                }
            }
        });
    }

    @Override
    public void initData() {
        getPresenter().searchData(keyword,type,pageNum, pageSize);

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

    @Override
    public void onError(HttpResponseException e) {
        // pageNum is not changed on failure, so a retry asks for the same page again.
        mEmptyViewUtils.setEmptyView(e.getStatus());
        finishLoadAnim();
    }

    public EmptyLayout initEmptyView(String emptyTip){
        mEmptyViewUtils = new EmptyViewUtils();
        EmptyLayout emptyLayout = mEmptyViewUtils.initView(mContext, emptyTip);
        // The retry button repeats the search with the current keyword, type and page.
        emptyLayout.setErrorButtonClickListener(v -> getPresenter().searchData(keyword,type,pageNum, pageSize));
        // The loading state shows until the first response switches the empty view.
        emptyLayout.showLoading();
        return emptyLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_data_normal_list;
    }

}
