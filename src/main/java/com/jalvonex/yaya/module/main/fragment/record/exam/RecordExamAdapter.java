/*
 * Fills each exam-record row with the title, score, publisher and formatted submit time. For an
 * unfinished exam it shows a not-submitted label in place of the score.
 */
package com.jalvonex.yaya.module.main.fragment.record.exam;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvonex.yaya.model.Exam;

import java.util.List;

import jx.doctor.R;

import lib.app.util.DateUtil2;

public class RecordExamAdapter extends BaseQuickAdapter<Exam, BaseViewHolder> {
    public RecordExamAdapter(List<Exam> data) {
        super(R.layout.adapter_record_exam_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Exam item) {
        // The score gets a 分 suffix, for example 85 becomes "85分". The submit time is formatted
        // with the pattern yyyy/MM/dd HH:mm after a fixed prefix.
        helper.setText(R.id.tv_exam_title, item.getTitle())
                //分数
                .setText(R.id.tv_exam_score, item.getScore() + "分")
                //出题单位
                .setText(R.id.tv_exam_unit, item.getPublisher())
                //考试时间
                .setText(R.id.tv_exam_time, "考试时间 : " + DateUtil2.formatTime(item.getSubmitTime(), "yyyy/MM/dd HH:mm"));
        //未交卷
        if (!item.isFinished()) {
            // This runs after the score has been set, so for an unfinished exam it overwrites that
            // text with the label.
            helper.setText(R.id.tv_exam_score, "未交卷");
        }
    }
}
