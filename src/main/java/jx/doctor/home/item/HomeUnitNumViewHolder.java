/*
 * Holds a home-list item with a layout, an image, a name text and an attention text. It extends
 * ItemHolder, and each getter passes a home_unit_num R.id constant to the inherited b.
 */
package jx.doctor.home.item;

import android.view.View;
import android.widget.TextView;

import jx.doctor.R;

import lib.ys.adapter.holder.ItemHolder;
import lib.ys.network.image.NetworkImageView;

/**
 * 首页中有关分类的项Holder
 */
public class HomeUnitNumViewHolder extends ItemHolder {

	public HomeUnitNumViewHolder(View itemView) {
		super(itemView);
	}

	public View getLayout() {
		return b(R.id.home_unit_num_layout);
	}

	public NetworkImageView getImage() {
		return b(R.id.home_unit_num_item_iv);
	}

	public TextView getName() {
		return b(R.id.home_unit_num_item_tv_name);
	}

	public TextView getAttention() {
		return b(R.id.home_unit_num_item_tv_attention);
	}
}
