/*
 * Shows the slides of one course in a two-column grid and returns the tapped slide's position to
 * the screen that started it. initView reads the course from the "bean" intent extra and fills the
 * list adapter with its details. A tap finishes the activity with result code 202 and a "page"
 * extra. No presenter is created, and initData does nothing.
 */
package com.jalvonex.yaya.module.meeting;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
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
import com.jalvonex.yaya.model.MeetDetailEntity;

import jx.doctor.R;

public class PPTDetailActivity extends BaseActivity {

    @BindView(R.id.ppt_list)
    RecyclerView pptList;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private MeetDetailEntity.CourseBean courseBean;
    private PPTDetailListAdapter adapter;
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ppt_detail;
    }

    @Override
    protected void initView() {
        initToolBar(toolbar);
        setVisibility(toolbarBack, true);
        toolbarTitle.setText("YaYa专家讲堂");
        // The cast and the getDetails() call below assume the starter put a CourseBean under
        // "bean"; without it courseBean is null and the next line throws.
        courseBean = (MeetDetailEntity.CourseBean) getIntent().getSerializableExtra("bean");
        adapter = new PPTDetailListAdapter(courseBean.getDetails());
        pptList.setLayoutManager(new GridLayoutManager(this, 2));
        pptList.setAdapter(adapter);
        pptList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // left column gets its gap on the right, right column on the left
                if (parent.getChildAdapterPosition(view) % 2 == 0) {
                    outRect.right = 7;
                    outRect.top = 7;
                    outRect.bottom = 7;
                } else {
                    outRect.left = 7;
                    outRect.top = 7;
                    outRect.bottom = 7;
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is the adapter index, so tapping the first slide returns page 0.
                setResult(202, new Intent().putExtra("page", position));
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.toolbar_back)
    public void onViewClicked() {
        onBackPressed();
    }
}
