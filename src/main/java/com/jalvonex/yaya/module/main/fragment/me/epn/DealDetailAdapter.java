/*
 * Renders one transaction per row. A type of 0 is shown as a payment, with a minus sign and the
 * text_FF9300 colour. Any other type gets a plus sign and the text_00C2DF colour, and is labelled
 * 充值 for 1 and 奖励 otherwise. Each row also shows the formatted time and the description, plus the
 * counterpart name, which is hidden when empty.
 */
package com.jalvonex.yaya.module.main.fragment.me.epn;

import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvonex.yaya.model.DealDeatilEntity;
import com.jalvonex.yaya.utils.DateUtil;

import java.util.List;

import jx.doctor.R;

public class DealDetailAdapter extends BaseQuickAdapter<DealDeatilEntity, BaseViewHolder> {
    public DealDetailAdapter(@Nullable List<DealDeatilEntity> data) {
        super(R.layout.item_wallet_deal_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DealDeatilEntity item) {
        CardView bgCard = (CardView) helper.itemView.findViewById(R.id.bg_card);
        // Sign and colour depend only on whether type is zero, while the label below also
        // separates 1 from the rest. For example, cost 50 with type 0 shows "-50" and 支付, and type
        // 2 or -1 shows "+50" and 奖励.
        if (item.getType() != 0) {
            bgCard.setCardBackgroundColor(mContext.getResources().getColor(R.color.text_00C2DF));
            helper.setTextColor(R.id.tv_cost, mContext.getResources().getColor(R.color.text_00C2DF));
            helper.setText(R.id.tv_cost, "+" + item.getCost());
        } else {
            bgCard.setCardBackgroundColor(mContext.getResources().getColor(R.color.text_FF9300));
            helper.setTextColor(R.id.tv_cost, mContext.getResources().getColor(R.color.text_FF9300));
            helper.setText(R.id.tv_cost, "-" + item.getCost());
        }
        if (item.getType() == 0) {
            helper.setText(R.id.tv_type, "支付");
        } else if (item.getType() == 1) {
            helper.setText(R.id.tv_type, "充值");
        } else {
            helper.setText(R.id.tv_type, "奖励");
        }
        // costTime is formatted by DateUtil.timeTampToStr with the pattern yyyy/MM/dd HH:mm.
        helper.setText(R.id.tv_time, DateUtil.timeTampToStr(item.getCostTime(), "yyyy/MM/dd HH:mm"));
        helper.setText(R.id.tv_main_title, item.getDescription());
        helper.setText(R.id.tv_second_title, item.getOppositeName());
        // setGone shows the view when its second argument is true, so the counterpart line
        // disappears when the name is null or "" and keeps its space otherwise.
        helper.setGone(R.id.tv_second_title, !TextUtils.isEmpty(item.getOppositeName()));


    }
}
