/*
 * Binds each rare disease's name into a plain list row. When a search keyword is set, the name
 * goes through WidgetUtils.signKeyWord so the matched text can be marked.
 */
package com.jalvonex.yaya.module.data.rare;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvonex.yaya.model.RareDisease;
import com.jalvonex.yaya.utils.WidgetUtils;
import com.zhuanyeban.yaya.R;

import java.util.List;

public class RareSearchAdapter extends BaseQuickAdapter {


    private String keyword;


    public RareSearchAdapter( List<RareDisease> data,String keyword) {
        super(R.layout.layout_data_nomal, data);
        this.keyword = keyword;
    }
    protected void convertTitle(BaseViewHolder viewHolder,RareDisease item){
        // A null or empty keyword shows the name exactly as stored.
        viewHolder.setText(R.id.tv_title, !TextUtils.isEmpty(keyword)? WidgetUtils.signKeyWord(item.getName(),keyword):item.getName());
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object t) {
        convertTitle(baseViewHolder,(RareDisease)t);
    }
}
