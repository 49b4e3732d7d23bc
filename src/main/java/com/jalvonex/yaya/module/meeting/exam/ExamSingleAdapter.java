/*
 * Binds the options of a single-choice question to checkbox rows and allows at most one checked
 * row at a time. checkAnswer holds the checked row's adapter position, and keys holds that
 * option's key. Every change posts an ExamSubjectResultedEvent on the default EventBus with the
 * question id and keys.
 */
package com.jalvonex.yaya.module.meeting.exam;

import android.support.annotation.Nullable;
import android.view.View;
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

public class ExamSingleAdapter extends BaseQuickAdapter<ExamSubjectEntity.ExamBean.PaperBean.QuestionsBean.OptionsBean, BaseViewHolder> {

    private int id;
    /**
     * Adapter position of the checked option, or -1 when no option is checked.
     */
    private int checkAnswer = -1;
    private boolean isError;
    /**
     * Holds the checked option's key, or is empty after an uncheck; it is cleared before each add,
     * so it never holds more than one key.
     */
    private List<String> keys;

    public ExamSingleAdapter(int id, boolean isError, @Nullable List<ExamSubjectEntity.ExamBean.PaperBean.QuestionsBean.OptionsBean> data) {
        super(R.layout.item_exam_subject_single, data);
        this.id = id;
        this.isError = isError;
        keys = new ArrayList<>();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ExamSubjectEntity.ExamBean.PaperBean.QuestionsBean.OptionsBean item) {
        helper.setText(R.id.item_subject, item.getKey() + " " + item.getValue());
        helper.setGone(R.id.item_check, !isError);
        final CheckBox checkBox = helper.itemView.findViewById(R.id.item_check);
        // Restores a rebound row's check state from checkAnswer (its last item's listener taken off first).
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(checkAnswer == helper.getAdapterPosition());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The previous option's row, wherever it shows now, is bound again unchecked.
                if (checkAnswer != -1 && checkAnswer != helper.getAdapterPosition()) {
                    notifyItemChanged(checkAnswer);
                }
                // Example with options A, B and C: checking B sets checkAnswer to 1 and keys to
                // [B]. Checking C then queues row 1 for rebinding, sets checkAnswer to 2 and keys
                // to [C]. Row 1 is rebound on a later layout pass, after this assignment, so it
                // reads the new value and binds unchecked.
                checkAnswer = b ? helper.getAdapterPosition() : -1;
                if (b) {
                    keys.clear();
                    keys.add(item.getKey());
                } else {
                    keys.clear();
                }
                EventBus.getDefault().post(new ExamSubjectResultedEvent(id, keys));

            }
        });
        // Tapping anywhere on the row toggles the checkbox, which runs the listener above just as
        // a direct tap would.
        helper.itemView.findViewById(R.id.item_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkBox.setChecked(!checkBox.isChecked());

            }
        });

    }
}
