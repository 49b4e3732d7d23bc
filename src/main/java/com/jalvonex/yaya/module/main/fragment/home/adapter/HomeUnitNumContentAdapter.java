/*
 * Binds each UnitInfo to a list row that shows a round head image, the nickname and a follow-state
 * icon. Only rows whose attention value is 0 register the icon as a child click view, so the
 * host's item-child click listener is set up only for entries not yet followed.
 */
package com.jalvonex.yaya.module.main.fragment.home.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvonex.yaya.model.UnitInfo;
import com.jalvonex.yaya.utils.GlideUtils;

import java.util.List;

import jx.doctor.R;

public class HomeUnitNumContentAdapter extends BaseQuickAdapter<UnitInfo,BaseViewHolder> {

    public HomeUnitNumContentAdapter(@Nullable List<UnitInfo> data) {
        super(R.layout.adapter_home_item_unitnum_content, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UnitInfo item) {
        ImageView imageView = (ImageView) helper.itemView.findViewById(R.id.iv_unit_image);
        GlideUtils.displayImageCircle(mContext,imageView,item.getHeadimg(),R.drawable.ic_default_unit_num_large);
        helper.setText(R.id.tv_unit_title, item.getNickname());
        // Any nonzero attention value, negatives included, takes the else branch: it shows the
        // followed icon and registers no click.
        if (item.getAttention() == 0){
            helper.setImageResource(R.id.iv_unit_attented, R.mipmap.ic_attention).addOnClickListener(R.id.iv_unit_attented);
        }else {
            helper.setImageResource(R.id.iv_unit_attented,R.mipmap.ic_attented);
        }
    }
}
