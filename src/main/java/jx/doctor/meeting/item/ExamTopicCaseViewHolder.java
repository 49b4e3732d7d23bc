/*
 * Holds one row of an exam topic list. Its single getter passes exam_topic_case_tv_item to the
 * inherited b and returns it as a TextView.
 */
package jx.doctor.meeting.item;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import jx.doctor.R;

import lib.ys.adapter.holder.ItemBinder;

/**
 * 考试题
 */
public class ExamTopicCaseViewHolder extends ItemBinder {

	public ExamTopicCaseViewHolder(@NonNull View itemView) {
		super(itemView);
	}

	public TextView getCaseText() {
		return b(R.id.exam_topic_case_tv_item);
	}
}
