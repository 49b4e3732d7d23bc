/*
 * Holds one detail row with four text widgets: time, status, num and content. Each getter passes
 * its own epn_details_item R.id constant to the inherited b and returns the result as a TextView.
 */
package jx.doctor.adapter.holder.user;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import jx.doctor.R;

import lib.ys.adapter.holder.ItemBinder;

/**
 * 我的积分细节
 */
public class EpnDetailsViewHolder extends ItemBinder {

	public EpnDetailsViewHolder(@NonNull View itemView) {
		super(itemView);
	}

	public TextView getTime() {
		return b(R.id.epn_details_item_tv_time);
	}

	public TextView getStatus() {
		return b(R.id.epn_details_item_tv_status);
	}

	public TextView getNum() {
		return b(R.id.epn_details_item_tv_num);
	}

	public TextView getContent() {
		return b(R.id.epn_details_item_tv_content);
	}
}
