/*
 * Shows DataEntity titles in item_clinical_menu rows and highlights the one whose id equals
 * selectedId. The highlight uses a different background shape and a white text colour, and the
 * other rows use the plain shape and a dark text colour. The caller sets selectedId and then
 * refreshes the list.
 */
package com.jalvonex.yaya.module.data.clinical;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvonex.yaya.model.DataEntity;
import com.zhuanyeban.yaya.R;

import java.util.List;

public class MenuAdapter extends BaseQuickAdapter<DataEntity, BaseViewHolder> {
    public MenuAdapter(List<DataEntity> data) {
        super(R.layout.item_clinical_menu, data);
    }

    /**
     * An empty string means no row is highlighted.
     */
    private String selectedId = "";

    @Override
    protected void convert(BaseViewHolder helper, DataEntity item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, DataEntity entity) {
        helper.setText(R.id.tv_title, entity.getTitle());
        // The isEmpty check is done first, so with no selection the getId() comparison never runs.
        // Once an id is set, every entity must have a non-null id, or equals would throw
        // NullPointerException.
        if (!TextUtils.isEmpty(selectedId) && entity.getId().equals(selectedId)) {
            helper.setBackgroundRes(R.id.tv_title, R.drawable.shape_clinical_menu);
            helper.setTextColor(R.id.tv_title, mContext.getResources().getColor(com.just.agentweb.R.color.white));
        } else {
            helper.setTextColor(R.id.tv_title, mContext.getResources().getColor(R.color.text_333333));
            helper.setBackgroundRes(R.id.tv_title, R.drawable.shape_agree_clinical_p);
        }
    }

    /**
     * Only stores the id. Rows already on screen keep their old look until the adapter is
     * notified, as ClinicalDetailActivity does after each pick.
     */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }
}
