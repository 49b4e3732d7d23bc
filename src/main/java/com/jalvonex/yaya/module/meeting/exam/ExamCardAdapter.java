/*
 * Fills each answer-card cell with the question's 1-based number and a background that shows
 * whether the question is answered. The cell at the position given at construction is drawn as the
 * current one. That current-cell look is applied after the answered look and replaces its image
 * and text color.
 */
package com.jalvonex.yaya.module.meeting.exam;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvonex.yaya.model.ExamSubjectEntity;
import com.jalvonex.yaya.utils.WidgetUtils;

import java.util.List;

import jx.doctor.R;

public class ExamCardAdapter extends BaseQuickAdapter<ExamSubjectEntity.ExamBean.PaperBean.QuestionsBean, BaseViewHolder> {

    /**
     * Index of the current pager page, fixed for this adapter's lifetime.
     */
    private int position;

    public ExamCardAdapter(int position, @Nullable List<ExamSubjectEntity.ExamBean.PaperBean.QuestionsBean> data) {
        super(R.layout.item_card, data);
        this.position = position;
    }

    @Override
    protected void convert(BaseViewHolder holder, ExamSubjectEntity.ExamBean.PaperBean.QuestionsBean item) {
        String answer = item.getAnswer();
        //是否已作答
        if (TextUtils.isEmpty(answer)) {
            holder.setImageResource(R.id.item_img, R.drawable.setetor_exam_card_none);
            holder.setTextColor(R.id.tv_num,mContext.getResources().getColor(R.color.text_333333));
        } else {
            // Answered cells get a color state list for the number instead of a fixed color, built
            // from white and #196BCF.
            holder.setImageResource(R.id.item_img, R.drawable.setetor_exam_card_answer);
            ((TextView)holder.itemView.findViewById(R.id.tv_num)).setTextColor(WidgetUtils.setTectViewColorSeletor("#ffffff", "#196BCF"));
        }

        //选中当前
        if (holder.getAdapterPosition() == position) {
            if (TextUtils.isEmpty(answer)) {
                holder.setImageResource(R.id.item_img, R.drawable.shape_cicle_round_gray_all);
                holder.setTextColor(R.id.tv_num,mContext.getResources().getColor(R.color.text_333333));
            } else {
                holder.setImageResource(R.id.item_img, R.drawable.shape_cicle_round_blue_all);
                holder.setTextColor(R.id.tv_num,mContext.getResources().getColor(lib.jx.R.color.white));
            }
        }
        // Labels are the position plus one, e.g. position 0 shows "1".
        holder.setText(R.id.tv_num, (holder.getAdapterPosition() + 1) + "");
    }
}
