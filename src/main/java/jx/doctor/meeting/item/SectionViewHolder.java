/*
 * Holds one section filter row: a filter image, name and number texts, and a divider. Each getter
 * passes its R.id constant to the inherited b. These ids share no common item prefix, so search
 * for each one by its full name.
 */
package jx.doctor.meeting.item;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import jx.doctor.R;

import lib.ys.adapter.holder.ItemBinder;
import lib.ys.network.image.NetworkImageView;

/**
 * 分类筛选项
 */
public class SectionViewHolder extends ItemBinder {

	public SectionViewHolder(@NonNull View itemView) {
		super(itemView);
	}

	public NetworkImageView getFilterImage() {
		return b(R.id.iv_section_filter);
	}

	public TextView getName() {
		return b(R.id.section_name);
	}

	public TextView getNumber() {
		return b(R.id.section_number);
	}

	public View getFilterDivider() {
		return b(R.id.section_filter_divider);
	}
}
