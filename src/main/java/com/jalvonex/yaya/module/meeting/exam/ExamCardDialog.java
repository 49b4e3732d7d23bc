/*
 * Shows a dialog pinned to the bottom of the screen that lists exam questions as a grid of five
 * columns. The caller passes the current index, the question list and an optional callback.
 * Tapping a cell passes its position to the callback and closes the dialog, while the close icon
 * only closes it. Each call builds a new layout, adapter and dialog.
 */
package com.jalvonex.yaya.module.meeting.exam;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalvonex.yaya.model.ExamSubjectEntity;

import java.util.List;

import lib.app.R;

public class ExamCardDialog {


    /**
     * Receives the adapter position of the tapped grid cell.
     */
    public interface OnItemClickCallback {
        void onClick(int position);
    }

    public static void chooseCardDialog(Context context, int current, List<ExamSubjectEntity.ExamBean.PaperBean.QuestionsBean> list, final OnItemClickCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog);

        View view = LayoutInflater.from(context).inflate(jx.doctor.R.layout.dialog_exam_card, null);

        AppCompatImageView ivClose = view.findViewById(jx.doctor.R.id.iv_close);

        RecyclerView mRecyclerView = view.findViewById(jx.doctor.R.id.recyclerView);

        final ExamCardAdapter adapter = new ExamCardAdapter(current, list);

        // Five cells per row, so 12 questions give rows of 5, 5 and 2.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 5);

        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setAdapter(adapter);

        final Dialog dialog = builder.create();

        dialog.show();

        // The content view is replaced only after show(), so the dialog displays the inflated card
        // layout rather than the builder's own layout.
        dialog.getWindow().setContentView(view);

        // Full width, wrap-content height and bottom gravity pin the card to the bottom edge. The
        // null check skips this styling if the window returns no attributes.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        if (layoutParams != null) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.BOTTOM;

            dialog.getWindow().setAttributes(layoutParams);
        }

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
              // A null callback is allowed, and the dialog still closes.
              if(callback != null){
                  callback.onClick(position);
              }
                dialog.dismiss();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }


}
