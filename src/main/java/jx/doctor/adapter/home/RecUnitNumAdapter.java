/*
 * Shows recommended unit numbers as cards with a follow button, and tapping a card opens that unit
 * number's detail page by its id. The button flips the card's attention flag in the item at once
 * and then tells the listener the new status.
 */
package jx.doctor.adapter.home;

import jx.doctor.R;
import jx.doctor.home.item.HomeUnitNumViewHolder;
import jx.doctor.model.home.RecUnitNum;
import jx.doctor.ui.activity.me.unitnum.UnitNumDetailActivityRouter;
import lib.ys.adapter.recycler.RecyclerAdapter;

/**
 * The recommended unit numbers in a row: each opens its page, and its button follows or leaves it.
 */
public class RecUnitNumAdapter extends RecyclerAdapter<RecUnitNum, HomeUnitNumViewHolder> {

    /**
     * Called with the card's position and its new attention, 1 for followed and 0 for left.
     */
    public interface OnAttentionListener {
        void onAttention(int position, int status);
    }

    private OnAttentionListener listener;

    public void setOnAttentionListener(OnAttentionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.jx_home_unit_num_item;
    }

    @Override
    protected void bindViewHolder(int position, HomeUnitNumViewHolder holder) {
        RecUnitNum unitNum = getItem(position);
        // Only 1 counts as followed; the value is captured here, so the button's click acts on the
        // state of this bind.
        boolean attention = unitNum.getInt(RecUnitNum.RecUnitNumField.attention) == 1;
        holder.getImage().setUrl(unitNum.getString(RecUnitNum.RecUnitNumField.headimg)).release();
        holder.getName().setText(unitNum.getString(RecUnitNum.RecUnitNumField.nickname));
        holder.getAttention().setText(attention ? "已关注" : "关注");
        holder.getAttention().setOnClickListener(v -> {
            // Flips the captured state: a followed card (1) sends 0, and any other card sends 1.
            // setAttention rebinds the card, so the next tap sees the new value.
            int status = attention ? 0 : 1;
            setAttention(position, status);
            if (listener != null) {
                listener.onAttention(position, status);
            }
        });
        holder.getLayout().setOnClickListener(v ->
                UnitNumDetailActivityRouter.create(unitNum.getInt(RecUnitNum.RecUnitNumField.id)).route(v.getContext()));
    }

    public void setAttention(int position, int attention) {
        getItem(position).put(RecUnitNum.RecUnitNumField.attention, attention);
        notifyItemChanged(position);
    }
}
