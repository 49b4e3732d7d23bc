/*
 * Shows one clinical guideline category, using the preId, title and leaf flag passed in by start.
 * For a leaf, a DownLoadFragment for preId goes straight into layout_content. Otherwise
 * loadCategory fetches the child entries, shows them in a three-column MenuAdapter grid inside
 * layoutDialog, and loads the first child's fragment. Picking another child hides the grid, moves
 * the highlight and swaps the fragment. The level, page and pageSize fields are passed unchanged
 * into every request and every fragment.
 */
package com.jalvonex.yaya.module.data.clinical;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v7.widget.Toolbar;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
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
import com.jalvonex.yaya.model.DataEntity;
import com.jalvonex.yaya.module.data.search.DataSearchActivity;
import com.jalvonex.yaya.utils.SnackbarUtils;
import com.zhuanyeban.yaya.R;

import java.util.List;

public class ClinicalDetailActivity extends BaseActivity {


    /**
     * level is fixed at 3 for category requests, for fragments and for the search screen. page and
     * pageSize are set to 1 and 20 and are never changed in this class.
     */
    private int level = 3;
    private int page = 1;
    private int pageSize = 20;

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.layout_content)
    FrameLayout layoutContent;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_change)
    TextView tvChange;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.layout_dialog)
    LinearLayout layoutDialog;

    /**
     * Stays null until a category load succeeds with at least one entry.
     */
    private MenuAdapter menuAdapter;
    private List<DataEntity> entities;
    @BindView(R.id.toolbar_rightBtn)
    ImageView toolbarRightBtn;
    private String preId;
    private String title;
    private boolean leaf;
    private boolean userSelected = false;
    @BindView(R.id.layout_classify)
    ConstraintLayout layoutClassify;


    /**
     * Puts preId, leaf and title into the Intent under the keys that initView reads back, so those
     * names must match in both places.
     */
    public static void start(Context context, String title, String preId, boolean leaf) {
        context.startActivity(new Intent(context, ClinicalDetailActivity.class)
                .putExtra("preId", preId)
                .putExtra("leaf", leaf)
                .putExtra("title", title));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_clinical_detail;
    }

    /**
     * Returns null, so this screen runs without a presenter.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        preId = getIntent().getStringExtra("preId");
        title = getIntent().getStringExtra("title");
        // If the leaf extra is missing it defaults to false, which sends initData down the
        // category-loading branch.
        leaf = getIntent().getBooleanExtra("leaf", false);
        initToolBar(toolbar);
        setVisibility(toolbarBack, true);
        setVisibility(toolbarRightBtn, true);
        toolbarRightBtn.setImageResource(R.drawable.ic_nav_search);
        toolbarTitle.setText("临床指南");
        toolbarTitle.setText(title);
    }

    /**
     * A leaf has no children, so the selector area layoutClassify is hidden and the fragment is
     * built from preId. A non-leaf needs its children loaded first.
     */
    @Override
    protected void initData() {
        if (!leaf) {
            loadCategory(preId, level, leaf, page, pageSize);
        } else {
            tvTitle.setText(title);
            layoutClassify.setVisibility(View.GONE);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.layout_content, DownLoadFragment.newInstance(preId, level, leaf, page, pageSize))
                    .commit();
        }
    }


    /**
     * tv_change opens and closes the selector overlay. A tap on the overlay closes it. The search
     * button opens DataSearchActivity with the same level, 3.
     */
    @OnClick({R.id.toolbar_back, R.id.tv_change, R.id.layout_dialog, R.id.toolbar_rightBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.tv_change:
                if (layoutDialog.getVisibility() == View.VISIBLE) {
                    layoutDialog.setVisibility(View.GONE);
                } else {
                    layoutDialog.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.layout_dialog:
                layoutDialog.setVisibility(View.GONE);
                break;
            case R.id.toolbar_rightBtn:
                DataSearchActivity.newInstance(ClinicalDetailActivity.this,3);
                break;
        }
    }

    /**
     * The request is bound to the screen's lifecycle through bindLifecycle. ResultTransformer
     * turns the response into a list for onSuccess, and failures arrive as HttpResponseException
     * in onFailed.
     */
    public void loadCategory(String id, int level, boolean leaf, int page, int pageSize) {
        HttpClient.getApiService().getDataCategory(id, level, leaf, page, pageSize)
                .compose(bindLifecycle())
                .compose(ResultTransformer.transformer())
                .subscribe(new BaseObserver<List<DataEntity>>() {
                    // An empty response leaves the menu and content blank, and a null list
                    // throws NullPointerException. The first entry is preselected and shown before
                    // the user chooses anything.
                    protected void showEntities(List<DataEntity> entities) {
                        ClinicalDetailActivity.this.entities = entities;
                        if (entities.isEmpty()) {
                            return;
                        }
                        DataEntity defaultEntity = ClinicalDetailActivity.this.entities.get(0);
                        tvTitle.setText(defaultEntity.getTitle());
                        menuAdapter = new MenuAdapter(entities);
                        // Highlights the first entry so the menu matches the fragment loaded at
                        // the end of this method.
                        menuAdapter.setSelectedId(defaultEntity.getId());
                        menuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                userSelected = true;
                                layoutDialog.setVisibility(View.GONE);
                                DataEntity item = menuAdapter.getItem(position);
                                menuAdapter.setSelectedId(item.getId());
                                tvTitle.setText(item.getTitle());
                                // The highlight is read from the adapter's selectedId during
                                // binding, so the whole list is redrawn to move it from the old
                                // entry to the new one.
                                menuAdapter.notifyDataSetChanged();
                                getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.layout_content, DownLoadFragment.newInstance(item.getId(), level, item.isLeaf(), page, pageSize))
                                        .commit();
                            }
                        });
                        // The grid uses three columns. The layout manager and adapter are set
                        // again on every successful load.
                        recyclerView.setLayoutManager(new GridLayoutManager(ClinicalDetailActivity.this, 3));
                        recyclerView.setAdapter(menuAdapter);
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.layout_content, DownLoadFragment.newInstance(defaultEntity.getId(), level, defaultEntity.isLeaf(), page, pageSize))
                                .commit();
                    }

                    @Override
                    protected void onFailed(HttpResponseException e) {
                        super.onFailed(e);
                        SnackbarUtils.snackShort(toolbar, e.getLocalizedMessage());
                    }

                    @Override
                    protected void onSuccess(List<DataEntity> entities) {
                        showEntities(entities);
                    }
                });
    }

}
