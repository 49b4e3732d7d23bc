/*
 * Shows one level of the drug hierarchy as a list: newInstance packs the parent id, type, leaf
 * flag and page index into arguments, onCreate unpacks them, and initData asks IllNessPresenter
 * for the children. The presenter answers through showList or showError, which update the empty
 * view and the adapter built in initView. Tapping a file entry opens its web page; tapping any
 * other entry highlights it and posts a DrugCheckEvent so the hosting activity can add the next
 * level.
 */
package com.jalvonex.yaya.module.data.drug;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvonex.yaya.base.BaseFragment;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.event.DrugCheckEvent;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.model.DataEntity;
import com.jalvonex.yaya.module.data.contract.IllNessView;
import com.jalvonex.yaya.module.data.tom.IllNessPresenter;
import com.jalvonex.yaya.module.data.tom.WebDetailActivity;
import com.jalvonex.yaya.utils.EmptyViewUtils;
import com.jalvonex.yaya.widget.EmptyLayout;
import com.zhuanyeban.yaya.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DrugCheckFragment extends BaseFragment implements IllNessView {


    @BindView(R.id.recy_list)
    RecyclerView recyList;
    private String preId;
    private int type;
    private boolean leaf;
    private int pageNum;
    private DrugCheckAdapter adapter;
    private EmptyViewUtils emptyViewUtils;

    @SuppressLint("ValidFragment")
    public DrugCheckFragment() {
    }

    /**
     * Arguments go through a Bundle so they survive the system recreating the fragment; onCreate
     * reads them back with the same keys.
     */
    public static DrugCheckFragment newInstance(String preId, int type, boolean leaf, int pageNum) {
        Bundle bundle = new Bundle();
        bundle.putString("preId", preId);
        bundle.putInt("type", type);
        bundle.putBoolean("leaf", leaf);
        bundle.putInt("pageNum", pageNum);
        DrugCheckFragment fragment = new DrugCheckFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Retry asks for page 1 with a size of 20000, loading the whole level like initData.
     */
    private void retryLoad(View view) {
        IllNessPresenter presenter = (IllNessPresenter) getPresenter();
        presenter.getDataList(preId, type, leaf, 1, 20000);
    }

    public IllNessPresenter newPresenter() {
        return new IllNessPresenter();
    }

    /**
     * Keeps the EmptyViewUtils so showError and showList can change the empty view later; the
     * layout starts in its loading state and its error button reruns retryLoad.
     */
    public EmptyLayout createEmptyLayout(String msg) {
        emptyViewUtils = new EmptyViewUtils();
        EmptyLayout errorView = emptyViewUtils.initView(mContext, msg);
        errorView.setErrorButtonClickListener(view -> this.retryLoad(view));
        errorView.showLoading();
        return errorView;
    }

    @Override
    public void showError(HttpResponseException e) {
        // Relies on emptyViewUtils having been set by createEmptyLayout from initView; the HTTP
        // status is handed over to choose the empty view.
        emptyViewUtils.setEmptyView(e.getStatus());
    }

    @Override
    public void showList(List<DataEntity> data) {
        // The empty view is updated from the item count before the data replaces the adapter list,
        // so a zero-size result leaves the empty view showing.
        emptyViewUtils.setEmptyView(data.size());

        adapter.setNewData(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_data_normal_list;
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void initView() {
        adapter = new DrugCheckAdapter(new ArrayList());
        recyList.setLayoutManager(new LinearLayoutManager(getActivity()));

        recyList.setAdapter(adapter);
        adapter.setEmptyView(createEmptyLayout("暂无相关数据"));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The entity is fetched again from the adapter's current data for each field; file
                // entries never change the highlight or post an event.
                if (((DataEntity) DrugCheckFragment.this.adapter.getData().get(position)).isIsFile()) {

                    WebDetailActivity.newInstance(getActivity(), ((DataEntity) DrugCheckFragment.this.adapter.getData().get(position)).getId(), ((DataEntity) DrugCheckFragment.this.adapter.getData().get(position)).getHtmlPath(), ((DataEntity) DrugCheckFragment.this.adapter.getData().get(position)).getTitle(), type);
                } else {
                    // Highlight first, then post the event with this fragment's pageNum, which the
                    // activity uses to trim later pages before appending the child level.
                    DrugCheckFragment.this.adapter.setSelectedId(((DataEntity) DrugCheckFragment.this.adapter.getData().get(position)).getId());
                    EventBus.getDefault().post(new DrugCheckEvent(((DataEntity) DrugCheckFragment.this.adapter.getData().get(position)), pageNum));
                }
            }
        });
    }

    @Override
    public void initData() {
        IllNessPresenter presenter = (IllNessPresenter) getPresenter();
        // Page 1 with size 20000 asks for the whole level in one call; this fragment never
        // requests another page.
        presenter.getDataList(preId, type, leaf, 1, 20000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preId = getArguments().getString("preId");
        type = getArguments().getInt("type");
        leaf = getArguments().getBoolean("leaf");
        pageNum = getArguments().getInt("pageNum");
    }

}
