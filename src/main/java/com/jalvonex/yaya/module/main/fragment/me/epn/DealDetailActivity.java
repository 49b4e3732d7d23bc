/*
 * Shows the user's transaction history in a vertical list. initData creates a DealDetailAdapter
 * with no data and an empty-state view and attaches it. It then calls getDataFormHttp, which
 * fetches the list once through the API service and replaces the adapter's data on success. The
 * request is composed with the base activity's bindLifecycle. The toolbar back button only calls
 * onBackPressed.
 */
package com.jalvonex.yaya.module.main.fragment.me.epn;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalvonex.yaya.model.DealDeatilEntity;
import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.http.HttpClient;
import com.jalvonex.yaya.http.rxjava.observable.ResultTransformer;
import com.jalvonex.yaya.http.rxjava.observer.BaseObserver;
import com.jalvonex.yaya.widget.EmptyViewLayout;

import java.util.List;

import jx.doctor.R;

public class DealDetailActivity extends BaseActivity {
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.list_detail)
    RecyclerView listDetail;
    private DealDetailAdapter adapter;

    private int pageNum = 1;

    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, DealDetailActivity.class));
    }

    @Override
    protected void initView() {
        initToolBar(toolbar);
        toolbarTitle.setText("明细");
        setVisibility(toolbarBack, true);
    }

    @Override
    public void initData() {
        // Null data starts the adapter with an empty list, so the "暂无明细" view shows until a
        // non-empty result arrives, and it keeps showing if the server returns an empty list.
        adapter = new DealDetailAdapter(null);
        adapter.setEmptyView(new EmptyViewLayout(this, "暂无明细"));
        listDetail.setLayoutManager(new LinearLayoutManager(this));
        listDetail.setAdapter(adapter);
        /**获取明细*/
        getDataFormHttp();
    }

    /**
     * Each success replaces the whole list instead of appending, so calling this again refreshes
     * the screen rather than adding duplicate rows.
     */
    public void getDataFormHttp() {
        HttpClient.getApiService()
                .tradeInfo()
                .compose(ResultTransformer.<List<DealDeatilEntity>>transformer())
                .compose(bindLifecycle())
                .subscribe(new BaseObserver<List<DealDeatilEntity>>() {
                    @Override
                    protected void onSuccess(List<DealDeatilEntity> dealDeatilEntities) {
                        adapter.setNewData(dealDeatilEntities);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallect_money_detail;
    }


    @OnClick(R.id.toolbar_back)
    public void onViewClicked() {
        onBackPressed();
    }

}
