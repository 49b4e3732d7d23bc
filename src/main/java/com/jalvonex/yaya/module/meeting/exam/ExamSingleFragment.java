/*
 * Shows one single-choice question: its options in a vertical RecyclerView backed by
 * ExamSingleAdapter, and a title line that starts with a colored tag. getInstance stores the
 * question and an error flag in the fragment arguments. initView reads them back and fills the
 * bound views, so instances have to come from getInstance.
 */
package com.jalvonex.yaya.module.meeting.exam;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import butterknife.BindView;

import com.jalvonex.yaya.base.BaseFragment;
import com.jalvonex.yaya.base.BasePresenter;
import com.jalvonex.yaya.model.ExamSubjectEntity;

import jx.doctor.R;

public class ExamSingleFragment extends BaseFragment {

    @BindView(lib.app.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private ExamSubjectEntity.ExamBean.PaperBean.QuestionsBean questionsBean;

    private ExamSingleAdapter singleAdapter;

    private boolean isError = false;

    /**
     * The question goes in as a Serializable under "questBean" and the flag as a boolean under
     * "error".
     */
    public static ExamSingleFragment getInstance(ExamSubjectEntity.ExamBean.PaperBean.QuestionsBean bean,boolean isError) {
        ExamSingleFragment fragment = new ExamSingleFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("questBean", bean);
        bundle.putBoolean("error",isError);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_exam;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        questionsBean = (ExamSubjectEntity.ExamBean.PaperBean.QuestionsBean) getArguments().getSerializable("questBean");
        isError = getArguments().getBoolean("error");
        // The error flag goes to the adapter, which hides each row's checkbox when the flag is
        // true.
        singleAdapter = new ExamSingleAdapter(questionsBean.getId(),isError,questionsBean.getOptions());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(singleAdapter);
        // For sort 2 and title T this gives "【单选】  2.T". The span from 0 to 4 colors just the
        // four-character tag.
        String ques = "【单选】  " + questionsBean.getSort() + "." + questionsBean.getTitle();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(ques);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFCC00")),0,4,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvTitle.setText(spannableStringBuilder);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
