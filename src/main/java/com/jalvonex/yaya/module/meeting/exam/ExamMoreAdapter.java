/*
 * Binds the options of a multiple-choice question to checkbox rows and keeps the keys of all
 * checked options in one list. Each check or uncheck updates that list and posts an
 * ExamSubjectResultedEvent on the default EventBus. The event carries the question id and the
 * list, so subscribers get the whole current selection rather than a single change.
 */
package com.jalvonex.yaya.module.meeting.exam;

import android.support.annotation.Nullable;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvonex.yaya.event.ExamSubjectResultedEvent;
import com.jalvonex.yaya.model.ExamSubjectEntity;

import java.util.ArrayList;
import java.util.List;

import jx.doctor.R;

import org.greenrobot.eventbus.EventBus;

public class ExamMoreAdapter extends BaseQuickAdapter<ExamSubjectEntity.ExamBean.PaperBean.QuestionsBean.OptionsBean, BaseViewHolder> {
    private int id;
    /**
     * Keys of checked options, in the order they were checked. Rebinding reads this list to
     * restore each row.
     */
    private List<String> keys;
    private boolean error = false;

    public ExamMoreAdapter(int id, boolean error, @Nullable List<ExamSubjectEntity.ExamBean.PaperBean.QuestionsBean.OptionsBean> data) {
        super(R.layout.item_exam_subject_more, data);
        this.id = id;
        this.error = error;
        keys = new ArrayList<>();
    }

    @Override
    protected void convert(BaseViewHolder helper, final ExamSubjectEntity.ExamBean.PaperBean.QuestionsBean.OptionsBean item) {
        helper.setText(R.id.item_subject, item.getKey() + " " + item.getValue());
        // In error mode the checkbox is gone; otherwise it is shown.
        helper.setGone(R.id.item_check, !error);
        CheckBox checkBox = helper.itemView.findViewById(R.id.item_check);
        // The old listener is removed before setChecked, so restoring a recycled row's state
        // neither edits keys nor posts an event.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(keys.contains(item.getKey()));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    keys.add(item.getKey());
                } else {
                    if (keys.contains(item.getKey()))
                        keys.remove(item.getKey());
                }
                EventBus.getDefault().post(new ExamSubjectResultedEvent(id, keys));
            }
        });
    }
}
