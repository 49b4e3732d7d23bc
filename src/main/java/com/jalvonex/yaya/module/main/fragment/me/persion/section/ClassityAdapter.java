/*
 * Renders SectionEntity items as item_classity rows, colouring the selected row in the main colour
 * and remembering its position so click handling can tell which row is currently selected.
 */
package com.jalvonex.yaya.module.main.fragment.me.persion.section;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import jx.doctor.R;

public class ClassityAdapter<T extends SectionEntity> extends BaseQuickAdapter<T, BaseViewHolder> {

    /**
     * Index of the last selected item seen while binding rows; it stays -1 until a selected row
     * has been bound.
     */
    private int sectionPosition = -1;

    public ClassityAdapter(@Nullable List<T> data) {
        super(R.layout.item_classity, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        // The divider is touched only for items flagged as needing a line, and then it shows only
        // on the selected item.
        if (item.isNeedLine()) {
            helper.setVisible(R.id.view_line, item.isSection());
        }
        helper.setText(R.id.tv_title, item.getTitle());
        if (item.isSection) {
            sectionPosition = getData().indexOf(item);
            helper.setTextColor(R.id.tv_title, mContext.getResources().getColor(R.color.app_main_color));
        } else
            helper.setTextColor(R.id.tv_title, mContext.getResources().getColor(R.color.text_333));
    }

    public int getSectionPosition() {
        return sectionPosition;
    }
}
