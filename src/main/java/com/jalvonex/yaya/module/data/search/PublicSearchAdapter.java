/*
 * Binds PublicNumEntity rows into list items. Each nickname is shown with the search keyword
 * marked, and the avatar is loaded through GlideUtils with a default drawable.
 */
package com.jalvonex.yaya.module.data.search;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvonex.yaya.model.PublicNumEntity;
import com.jalvonex.yaya.utils.GlideUtils;
import com.jalvonex.yaya.utils.WidgetUtils;

import java.util.List;

import jx.doctor.R;

public class PublicSearchAdapter extends BaseQuickAdapter<PublicNumEntity, BaseViewHolder> {

    /**
     * Set only in the constructor, so another keyword needs a new adapter.
     */
    private String keyword;

    public PublicSearchAdapter(@Nullable List<PublicNumEntity> data,String keyword) {
        super(R.layout.layout_public_search_item, data);
        this.keyword=keyword;
    }

    @Override
    protected void convert(BaseViewHolder helper, PublicNumEntity item) {
        // A null result from signKeyWord means there is no marked text, and the plain nickname is
        // shown instead.
        if (WidgetUtils.signKeyWord(item.getNickname(), keyword)!=null){
            helper.setText(R.id.item_title,WidgetUtils.signKeyWord(item.getNickname(), keyword));
        }else {
            helper.setText(R.id.item_title,item.getNickname());
        }
        GlideUtils.displayImage( mContext, (ImageView) helper.itemView.findViewById(R.id.iv_head),item.getHeadimg(),R.drawable.ic_default_epc);
    }

}
