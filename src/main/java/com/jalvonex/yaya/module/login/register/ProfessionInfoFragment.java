/*
 * Shows one level of a SpecialtyEntity picker as a list. onCreate reads the id, page number and
 * optional title from the arguments. initData then passes the page number and title to
 * ProfessionInfoPresenter and starts a load, and the presenter answers through showData or
 * showEmptyView. Page numbers below 2 load the root list, and any other number loads the sub-list
 * for resultId. Tapping a row highlights it and reports the entity and page number to the listener
 * set through setListener.
 */
package com.jalvonex.yaya.module.login.register;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvonex.yaya.base.BaseFragment;
import com.jalvonex.yaya.model.SpecialtyEntity;
import com.jalvonex.yaya.utils.EmptyViewUtils;
import com.jalvonex.yaya.widget.EmptyLayout;
import com.zhuanyeban.yaya.R;

import java.util.ArrayList;
import java.util.List;

public class ProfessionInfoFragment extends BaseFragment implements ProfessionContract.ProfessionView {


    @BindView(R.id.recy_list)
    RecyclerView recyList;

    private ProfessionInfoAdapter adapter;

    private EmptyViewUtils emptyViewUtils;

    private OnProfessionSelectListener listener;

    /**
     * Id of the parent item whose children are loaded when pageNum is 2 or more.
     */
    private int resultId;
    /**
     * Level of this page; it is also passed back to the listener so the host knows which level a
     * selection came from.
     */
    private int pageNum;

    private String perTitle = "";

    /**
     * Build instances through newInstance or newInstanceWithTitle so the arguments read in
     * onCreate are set; public so the framework can rebuild the page when its host is recreated.
     */
    @SuppressLint("ValidFragment")
    public ProfessionInfoFragment() {
        super();
    }

    /**
     * Puts no perTitle into the arguments, so onCreate's getString returns null for it and
     * overwrites the empty default.
     */
    public static ProfessionInfoFragment newInstance(int resultId,int pageNum) {
        Bundle args = new Bundle();
        args.putInt("resultedId",resultId);
        args.putInt("pageNum",pageNum);
        ProfessionInfoFragment fragment = new ProfessionInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static ProfessionInfoFragment newInstanceWithTitle(int resultId,int pageNum,String title) {
        Bundle args = new Bundle();
        args.putInt("resultedId",resultId);
        args.putInt("pageNum",pageNum);
        args.putString("perTitle",title);
        ProfessionInfoFragment fragment = new ProfessionInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_data_normal_list;
    }

    @Override
    public ProfessionInfoPresenter createPresenter() {
        return new ProfessionInfoPresenter();
    }

    @Override
    public void initView() {
        adapter = new ProfessionInfoAdapter(new ArrayList<>());
        recyList.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyList.setAdapter(adapter);
        // The empty view starts in its loading state and changes through showEmptyView once the
        // presenter reports.
        adapter.setEmptyView(initEmptyLayout("暂无相关数据"));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Without a listener a tap does nothing, not even the highlight.
                if (listener != null) {
                    // The highlight is set first, then the entity at the same position is passed
                    // on with this page's level.
                    ProfessionInfoFragment.this.adapter.setSelectedTitle(ProfessionInfoFragment.this.adapter.getData().get(position).getTitle());
                    listener.onProfessionSelected(ProfessionInfoFragment.this.adapter.getItem(position),pageNum);
                }
            }
        });

    }

    /**
     * The retry button on the error view repeats the same root-or-sub-list choice that initData
     * made.
     */
    private void onRetryClick(View view) {
        loadData();
    }

    @Override
    public void initData() {
        ((ProfessionInfoPresenter) getPresenter()).setPageNum(pageNum);
        ((ProfessionInfoPresenter) getPresenter()).setPerTitle(perTitle);
        loadData();
    }

    private void loadData() {
        // Example: newInstance(5, 1) loads the root list and ignores the id 5, while
        // newInstance(5, 2) loads the children of id 5.
        if(pageNum<2){
            ((ProfessionInfoPresenter) getPresenter()).loadRootList();
            return;
        }
        ((ProfessionInfoPresenter) getPresenter()).loadSubList(resultId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key "resultedId" must match the spelling used in both factory methods.
        resultId=getArguments().getInt("resultedId");
        pageNum = getArguments().getInt("pageNum");
        perTitle = getArguments().getString("perTitle");
    }

    /**
     * 初始化加载View
     */
    public EmptyLayout initEmptyLayout(String content) {
        // Replaces emptyViewUtils, which showEmptyView uses, so this must run before the presenter
        // reports a state.
        emptyViewUtils = new EmptyViewUtils();
        EmptyLayout emptyLayout = emptyViewUtils.initView(mContext, content);
        emptyLayout.setErrorButtonClickListener(v -> onRetryClick(v));
        emptyLayout.showLoading();
        return emptyLayout;
    }

    @Override
    public void showEmptyView(int state) {
        emptyViewUtils.setEmptyView(state);
    }

    public void setListener(OnProfessionSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void showData(Object obj) {
        // The cast only checks that obj is a List; a wrong element type fails later, when rows are
        // bound and getTitle is called.
        adapter.setNewData((List<SpecialtyEntity>) obj);
    }


    public interface OnProfessionSelectListener {

        /**
         * 专业方向选择回调
         *
         * @param selectData 选择的数据
         * @param pageNum    当前选择的table
         */
        void onProfessionSelected(SpecialtyEntity selectData, int pageNum);
    }

}
