/*
 * Shows UnitNumList entries from getPublicAccountSubscribe as an alphabetically grouped list, with
 * a side index bar and a floating group header. initData asks the presenter for the data.
 * onSuccess regroups the result with convertSortList into header rows and content rows, refills
 * the mList it shares with the adapter, loads the index-bar keys and resets the floating header.
 * Index-bar taps scroll to the first row whose alpha matches. The scroll listener keeps the
 * floating header on the group of the top visible row and slides it up as the next header arrives.
 * A UnitNumEvent or the error view's button reloads the list.
 */
package com.jalvonex.yaya.module.unitnum;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.event.UnitNumEvent;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.model.UnitNumList;
import com.jalvonex.yaya.module.data.search.MeetSearchActivity;
import com.jalvonex.yaya.utils.ActivityLaunchUtils;
import com.jalvonex.yaya.utils.NetworkUtils;
import com.jalvonex.yaya.widget.EmptyLayout;
import com.jalvonex.yaya.widget.IndexBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jx.doctor.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 单位号列表
 */
public class UnitNumListActivity extends BaseActivity<UnitNumPresenter> implements UnitNumContract.View {
    @BindView(R.id.toolbar_back)

    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)

    TextView toolbarTitle;
    @BindView(R.id.toolbar_rightBtn)

    ImageView toolbarRightBtn;
    @BindView(R.id.toolbar)

    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_index)
    TextView tvFlowIndex;
    @BindView(R.id.ll_index)
    LinearLayout vFlow;
    @BindView(R.id.indexBar)
    IndexBar mIndexBar;
    @BindView(R.id.tv_toast)
    TextView tvToast;
    @BindView(R.id.emptyView)
    EmptyLayout mEmptyView;
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place, and the
     * adapter sees the new rows after notifyDataSetChanged.
     */
    private List<UnitNumList> mList= new ArrayList<>();

    private UnitNumListAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    private RecyclerView.OnScrollListener mFlowScrollListener;

    @Override
    protected UnitNumPresenter createPresenter() {
        return new UnitNumPresenter();
    }

    @Override
    protected void initView() {

        initToolBar(toolbar);
        toolbarTitle.setText("单位号");
        setVisibility(toolbarBack, true);
        toolbarBack.setOnClickListener(view -> finish());

        setToolBarImageView(toolbarRightBtn, R.drawable.nav_bar_ic_add);
        toolbarRightBtn.setOnClickListener(view -> {
            ActivityLaunchUtils.startActivity(UnitNumListActivity.this, MeetSearchActivity.class);
        });


        initRecyclerView();
        initIndexBar();

    }





    @Override
    protected void initData() {
       // initEmptyView shows an error straight away when offline, but the request below is still
       // sent.
       initEmptyView();
        getPresenter().getPublicAccountSubscribe();
    }


    private void initRecyclerView() {
        layoutManager=new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter=new UnitNumListAdapter(this,mList);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initIndexBar() {
        mIndexBar.setSelectedIndexTextView(tvToast);
        mIndexBar.setOnIndexChangedListener(new IndexBar.OnIndexChangedListener() {
            @Override
            public void onIndexChanged(String s) {
                // This is a linear search over all rows. The first match for a key is its header
                // row, because convertSortList puts the header before the group's items, so the
                // jump lands on the header with zero offset. A key with no row leaves the list
                // where it is.
                for (int i=0;i<mList.size();i++){
                    if (s.equals(mList.get(i).getAlpha())){
                        layoutManager.scrollToPositionWithOffset(i,0);
                        return;
                    }
                }
            }
        });
    }


    private void initFlowIndex() {
        // The old listener is removed first so that each reload does not stack another listener on
        // the RecyclerView.
        if (mFlowScrollListener!=null){
            mRecyclerView.removeOnScrollListener(mFlowScrollListener);
        }
        mFlowScrollListener=new mScrollListener();
        mRecyclerView.addOnScrollListener(mFlowScrollListener);
        if (mList.size()>0){
            // Row 0 is the first group's header row, so the floating header starts with the first
            // key; an empty list hides it instead.
            tvFlowIndex.setText(mList.get(0).getAlpha());
            vFlow.setVisibility(View.VISIBLE);
        } else {
            vFlow.setVisibility(View.GONE);
        }
    }

    /**
     * Its state lives in each new instance, so after a reload mCurrentPosition is -1 again and the
     * next scroll rewrites the header text.
     */
    private class mScrollListener extends RecyclerView.OnScrollListener {
        private int mFlowHeight;
        private int mCurrentPosition=-1;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // The height is read only on scroll-state changes, so until the first one it is 0 and
            // the header moves only once the next row's top reaches 0.
            mFlowHeight = vFlow.getMeasuredHeight();
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int firstItem=layoutManager.findFirstVisibleItemPosition();
            View nextView=layoutManager.findViewByPosition(firstItem+1);
            if(nextView!=null){
                // push the floating header up when the next group header reaches it
                if(nextView.getTop()<=mFlowHeight&&isItem(firstItem+1)){
                    // Example: with a 40px header and the next header row's top at 25, Y becomes
                    // -15, so the floating header sits just above the arriving one.
                    vFlow.setY(nextView.getTop()-mFlowHeight);
                }else{
                    vFlow.setY(0);
                }
            }
            // Text is rewritten only when the first visible position changes. NO_POSITION (an
            // empty or unlaid-out list) is skipped.
            if(mCurrentPosition!=firstItem&&firstItem!=RecyclerView.NO_POSITION){
                mCurrentPosition=firstItem;
                String alpha=mList.get(mCurrentPosition).getAlpha();
                // The same normalisation as convertSortList, so a content row with a lowercase or
                // empty alpha shows its group's key.
                tvFlowIndex.setText(TextUtils.isEmpty(alpha) ? "#" : alpha.toUpperCase());
            }
        }

        private boolean isItem(int pos){
            // True when the row at pos is a group header (VIEW_INDEX) rather than a content row.
            return mAdapter.getItemViewType(pos)== UnitNumListAdapter.VIEW_INDEX;
        }
    }

    /**
     * 分组排序
     */
    public Map<String,Object> convertSortList(List<UnitNumList> list) {
        // Buckets by normalised key: an empty alpha goes to "#" and others are upper-cased, so "b"
        // and "B" share bucket "B".
        Map<String, List<UnitNumList>> map = new HashMap<>();
        String name;
        for (UnitNumList bean :
                list) {
            name = TextUtils.isEmpty(bean.getAlpha()) ? "#" : bean.getAlpha().toUpperCase();
            if (map.containsKey(name)) {
                map.get(name).add(bean);
            } else {
                List<UnitNumList> newList = new ArrayList<>();
                newList.add(bean);
                map.put(name, newList);
            }
        }
        Object[] keys = map.keySet().toArray();
        // Keys sort in natural String order, so "#" (char 35) comes before "A" to "Z".
        Arrays.sort(keys);
        List<UnitNumList> sortList = new ArrayList<>();
        for (Object k :
                keys) {
            // Each group becomes one header row followed by its items in input order. Example:
            // alphas b, a, B give A-header, a, B-header, b, B.
            sortList.add(getIndexItem(k.toString()));
            sortList.addAll(map.get(k.toString()));
        }
        // The result has two entries: "sortList" (the List of rows) and "keys" (the sorted
        // Object[]). onSuccess casts them back by these names.
        Map<String, Object> m = new HashMap<>();
        m.put("sortList", sortList);
        m.put("keys", keys);
        return m;
    }

    /**
     * 列表封装成分组表item
     *
     * @param key 用于定位的key
     */
    private UnitNumList getIndexItem(String key) {
        // A header row carries only the key as alpha plus the isIndex flag, which the adapter
        // reads to pick the header layout.
        UnitNumList bean = new UnitNumList();
        bean.setAlpha(key);
        bean.setIndex(true);
        return bean;
    }


    @Override
    public void onSuccess(Object entity) {
        // entity must be a non-null List of UnitNumList, as the presenter passes.
        List<UnitNumList> list= (List<UnitNumList>) entity;
        // An empty result still runs the rest, clearing the rows and the index bar so that stale
        // data disappears.
        if (list.size()==0){
            mEmptyView.showEmpty();

        }else {
            mEmptyView.hide();
        }
        Map<String, Object> m=convertSortList(list);
        mList.clear();
        List<UnitNumList> sortList= (List<UnitNumList>) m.get("sortList");
        mList.addAll(sortList);
        Object[] key=(Object[])m.get("keys");
        // The keys are copied into a String[] because setIndexs takes strings, not the Object[]
        // from the map.
        String[] keyStr=new String[key.length];
        for (int i=0;i<key.length;i++){
            keyStr[i]=key[i].toString();
        }
        mIndexBar.setIndexs(keyStr);
        mAdapter.notifyDataSetChanged();
        // This runs after the data change so the floating header reads the new first row.
        initFlowIndex();
    }

    @Override
    public void onError(HttpResponseException e) {
        mEmptyView.showError();
    }

    private void initEmptyView(){
        mEmptyView.setEmptyMessage("暂无关注单位号");
        // Retry calls initData, which resets this view and sends the request again.
        mEmptyView.setErrorButtonClickListener(view -> initData());
        mEmptyView.showLoading();
        // The loading state is replaced at once: an error when offline, otherwise the view is
        // hidden while the request runs.
        if (!NetworkUtils.isConnected()){
            mEmptyView.showError();
        }else {
            mEmptyView.hide();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnitNumEvent(UnitNumEvent event) {
        getPresenter().getPublicAccountSubscribe();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_unitnum_list;
    }
}
