/*
 * Hosts the drug-catalogue browser: a horizontal breadcrumb RecyclerView backed by
 * FileIndicatorAdapter sits above a content frame into which list fragments are swapped. The
 * shared indicators list holds one single-entry map per crumb, from title to fragment, and starts
 * with the root list under "请选择". Picking a non-leaf row from a list fragment adds a crumb with a
 * deeper NormalListFragment, and a leaf row adds one with a DrugDetailFragment. Back presses and
 * crumb taps drop crumbs again. The search bar is visible only while the root crumb alone remains,
 * and it opens the drug search screen.
 */
package com.jalvonex.yaya.module.data.drug;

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

import com.jalvonex.yaya.base.AbstracRecyclerAdapter;
import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.http.result.HttpResponseException;
import com.jalvonex.yaya.module.data.DataContract;
import com.jalvonex.yaya.model.DataEntity;
import com.jalvonex.yaya.module.data.OnItemClickCallback;
import com.jalvonex.yaya.module.data.search.DataSearchActivity;
import com.jalvonex.yaya.module.data.tom.NormalListFragment;
import com.jalvonex.yaya.module.data.tom.NormalPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jx.doctor.R;

/**
 * 数据--药品目录
 */
public class DrugActivity extends BaseActivity<NormalPresenter> implements DataContract.NomalListView,OnItemClickCallback {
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
     * Root list fragment; initData registers this activity as its callback and puts it into
     * layout_content.
     */
    private NormalListFragment initFragment;
    private FileIndicatorAdapter mFileAdapter;
    /**
     * One map per breadcrumb, each holding a single title-to-fragment entry; the adapter receives
     * this list, and the activity reads its size after each adapter call to set the search bar.
     */
    private List<Map<String, Fragment>> indicators;

    @Override
    protected NormalPresenter createPresenter() {
        return new NormalPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_drug;
    }

    @Override
    protected void initView() {
        initToolBar(toolbar);
        setVisibility(toolbarBack, true);
        toolbarTitle.setText("药品目录");
        tvHint.setHint("药品通用名/商品名或批准文号");
        indicators = new ArrayList<>();
        Map<String, Fragment> map = new HashMap<>();
        // Type 2 selects the drug catalogue, the same value passed for deeper levels, to the
        // detail list and to the search screen.
        initFragment = NormalListFragment.newInstance("", 2,false,1,20);
        map.put("请选择", initFragment);
        indicators.add(map);
        mFileAdapter = new FileIndicatorAdapter(this, indicators, getSupportFragmentManager(), R.id.layout_content);
        mFileAdapter.setOnItemClickListener(new AbstracRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                // Hands the tapped position to the adapter to drop crumbs; afterwards the search
                // bar shows only if a single crumb is left.
                mFileAdapter.deletePostionToMax(position);
                setVisibility(search, indicators.size() == 1);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recy.setLayoutManager(manager);
        recy.setAdapter(mFileAdapter);

    }


    @Override
    protected void initData() {
        // The callback is set here rather than at construction, and each deeper list fragment made
        // in onItemClickCallback gets it the same way before it is added.
        initFragment.setOnItemClickCallback(this);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_content, initFragment)
                .commit();
    }

    @OnClick({R.id.toolbar_back,  R.id.search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.search:
                DataSearchActivity.newInstance(this, 2);//药品
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (indicators.size() > 1) {
            // Removes the second-to-last entry; with three crumbs that is index 1, leaving two, so
            // the search bar stays hidden.
            mFileAdapter.deletePostion(indicators.size()-2);
            if (indicators.size() == 1) {
                setVisibility(search, true);
            } else {
                setVisibility(search, false);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onNetSuccess(List<DataEntity> data) {

    }

    @Override
    public void onError(HttpResponseException response) {

    }

    @Override
    public void onItemClickCallback(DataEntity entity, int type) {
        // Non-leaf rows open another list level; leaf rows open the detail list, which gets no
        // callback because it opens its rows itself.
        if (!entity.isLeaf()){
            NormalListFragment listFragment = NormalListFragment.newInstance(entity.getId(), 2,entity.isLeaf(),1,20);
            listFragment.setOnItemClickCallback(this);
            Map<String, Fragment> fragmentMap = new HashMap<>();
            fragmentMap.put(entity.getTitle(), listFragment);
            // The index passed is size minus one, in front of the last entry; the adapter's binder
            // shows the fragment of the second-to-last entry once there are several.
            mFileAdapter.addItem(fragmentMap, indicators.size() - 1);// 在已有的 Fragment集合里进行添加
        }else {
            DrugDetailFragment detailFragment = DrugDetailFragment.newInstance(entity.getId(), 2,entity.isLeaf(),1,20);
            Map<String, Fragment> fragmentMap = new HashMap<>();
            fragmentMap.put(entity.getTitle(), detailFragment);
            mFileAdapter.addItem(fragmentMap, indicators.size()-1);
        }

        if (indicators.size() > 1) {
            setVisibility(search, false);
        } else {
            setVisibility(search, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (indicators!=null){
            indicators= null;
        }
    }
}
