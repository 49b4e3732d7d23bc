/*
 * Holds one banner cell. getBannerImage returns the image widget and getBannerLayout returns the
 * root layout, each by passing its banner_view R.id constant to the inherited b.
 */
package jx.doctor.home.item;

import android.support.annotation.NonNull;
import android.view.View;

import jx.doctor.R;

import lib.ys.adapter.holder.ItemBinder;
import lib.ys.network.image.NetworkImageView;

/**
 * 横幅cell
 */
public class BannerViewHolder extends ItemBinder {

	public BannerViewHolder(@NonNull View itemView) {
		super(itemView);
	}

	public NetworkImageView getBannerImage() {
		return b(R.id.banner_view_iv);
	}

	public View getBannerLayout() {
		return b(R.id.banner_view_layout_root);
	}
}
