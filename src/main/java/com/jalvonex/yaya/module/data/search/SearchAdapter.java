/*
 * Binds DataEntity rows into layout_data_search items. The title is shown with the keyword marked
 * when a keyword was given, and the author fills the hint line.
 */
package com.jalvonex.yaya.module.data.search;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvonex.yaya.model.DataEntity;
import com.jalvonex.yaya.utils.WidgetUtils;

import java.util.List;

import jx.doctor.R;

public class SearchAdapter extends BaseQuickAdapter<DataEntity, BaseViewHolder> {
    private String keyWord;

    public SearchAdapter(@Nullable List<DataEntity> list, String keyWord) {
        super( R.layout.layout_data_search,list);
        this.keyWord=keyWord;
    }

    @Override
    protected void convert(BaseViewHolder holder, DataEntity item) {
        // A null or empty keyword skips signKeyWord and shows the raw title. The title id comes
        // from the lib.jx R class, while tv_hint comes from the app's own R.
        if (!TextUtils.isEmpty(keyWord))
            holder.setText(lib.jx.R.id.tv_title, WidgetUtils.signKeyWord(item.getTitle(), keyWord));
        else
            holder.setText(lib.jx.R.id.tv_title, item.getTitle());

        holder.setText(R.id.tv_hint, item.getAuthor());
    }
}
