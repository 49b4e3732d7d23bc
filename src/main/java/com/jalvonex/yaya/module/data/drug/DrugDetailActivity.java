/*
 * Hosts a drill-down browser for drugs: a horizontal list of level titles sits above a pager of
 * DrugCheckFragments, one per level. initView starts with a single fragment for the id from the
 * intent, and each DrugCheckEvent from a fragment trims both lists back to the tapped level and
 * appends a fragment for the chosen entry. The indicator adapter and the pager adapter are changed
 * together so title i labels page i; selectedPos holds the index of the newest page.
 */
package com.jalvonex.yaya.module.data.drug;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.Toolbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.base.FragmentListAdapter;
import com.jalvonex.yaya.event.DrugCheckEvent;
import com.jalvonex.yaya.model.DataEntity;
import com.jalvonex.yaya.module.data.search.DataSearchActivity;
import com.jalvonex.yaya.widget.EnableScrollViewPager;
import com.zhuanyeban.yaya.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class DrugDetailActivity extends BaseActivity {

    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.toolbar_rightBtn)
    ImageView toolbarRightBtn;
    @BindView(R.id.vp)
    EnableScrollViewPager vp;

    private String title;
    private String id;
    /**
     * Defaults to true when the intent omits the extra; it becomes the leaf flag of the first
     * fragment.
     */
    private boolean isFile = true;
    /**
     * Index of the newest page; it is 0 while only the first fragment exists.
     */
    private int selectedPos = 0;
    private FragmentListAdapter pagerAdapter;

    private FileIndicatorAdapter indicatorAdapter;
    private List<String> titles;
    private List<Fragment> fragments;


    public static void start(Context context, String name, String id, boolean isFile) {
        context.startActivity(new Intent(context, DrugDetailActivity.class)
                .putExtra("title", name)
                .putExtra("id", id)
                .putExtra("file", isFile));

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_drug;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }


    @Override
    protected void initView() {
        this.title = getIntent().getStringExtra("title");
        this.id = getIntent().getStringExtra("id");
        this.isFile = getIntent().getBooleanExtra("file", true);

        initToolBar(toolbar);
        setVisibility(toolbarRightBtn, true);
        toolbarRightBtn.setImageResource(R.drawable.ic_nav_search);
        toolbarTitle.setText(title);

        setVisibility(toolbarBack, true);

        titles = new ArrayList<>();
        // Placeholder title for the first page, so titles and fragments both start with one entry.
        titles.add("请选择");
        indicatorAdapter = new FileIndicatorAdapter(titles);
        indicatorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Tapping a title only switches pages; later pages are kept.
                indicatorAdapter.setSelected(i);
                vp.setCurrentItem(i);
            }
        });
        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(LinearLayoutManager.HORIZONTAL);
        recy.setLayoutManager(layout);
        recy.setAdapter(indicatorAdapter);

        fragments = new ArrayList<>();
        // Type 2 is passed here, to every later fragment and to the search screen.
        fragments.add(DrugCheckFragment.newInstance(id, 2, isFile, selectedPos));
        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        vp.setAdapter(pagerAdapter);
        indicatorAdapter.setSelected(0);

    }

    @Override
    protected void initData() {
    }


    @OnClick({R.id.toolbar_back, R.id.toolbar_rightBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.toolbar_rightBtn:
                DataSearchActivity.newInstance(this, 2);
                break;
        }
    }


    @Subscribe
    public void ondrugItemCheck(DrugCheckEvent event) {
        DataEntity item = event.entity;
        // Example: with pages 0 to 2 open, selectedPos is 2; a tap on page 0 gives pageNum 0, so
        // both adapters get removeAfter(0), selectedPos becomes 1, and the pager and indicator
        // move to index 1. A tap on the newest page, where pageNum equals selectedPos, skips the
        // removal and only appends.
        if (selectedPos != event.pageNum) {
            indicatorAdapter.removeAfter(event.pageNum);
            pagerAdapter.removeAfter(event.pageNum);
        }
        selectedPos = event.pageNum + 1;
        indicatorAdapter.addTitle(item.getTitle());
        // The child fragment gets selectedPos as its pageNum, so its own taps report this page's
        // index.
        pagerAdapter.addFragment(DrugCheckFragment.newInstance(item.getId(), 2, item.isLeaf(), selectedPos));
        vp.setCurrentItem(selectedPos);
        recy.smoothScrollToPosition(selectedPos);
    }

}
