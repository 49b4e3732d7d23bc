/*
 * Base screen with two lists: first-level categories and the second-level items of the selected
 * category. Subclasses supply the data, the presenter and the toolbar title, and react to clicks
 * through the abstract methods. Once their data is loaded they call updataView, which builds both
 * adapters. Selecting another category moves the isSection flag, tells the subclass, and then
 * refills the second list from getItemData.
 */
package com.jalvonex.yaya.module.main.fragment.me.persion.section;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.base.BasePresenter;

import java.util.List;

import jx.doctor.R;

public abstract class SectionActivity<P extends BasePresenter> extends BaseActivity {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.list_frist)
    RecyclerView listFrist;
    @BindView(R.id.list_second)
    RecyclerView listSecond;
    protected ClassityAdapter classityAdapter, itemAdapter;
    protected List<MainCategoryEntity> classifyList;
    protected List<SecondCategoryEntity> itemList;

    @Override
    protected P createPresenter() {
        return getNewPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_section_new;
    }

    @Override
    protected void initView() {
        initToolBar(toolbar);
        setVisibility(toolbarBack, true);
        toolbarTitle.setText(getToolbarTitle());
    }

    @Override
    protected void initData() {

    }

    /**
     * Rebuilds both lists from scratch. It must run after the subclass's data is ready, because
     * the adapters wrap the lists returned at this moment.
     */
    protected void updataView() {
        classifyList = getClassIfyData();
        itemList = getItemData();
        listFrist.setLayoutManager(new LinearLayoutManager(this));
        listSecond.setLayoutManager(new LinearLayoutManager(this));
        classityAdapter = new ClassityAdapter(classifyList);
        listFrist.setAdapter(classityAdapter);
        classityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicking the category that is already selected does nothing.
                if (classityAdapter.getSectionPosition() != position) {
                    ((SectionEntity) classityAdapter.getData().get(position)).setSection(true);
                    ((SectionEntity) classityAdapter.getData().get(classityAdapter.getSectionPosition())).setSection(false);
                    // The flags are swapped and onClickMainItem sets the subclass's position
                    // before the redraw and updataSecondList, so getItemData already sees the new
                    // category.
                    onClickMainItem(position);
                    classityAdapter.notifyDataSetChanged();
                    updataSecondList();
                }
            }
        });
        itemAdapter = new ClassityAdapter(itemList);
        itemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                onClickSecondItem(position);
            }
        });
        listSecond.setAdapter(itemAdapter);
    }

    private void updataSecondList() {
        // Replaces the second list with the children of the newly chosen category.
        itemAdapter.setNewData(getItemData());
    }

    @OnClick(R.id.toolbar_back)
    public void onViewClicked() {
        onBackPressed();
    }

    public abstract String getToolbarTitle();

    public abstract P getNewPresenter();

    public abstract List<MainCategoryEntity> getClassIfyData();

    public abstract List<SecondCategoryEntity> getItemData();

    public abstract void onClickMainItem(int position);

    public abstract void onClickSecondItem(int position);

}
