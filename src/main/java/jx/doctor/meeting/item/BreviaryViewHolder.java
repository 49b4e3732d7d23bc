/*
 * Holds one thumbnail item with two groups of widgets: a ppt image, and a media layout with a
 * media image and text. Each getter passes a breviary R.id constant to the b inherited from
 * ItemHolder.
 */
package jx.doctor.meeting.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jx.doctor.R;

import lib.ys.adapter.holder.ItemHolder;
import lib.ys.network.image.NetworkImageView;

/**
 * 缩略图
 */
public class BreviaryViewHolder extends ItemHolder {

	public BreviaryViewHolder(View itemView) {
		super(itemView);
	}

	public NetworkImageView getPptImage() {
		return b(R.id.breviary_iv_ppt);
	}

	public View getMediaLayout() {
		return b(R.id.breviary_layout_media);
	}

	public ImageView getMediaImage() {
		return b(R.id.breviary_iv_media);
	}

	public TextView getMediaText() {
		return b(R.id.breviary_tv_media);
	}
}
