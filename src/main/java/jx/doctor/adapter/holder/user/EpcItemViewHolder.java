/*
 * Holds one row of a list, exposing its layout, image, name and epn widgets through getters. Each
 * getter passes an epc_item R.id constant to the inherited b and returns the result typed as that
 * widget.
 */
package jx.doctor.adapter.holder.user;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import jx.doctor.R;

import lib.ys.adapter.holder.ItemBinder;
import lib.ys.network.image.NetworkImageView;

/**
 * 学币中心
 */
public class EpcItemViewHolder extends ItemBinder {

	public EpcItemViewHolder(@NonNull View itemView) {
		super(itemView);
	}

	public View getLayout() {
		return b(R.id.epc_item_layout);
	}

	public NetworkImageView getImage() {
		return b(R.id.epc_item_iv);
	}

	public TextView getName() {
		return b(R.id.epc_item_tv_name);
	}

	public TextView getEpn() {
		return b(R.id.epc_item_tv_epn);
	}
}
