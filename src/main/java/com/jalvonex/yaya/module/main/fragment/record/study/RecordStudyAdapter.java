/*
 * Binds each meeting from the study-history list into one row of layout_study_progerss, which
 * holds a circular progress bar, a title, the organizer and the last-study time. The fragment
 * creates this adapter with an empty list, then replaces or appends its data and adds the header
 * and empty view.
 */
package com.jalvonex.yaya.module.main.fragment.record.study;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvonex.yaya.utils.DateUtil;
import com.jalvonex.yaya.widget.CircleProgressBar;

import java.util.List;

import jx.doctor.R;

public class RecordStudyAdapter extends BaseQuickAdapter<StudyEntity.MeetListBean, BaseViewHolder> {

    public RecordStudyAdapter(@Nullable List<StudyEntity.MeetListBean> data) {
        super(R.layout.layout_study_progerss, data);
    }

    /**
     * 填充列表的item布局
     */
    @Override
    protected void convert(BaseViewHolder helper, StudyEntity.MeetListBean item) {
        helper.setVisible(R.id.progressBar, true);
        CircleProgressBar progressBar = helper.itemView.findViewById(R.id.progressBar);
        progressBar.setProgress(item.getCompleteProgress());
        helper.setText(lib.jx.R.id.tv_title, item.getMeetName());
        helper.setText(R.id.tv_second, item.getOrganizer());

        // Only an end-study timestamp above this fixed threshold is formatted. Zero or any smaller
        // value leaves just the label prefix.
        if(item.getEndStudyTime()>946707527000L){
            helper.setText(R.id.tv_time, "上次学习:  " + DateUtil.timeTampToStr(item.getEndStudyTime(), "yyyy/MM/dd HH:mm"));
        }else {
            helper.setText(R.id.tv_time, "上次学习:  ");
        }

    }
}
