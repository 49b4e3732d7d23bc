/*
 * Shows a drill-down browser over a tree of list entries: a horizontal strip of breadcrumb
 * indicators sits above a content frame that holds one list fragment per level. Each indicator is
 * a single-entry map from a title to its fragment. These maps live in the indicators list, which
 * the FileIndicatorAdapter is also given, and the code here reads indicators.size() right after
 * the adapter's add and delete calls. Taps on folder entries arrive through onItemClickCallback
 * and push a new level, while the back key and indicator taps pop levels. The search bar is passed
 * true only while a single level remains.
 */
package com.jalvonex.yaya.module.data.clinical;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.jalvonex.yaya.base.AbstracRecyclerAdapter;
import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.module.data.DataContract;
import com.jalvonex.yaya.model.DataEntity;
import com.jalvonex.yaya.module.data.OnItemClickCallback;
import com.jalvonex.yaya.module.data.drug.FileIndicatorAdapter;
import com.jalvonex.yaya.module.data.search.DataSearchActivity;
import com.jalvonex.yaya.module.data.tom.NormalListFragment;
import com.jalvonex.yaya.module.data.tom.NormalPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jx.doctor.R;

public class ClinicalActivity extends BaseActivity<NormalPresenter> implements DataContract.NomalListView, OnItemClickCallback {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.search)
    LinearLayout search;
    @BindView(R.id.recy)
    RecyclerView recy;

    @BindView(R.id.layout_content)
    FrameLayout layoutContent;
    @BindView(R.id.tv_hint)
    TextView tvHint;

    /**
     * Root-level fragment, created in initView and attached in initData, so initView must have run
     * before initData.
     */
    private NormalListFragment initFragment;
    private FileIndicatorAdapter mFileAdapter;
    private List<Map<String,Fragment>> indicators;

    @Override
    protected void initView() {
        initToolBar(toolbar);
        setVisibility(toolbarBack,true);
        toolbarTitle.setText("临床指南");
        tvHint.setHint("搜索症状/疾病关键词");
        // The list starts with exactly one entry, the root, so a size of 1 means the user is at
        // the top level.
        indicators = new ArrayList<>();
        Map<String,Fragment> map = new HashMap<>();
        // Root request: empty parent id, type 3 (the same type the search screen is opened with),
        // not a leaf, page 1 with 20 items per page.
        initFragment = NormalListFragment.newInstance("",3,false,1,20);
        map.put("请选择",initFragment);
        indicators.add(map);
        mFileAdapter = new FileIndicatorAdapter(this,indicators,getSupportFragmentManager(),R.id.layout_content);
        mFileAdapter.setOnItemClickListener(new AbstracRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                // Tapping an indicator hands its position to the adapter, then search visibility
                // is worked out again from the list size the adapter leaves behind.
                mFileAdapter.deletePostionToMax(position);
                setVisibility(search,indicators.size()==1);
            }
        });
        // A horizontal layout lays the indicators out left to right like a path.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recy.setLayoutManager(manager);
        recy.setAdapter(mFileAdapter);

    }

    @Override
    protected void initData() {
        initFragment.setOnItemClickCallback(this);
        // replace rather than add, so the root fragment is the only one in layout_content when the
        // screen opens.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_content,initFragment).commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_drug;
    }

    @Override
    protected NormalPresenter createPresenter() {
        return new NormalPresenter();
    }

    @OnClick({R.id.toolbar_back, R.id.search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search:
                // Opens search with type 3, matching the type used for every list level here.
                DataSearchActivity.newInstance(this,3);
                break;
            case R.id.toolbar_back:
                // The toolbar arrow goes through onBackPressed, so it pops one level before it
                // would ever close the screen.
                onBackPressed();
                break;
        }
    }

    @Override
    public void onNetSuccess(List<DataEntity> result) {

    }

    @Override
    public void onBackPressed() {
        // With more than one level, size()-2 is the parent of the current level: with three
        // entries [root, A, B] the adapter is given index 1. Only at the root does back fall
        // through and close the activity.
        if(indicators.size()>1){
            mFileAdapter.deletePostion(indicators.size()-2);
            if(indicators.size()==1){
                setVisibility(search,true);
            }else {
                setVisibility(search,false);
            }
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onError(HttpResponseException e) {

    }

    @Override
    public void onItemClickCallback(DataEntity entity, int type) {
        // Three cases by the entity's flags: a non-file that is not a leaf pushes another
        // NormalListFragment, a non-file leaf pushes a DownLoadFragment listing its files, and a
        // file entry is only logged.
        if(!entity.isIsFile()&&!entity.isLeaf()){
            //目录
            NormalListFragment fragment = NormalListFragment.newInstance(entity.getId(),3,entity.isLeaf(),1,20);
            fragment.setOnItemClickCallback(this);
            Map<String,Fragment> map = new HashMap<>();
            map.put(entity.getTitle(),fragment);
            // The entity title becomes the indicator label, and the current last index is passed
            // along with the new entry.
            mFileAdapter.addItem(map,indicators.size()-1);
        }else if(!entity.isIsFile()&&entity.isLeaf()){
            //文件列表
            DownLoadFragment fragment = DownLoadFragment.newInstance(entity.getId(),3,entity.isLeaf(),1,20);
            fragment.setOnItemClickCallback(this);
            Map<String,Fragment> map = new HashMap<>();
            map.put(entity.getTitle(),fragment);
            mFileAdapter.addItem(map,indicators.size()-1);
        }else {
            LogUtils.d("尝试打开");
        }
        // Worked out after every tap, even in the file case that added nothing, so true is passed
        // only when the root is the sole level.
        if(indicators.size()>1){
            setVisibility(search,false);
       }else {
            setVisibility(search,true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the field after the base class has done its own teardown.
        if(indicators!=null){
            indicators = null;
        }
    }
}
