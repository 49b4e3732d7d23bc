/*
 * Renders a list of SpecialtyEntity rows with the layout_drug_check item, coloring and marking the
 * row whose title matches the stored selection; setSelectedTitle changes that selection and
 * redraws every row.
 */
package com.jalvonex.yaya.module.login.register;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvonex.yaya.model.SpecialtyEntity;
import com.zhuanyeban.yaya.R;

import java.util.List;

public class ProfessionInfoAdapter extends BaseQuickAdapter<SpecialtyEntity,BaseViewHolder> {

    /**
     * Starts empty, so no row is highlighted until setSelectedTitle is called; matching is by
     * title text, so rows with equal titles are all highlighted.
     */
    private String selectedTitle = "";

    public ProfessionInfoAdapter(List<SpecialtyEntity> data) {
        super(R.layout.layout_drug_check, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SpecialtyEntity item) {
        helper.setText(R.id.tv_title,item.getTitle());
        if(!TextUtils.isEmpty(selectedTitle) && selectedTitle.equals(item.getTitle())){
            helper.setTextColor(R.id.tv_title, mContext.getResources().getColor(R.color.app_main_color));
            helper.setGone(R.id.iv_more,true);
        }else{

            helper.setTextColor(R.id.tv_title, mContext.getResources().getColor(R.color.text_333333));
            helper.setGone(R.id.iv_more,false);
        }

        // The subtitle view is hidden on every row, whatever the selection.
        helper.setGone(R.id.tv_sub,false);
    }

    public void setSelectedTitle(String title){
        selectedTitle=title;
        // Every row is redrawn because the previously highlighted row must also lose its color and
        // marker.
        notifyDataSetChanged();
    }

}
