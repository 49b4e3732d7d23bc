/*
 * Shows disease entries as plain title rows with the more icon hidden. It can also find where a
 * section starts, so a letter index can jump to it.
 */
package com.jalvonex.yaya.module.data.tom;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvonex.yaya.model.DataEntity;
import com.zhuanyeban.yaya.R;

import java.util.List;

public class IllNessAdapter extends BaseQuickAdapter {


    public IllNessAdapter(List<DataEntity> data) {
        super(R.layout.layout_data_nomal, data);
    }


    /**
     * Linear scan that returns the first index whose section equals the argument, or -1 for empty
     * data or no match. For example, sections A, A, B with "B" give 2. Sections must already be
     * set on the entries.
     */
    public int getSectionPosition(String section) {
        if (getData() == null || getData().isEmpty()) return -1;
        int i = -1;
        for (int index = 0; index < getData().size(); index++) {
            if (((DataEntity) getData().get(index)).getSection().equals(section)) {
                i = index;
                break;
            }
        }
        return i;
    }

    protected void bindItem(BaseViewHolder baseViewHolder, DataEntity dataEntity) {
        baseViewHolder.setText(R.id.tv_title,dataEntity.getTitle());
        baseViewHolder.setGone(R.id.iv_more, false);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindItem(baseViewHolder,(DataEntity)o);
    }
}
