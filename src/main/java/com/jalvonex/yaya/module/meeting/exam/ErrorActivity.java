/*
 * Shows the questions of one exam paper, passed in the intent, as pages of a ViewPager for review,
 * with previous and next controls and a page indicator. initView builds one fragment per single-
 * or multiple-choice question, or shows a placeholder layout when the paper has no questions. Page
 * changes update the indicator and call reviewPointerLayout, which hides the previous or next
 * control at either end. No presenter is used and the timer is hidden.
 */
package com.jalvonex.yaya.module.meeting.exam;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalvonex.yaya.base.BaseActivity;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.model.ExamSubjectEntity;

import java.util.ArrayList;
import java.util.List;

import jx.doctor.R;

public class ErrorActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.viewpage)
    ViewPager viewpager;
    @BindView(R.id.iv_card)
    AppCompatImageView ivCard;
    @BindView(R.id.tv_card)
    TextView tvCard;
    @BindView(R.id.lt_card)
    LinearLayout ltCard;
    @BindView(R.id.tv_timer)
    TextView tvTimer;
    @BindView(R.id.tv_indicator)
    TextView tvIndicator;
    @BindView(R.id.lt_next)
    LinearLayout ltNext;
    @BindView(R.id.toolbar_back)
    ImageView toolbarBack;
    @BindView(R.id.toolbar_right)
    TextView toolbarRight;
    @BindView(R.id.layout_prefect)
    FrameLayout layoutPrefect;
    @BindView(R.id.layout_scroll)
    NestedScrollView layoutScroll;
    @BindView(R.id.layout_main)
    LinearLayout layoutMain;

    /**
     * Paper read from the "paperBean" extra in initView; its question list drives both the
     * placeholder choice and the pages.
     */
    private ExamSubjectEntity.ExamBean.PaperBean paperBean;

    /**
     * Pages in question order; its size, not the raw question count, sets the indicator total and
     * the end-of-list checks.
     */
    private List<Fragment> fragments;

    private ExamPagerAdapter pagerAdapter;

    private String meetId;

    /**
     * Passes the meeting id and the paper as extras that initView reads back.
     */
    public static void newInstance(Context context, String meetId, ExamSubjectEntity.ExamBean.PaperBean paperBean) {
        context.startActivity(new Intent(context, ErrorActivity.class).putExtra("meetId", meetId)
                .putExtra("paperBean", paperBean));
    }

    @Override
    protected void initView() {
        initToolBar(toolbar);
        toolbarTitle.setText("错题库");
        setVisibility(toolbarBack, true);
        toolbarBack.setImageResource(R.drawable.ic_nav_close);
        paperBean = (ExamSubjectEntity.ExamBean.PaperBean) getIntent().getSerializableExtra("paperBean");

        // A null or empty question list shows the placeholder layout on a white background instead
        // of the scroll area.
        if(paperBean.getQuestions()!=null && paperBean.getQuestions().size()>0){
            layoutPrefect.setVisibility(View.GONE);
            layoutScroll.setVisibility(View.VISIBLE);
        }else{
            layoutPrefect.setVisibility(View.VISIBLE);
            layoutScroll.setVisibility(View.GONE);
            layoutMain.setBackgroundColor(Color.WHITE);
        }

        meetId = getIntent().getStringExtra("meetId");
        fragments = new ArrayList<>();
        if (paperBean.getQuestions() != null) {
            for (ExamSubjectEntity.ExamBean.PaperBean.QuestionsBean questionsBean : paperBean.getQuestions()) {
                // Qtype 0 gets a single-choice page and 1 a multiple-choice page; any other type
                // is skipped, so qtypes 0, 1, 3 give two pages and an indicator of 1/2.
                if (questionsBean.getQtype() == 0) {//单选题
                    fragments.add(ExamSingleFragment.getInstance(questionsBean, true));
                } else if (questionsBean.getQtype() == 1) {//多选题目
                    fragments.add(ExamMoreFragment.getInstance(questionsBean,true));
                }
            }
        }
        pagerAdapter = new ExamPagerAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(pagerAdapter);
        // INVISIBLE hides the timer but keeps its space in the layout.
        tvTimer.setVisibility(View.INVISIBLE);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {

                // Positions are zero-based, so index 2 of 5 pages reads 3/5.
                tvIndicator.setText((position + 1) + "/" + fragments.size());
                reviewPointerLayout();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tvIndicator.setText("1/" + fragments.size());
        // The lt_card control is shown as a previous-question button, and onViewClicked handles it
        // that way.
        ivCard.setImageResource(R.drawable.ic_exam_pre);
        tvCard.setText("上一题");
    }


    /**
     * Sets control visibility from the current item: both are hidden for a single page, previous
     * is hidden on the first page and next on the last. With 4 pages, item 3 hides next and shows
     * previous.
     */
    private void reviewPointerLayout() {
        if (fragments.size() == 1) {
            ltCard.setVisibility(View.INVISIBLE);
            ltNext.setVisibility(View.INVISIBLE);
        } else if (viewpager.getCurrentItem() == 0) {
            ltCard.setVisibility(View.INVISIBLE);
            ltNext.setVisibility(View.VISIBLE);
        } else if (viewpager.getCurrentItem() == fragments.size() - 1) {
            ltNext.setVisibility(View.INVISIBLE);
            ltCard.setVisibility(View.VISIBLE);
        } else {
            ltNext.setVisibility(View.VISIBLE);
            ltCard.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        // onPageSelected only fires when the page changes, so the first page's controls are set
        // here.
        reviewPointerLayout();

    }

    @OnClick({R.id.toolbar_back, R.id.lt_card, R.id.lt_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back://点击返回按钮
                onBackPressed();
                break;
            case R.id.lt_card:
                // Moves one page back and never below index 0; lt_next likewise never moves past
                // the last index.
                if (viewpager.getCurrentItem() != 0) {
                    viewpager.setCurrentItem(viewpager.getCurrentItem() - 1);
                }
                break;
            case R.id.lt_next:
                if (viewpager.getCurrentItem() != fragments.size() - 1) {
                    viewpager.setCurrentItem(viewpager.getCurrentItem() + 1);
                }
                break;
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is needed because the screen only displays the paper it was given.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam;
    }
}
