/*
 * Holds one text-only list item. It extends ItemHolder rather than ItemBinder, and its single
 * getter passes unit_num_data_item_tv to the inherited b.
 */
package jx.doctor.adapter.holder.user;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import jx.doctor.R;

import lib.ys.adapter.holder.ItemHolder;

/**
 * 目录
 */
public class UnitNumDataViewHolder extends ItemHolder {

	public UnitNumDataViewHolder(@NonNull View itemView) {
		super(itemView);
	}

	public TextView getText() {
		return b(R.id.unit_num_data_item_tv);
	}
}
