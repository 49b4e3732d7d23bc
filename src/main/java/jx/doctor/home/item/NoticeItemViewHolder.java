/*
 * Holds one notice row: content, unit and time texts plus two image widgets, a dot and an arrow.
 * Each getter passes a notice_item R.id constant to the inherited b and returns the result as a
 * TextView or ImageView.
 */
package jx.doctor.home.item;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jx.doctor.R;

import lib.ys.adapter.holder.ItemBinder;

/**
 * 通知公告
 */
public class NoticeItemViewHolder extends ItemBinder {

	public NoticeItemViewHolder(@NonNull View itemView) {
		super(itemView);
	}

	public TextView getContent() {
		return b(R.id.notice_item_tv_content);
	}

	public ImageView getDot() {
		return b(R.id.notice_item_iv_dot);
	}

	public TextView getUnit() {
		return b(R.id.notice_item_tv_unit);
	}

	public TextView getTime() {
		return b(R.id.notice_item_tv_time);
	}

	public ImageView getArrow() {
		return b(R.id.notice_item_iv_arrow);
	}
}
