/*
 * Shows a course's detail entries as a list: each row loads the entry's image URL through
 * GlideUtils and shows its sort value as text. Rows are inflated from layout_ppt_detail_item, and
 * ButterKnife looks up their views in the ViewHold constructor.
 */
package com.jalvonex.yaya.module.meeting;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvonex.yaya.model.MeetDetailEntity;
import com.jalvonex.yaya.utils.GlideUtils;

import java.util.List;

import jx.doctor.R;

public class PPTDetailListAdapter extends BaseQuickAdapter<MeetDetailEntity.CourseBean.DetailsBean, PPTDetailListAdapter.ViewHold> {

    public PPTDetailListAdapter(@Nullable List<MeetDetailEntity.CourseBean.DetailsBean> data) {
        super(R.layout.layout_ppt_detail_item, data);
    }

    @Override
    protected void convert(ViewHold helper, MeetDetailEntity.CourseBean.DetailsBean item) {
        GlideUtils.displayImage(mContext,helper.itemImg,item.getImgUrl());
        // Concatenating turns the sort value into text; a bare int passed to setText would be
        // taken as a string resource id.
        helper.itemTv.setText(""+item.getSort());
    }


    public class ViewHold extends BaseViewHolder {
        @BindView(R.id.item_img)
        ImageView itemImg;
        @BindView(R.id.tv_item)
        TextView itemTv;

        public ViewHold(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
