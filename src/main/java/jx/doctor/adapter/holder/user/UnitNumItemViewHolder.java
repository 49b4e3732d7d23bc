/*
 * Holds one list item made of a group heading, an image and a text inside a LinearLayout. Each
 * getter passes a unit_num R.id constant to the inherited b. ReachMoreViewHolder builds one of
 * these from its own item view.
 */
package jx.doctor.adapter.holder.user;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jx.doctor.R;

import lib.ys.adapter.holder.ItemBinder;
import lib.ys.network.image.NetworkImageView;

/**
 * 目录
 */
public class UnitNumItemViewHolder extends ItemBinder {

	public UnitNumItemViewHolder(@NonNull View itemView) {
		super(itemView);
	}

	public LinearLayout getLayout() {
		return b(R.id.unit_num_item_layout);
	}

	public TextView getGroupText() {
		return b(R.id.unit_num_group_tv);
	}

	public NetworkImageView getImage() {
		return b(R.id.unit_num_item_iv);
	}

	public TextView getText() {
		return b(R.id.unit_num_item_tv);
	}
}
