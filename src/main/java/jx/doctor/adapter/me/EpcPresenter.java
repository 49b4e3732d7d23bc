/*
 * Lists points-shop goods with picture, name and price in 象数; a tap opens the good's detail page
 * with its id, name and small image address.
 */
package jx.doctor.adapter.me;

import jx.doctor.R;
import jx.doctor.adapter.holder.user.EpcItemViewHolder;
import jx.doctor.model.me.Epc;
import jx.doctor.ui.activity.me.epc.EpcDetailActivityRouter;
import lib.ys.adapter.AdapterEx;

/**
 * Goods of the points shop; a good opens its page.
 */
public class EpcPresenter extends AdapterEx<Epc, EpcItemViewHolder> {

    @Override
    public int getLayoutRes() {
        return R.layout.jx_epc_item;
    }

    @Override
    protected void bindViewHolder(int position, EpcItemViewHolder holder) {
        Epc epc = getItem(position);
        holder.getImage().setUrl(epc.getString(Epc.EpcKey.smallImgUrl)).release();
        holder.getName().setText(epc.getString(Epc.EpcKey.name));
        // An epn of 200 reads as 200 象数.
        holder.getEpn().setText(epc.getString(Epc.EpcKey.epn) + " 象数");
        // The click lambda reads the epc of this bind, so a reused row opens the good it currently
        // shows.
        holder.getLayout().setOnClickListener(v -> EpcDetailActivityRouter.create()
                .goodId(epc.getInt(Epc.EpcKey.id))
                .goodName(epc.getString(Epc.EpcKey.name))
                .smallImgUrl(epc.getString(Epc.EpcKey.smallImgUrl))
                .route(v.getContext()));
    }
}
