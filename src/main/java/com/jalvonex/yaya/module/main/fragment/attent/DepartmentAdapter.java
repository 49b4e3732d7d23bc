/*
 * Shows one row per Department in the item_drop layout, with its name and count. Both texts are
 * coloured app_main_color when the row's adapter position equals the stored selection, and
 * text_333 otherwise. setPosition stores a new selection and redraws the list.
 */
package com.jalvonex.yaya.module.main.fragment.attent;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvonex.yaya.model.Department;

import java.util.List;

import jx.doctor.R;

/**
 * 科室筛选条件
 **/
public class DepartmentAdapter extends BaseQuickAdapter<Department, BaseViewHolder> {

    /**
     * Selected row index. It starts at 0, so the first row is highlighted until setPosition is
     * called.
     */
    private int position;

    public DepartmentAdapter(@Nullable List<Department> data) {
        super(R.layout.item_drop, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Department mDepartment) {
        holder.setText(R.id.tv_item_title, mDepartment.getName());
        holder.setText(R.id.tv_item_count, mDepartment.getCount());
        // The position is read from the holder at bind time, so the highlight follows where the
        // row is now, not where it was first created.
        int position = holder.getAdapterPosition();
        if (this.getPosition() == position) {
            holder.setTextColor(R.id.tv_item_title, ContextCompat.getColor(mContext, R.color.app_main_color));
            holder.setTextColor(R.id.tv_item_count, ContextCompat.getColor(mContext, R.color.app_main_color));
        } else {
            holder.setTextColor(R.id.tv_item_title, ContextCompat.getColor(mContext, R.color.text_333));
            holder.setTextColor(R.id.tv_item_count, ContextCompat.getColor(mContext, R.color.text_333));
        }
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
        // Rebinding every row is needed because the previously highlighted row must lose its
        // colour as well. Example: moving from 2 to 5 recolours both row 2 and row 5.
        notifyDataSetChanged();
    }
}
