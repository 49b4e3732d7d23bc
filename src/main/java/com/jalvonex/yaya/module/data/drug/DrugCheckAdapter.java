/*
 * Renders each DataEntity of one drug list level as a row, highlighting the row whose id matches
 * selectedId and showing an author line only for file entries. The fragment calls setSelectedId
 * after a tap, which redraws every row so only the new match stays highlighted.
 */
package com.jalvonex.yaya.module.data.drug;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvonex.yaya.model.DataEntity;
import com.zhuanyeban.yaya.R;

import java.util.List;

public class DrugCheckAdapter extends BaseQuickAdapter {
    /**
     * Empty means no row is highlighted; an id that matches no row has the same effect.
     */
    private String selectedId = "";

    public DrugCheckAdapter(List datas) {
        super(R.layout.layout_drug_check, datas);
    }


    protected void renderItem(BaseViewHolder helper, final DataEntity item) {
        helper.setText(R.id.tv_title, item.getTitle());

        if (TextUtils.isEmpty(selectedId) || !selectedId.equals(item.getId())) {
            helper.setTextColor(R.id.tv_title, mContext.getResources().getColor(R.color.text_333333));
            // setGone with false hides the view as GONE, so unselected rows lose the iv_more icon.
            helper.setGone(R.id.iv_more, false);

        } else {
            helper.setTextColor(R.id.tv_title, mContext.getResources().getColor(R.color.app_main_color));
            helper.setGone(R.id.iv_more, true);
        }

        if (item.isIsFile()) {
            helper.setGone(R.id.tv_sub, true);
            helper.setText(R.id.tv_sub, item.getAuthor());
        } else {
            helper.setGone(R.id.tv_sub, false);
        }

    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        renderItem(helper, (DataEntity) item);
    }
}
