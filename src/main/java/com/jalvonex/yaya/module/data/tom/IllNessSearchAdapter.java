/*
 * Binds each disease entry's title into a plain list row. When a search keyword is set, the title
 * goes through WidgetUtils.signKeyWord so the matched text can be marked.
 */
package com.jalvonex.yaya.module.data.tom;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvonex.yaya.model.DataEntity;
import com.jalvonex.yaya.utils.WidgetUtils;
import com.zhuanyeban.yaya.R;

import java.util.List;

public class IllNessSearchAdapter extends BaseQuickAdapter {


    private String keyword;


    public IllNessSearchAdapter(List<DataEntity> data, String keyword) {
        super(R.layout.layout_data_nomal, data);
        this.keyword = keyword;
    }

    protected void convertTitle(BaseViewHolder viewHolder, DataEntity item) {
        // A null or empty keyword shows the title exactly as stored.
        viewHolder.setText(R.id.tv_title, !TextUtils.isEmpty(keyword) ? WidgetUtils.signKeyWord(item.getTitle(), keyword) : item.getTitle());
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object t) {
        convertTitle(baseViewHolder, (DataEntity) t);
    }
}
