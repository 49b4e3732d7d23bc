/*
 * Holds one overview item made of an image and a text. It extends ItemHolder, and each getter
 * passes an overview_item R.id constant to the inherited b.
 */
package jx.doctor.meeting.item;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import jx.doctor.R;

import lib.ys.adapter.holder.ItemHolder;
import lib.ys.network.image.NetworkImageView;

/**
 * 概览中的item
 */
public class OverviewItemViewHolder extends ItemHolder {

	public OverviewItemViewHolder(@NonNull View itemView) {
		super(itemView);
	}

	public NetworkImageView getImage() {
		return b(R.id.overview_item_iv);
	}

	public TextView getText() {
		return b(R.id.overview_item_tv);
	}
}
