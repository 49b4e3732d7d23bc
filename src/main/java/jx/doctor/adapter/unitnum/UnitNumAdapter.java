/*
 * Feeds a two-level list. Each group row shows the letter of a UnitNumModel, and each child row
 * shows a unit number's avatar and nickname. Tapping a child opens that unit number's detail page,
 * keyed by its id.
 */
package jx.doctor.adapter.unitnum;

import android.view.View;

import jx.doctor.R;
import jx.doctor.adapter.GroupAdapter;
import jx.doctor.adapter.holder.user.UnitNumItemViewHolder;
import jx.doctor.model.unitnum.UnitNum;
import jx.doctor.model.unitnum.UnitNumModel;
import jx.doctor.ui.activity.me.unitnum.UnitNumDetailActivityRouter;

/**
 * The followed unit numbers under their index letters; a unit number opens its page.
 */
public class UnitNumAdapter extends GroupAdapter<UnitNumModel, UnitNum> {

    @Override
    protected int getGroupLayoutRes() {
        return R.layout.jx_unit_num_group;
    }

    @Override
    protected int getChildLayoutRes() {
        return R.layout.jx_unit_num_item;
    }

    @Override
    protected void bindGroup(int groupPosition, View view) {
        new UnitNumItemViewHolder(view).getGroupText().setText(getGroup(groupPosition).getLetter());
    }

    @Override
    protected void bindChild(int groupPosition, int childPosition, View view) {
        UnitNum unitNum = getChild(groupPosition, childPosition);
        // A new holder wraps the given view on each bind, and the click listener is set again
        // every time. A recycled row therefore opens the unit number bound to it now, not the one
        // it showed before.
        UnitNumItemViewHolder holder = new UnitNumItemViewHolder(view);
        holder.getImage().setUrl(unitNum.getString(UnitNum.UnitNumKey.headimg)).release();
        holder.getText().setText(unitNum.getString(UnitNum.UnitNumKey.nickname));
        holder.getLayout().setOnClickListener(v ->
                UnitNumDetailActivityRouter.create(unitNum.getInt(UnitNum.UnitNumKey.id)).route(v.getContext()));
    }
}
