/*
 * Shows each points record with its description and time, plus a signed amount and an income or
 * spending label, both chosen by the record's type.
 */
package jx.doctor.adapter.me;

import jx.doctor.R;
import jx.doctor.adapter.holder.user.EpnDetailsViewHolder;
import jx.doctor.model.me.EpnDetails;
import lib.ys.adapter.AdapterEx;

/**
 * The history of the user's points.
 */
public class EpnDetailsPresenter extends AdapterEx<EpnDetails, EpnDetailsViewHolder> {

    @Override
    public int getLayoutRes() {
        return R.layout.jx_epn_details_item;
    }

    @Override
    protected void bindViewHolder(int position, EpnDetailsViewHolder holder) {
        EpnDetails d = getItem(position);
        // Only type 1 counts as income and any other type as spending, so type 1 with epn 30 shows
        // +30 收入 and type 2 with epn 30 shows -30 支出.
        boolean in = d.getInt(EpnDetails.EpnDetailsKey.type) == 1;
        holder.getContent().setText(d.getString(EpnDetails.EpnDetailsKey.description));
        holder.getTime().setText(d.getString(EpnDetails.EpnDetailsKey.createTime));
        holder.getNum().setText((in ? "+" : "-") + d.getInt(EpnDetails.EpnDetailsKey.epn));
        holder.getStatus().setText(in ? "收入" : "支出");
    }
}
