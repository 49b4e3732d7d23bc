/*
 * Shows a paged list of meetings for the department id passed in the launching intent, with
 * pull-to-refresh and load-more. initView reads the extras, sets up the toolbar, asks for the
 * first page, wires the refresh listener and then builds the adapter. loadData asks for pages of
 * 20 from a start-time cursor. The shared startTime field decides whether a page replaces or
 * extends the list and which indicator finishRefresh stops. Tapping a row opens that meeting's
 * details screen.
 */
package com.jalvonex.yaya.module.main.fragment.home.office;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.Toolbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;
import com.jalvonex.yaya.model.MeetInfo;
import com.jalvonex.yaya.module.meeting.MeetingDetailsActivity;
import com.jalvonex.yaya.utils.SnackbarUtils;
import com.jalvonex.yaya.widget.EmptyViewLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhuanyeban.yaya.R;

import java.util.List;

/**
 * 科室列表
 */
public class OfficeActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Department id read from the intent; it defaults to 0 when the extra is absent and is sent
     * with every page request.
     */
    private int departId;
    private String title="";
    private OfficeAdapter adapter;
    /**
     * Number of meetings asked for in each request.
     */
    private int pageSize = 20;
    /**
     * Paging cursor shared by the listeners, the loadData callback and finishRefresh. A value of 0
     * means a first load or a pull-to-refresh; any other value is the start time of the last
     * loaded meeting, meaning a load-more is running.
     */
    private long startTime = 0;

    @BindView(R.id.smart_layout)
    SmartRefreshLayout smartLayout;
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Passes the id and title as the "departId" and "title" extras that initView reads back.
     */
    public static void start(Context context,int id,String title){
        context.startActivity(new Intent(context,OfficeActivity.class).putExtra("departId",id).putExtra("title",title));
    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_office;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        departId = getIntent().getIntExtra("departId",0);
        title = getIntent().getStringExtra("title");
        initToolbar(toolbar);
        initBackButton(toolbarBack,true);
        toolbarTitle.setText(title);

        // The first page is requested with the cursor still 0, so its result replaces the list and
        // its completion stops the refresh indicator.
        loadData(startTime);
        smartLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh resets the cursor and turns load-more back on, since an earlier empty
                // page may have switched it off. It also drops the end-of-list footer.
                startTime = 0;
                loadData(startTime);
                smartLayout.setEnableLoadMore(true);
                adapter.removeAllFooterView();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The cursor is taken from the last loaded item, so with an empty list nothing is
                // requested.
                if(adapter!=null && adapter.getData()!=null && adapter.getData().size()>0){
                    // The next page starts at the last row's start time. For example, if that
                    // row's getStartTime() is 5000, the request passes 5000 and the callback
                    // appends the rows it gets back.
                    startTime = ((MeetInfo) adapter.getData().get(adapter.getData().size()-1)).getStartTime();
                    loadData(startTime);
                }

            }
        });

        adapter = new OfficeAdapter(null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MeetInfo meetInfo = (MeetInfo) adapter.getData().get(position);
                if(meetInfo!=null){
                    MeetingDetailsActivity.launchActivity(OfficeActivity.this,meetInfo.getId(),meetInfo.getMeetName());
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {

    }


    /**
     * The parameter shadows the field. The callback reads the field through OfficeActivity.this,
     * which the listeners set before calling here.
     */
    public void loadData(long startTime){
        HttpClient.getApiService().getDepartInfo(departId,startTime,pageSize)
                .compose(ResultTransformer.<List<MeetInfo>>transformer())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<MeetInfo>>() {
                    @Override
                    protected void onSuccess(List<MeetInfo> data) {
                        // A non-empty page replaces the rows on a first load or refresh and is
                        // appended on a load-more.
                        if(data.size()>0){
                            if(OfficeActivity.this.startTime == 0 ){
                                adapter.setNewData(data);
                            }else {
                                adapter.addData(data);
                            }
                        }else {
                            // An empty page ends paging by disabling load-more. On a load-more,
                            // old footers are removed before the "no more content" footer is
                            // added, so footers do not stack.
                            smartLayout.setEnableLoadMore(false);
                            if(OfficeActivity.this.startTime!=0){
                                adapter.removeAllFooterView();
                                adapter.addFooterView(new EmptyViewLayout(OfficeActivity.this,"暂无更多内容",false));
                            }

                        }
                        // The empty view is set again after each successful load and shows when
                        // the adapter holds no rows.
                        adapter.setEmptyView(new EmptyViewLayout(OfficeActivity.this,"暂无相关会议"));
                        finishRefresh();
                    }


                    @Override
                    protected void onFailed(HttpResponseException responseThrowable) {
                        super.onFailed(responseThrowable);
                        // A failure shows the exception message in a short snackbar anchored to
                        // the toolbar and still stops the indicator.
                        SnackbarUtils.snackShort(toolbar,responseThrowable.getLocalizedMessage());
                        finishRefresh();
                    }
                });
    }

    /**
     * Stops the indicator that matches the cursor: the refresh spinner when it is 0, the load-more
     * spinner otherwise.
     */
    public void finishRefresh(){
        if(startTime==0){
            smartLayout.finishRefresh();
        }else {
            smartLayout.finishLoadMore();
        }
    }


    @OnClick({R.id.toolbar_back})
    public void onViewClicked() {
        onBackPressed();
    }
}
