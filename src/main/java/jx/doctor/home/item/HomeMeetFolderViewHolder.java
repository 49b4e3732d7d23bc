/*
 * Holds a home-list folder item, exposing its layout, folder name, unit num name, meet num and
 * speakers layout. Each getter passes a home_meet_folder_item R.id constant to the inherited b.
 * HomeRecyclerViewHolder creates one of these from the same item view it gives a
 * HomeMeetingViewHolder.
 */
package jx.doctor.home.item;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import jx.doctor.R;

import lib.ys.adapter.holder.ItemBinder;

/**
 * 首页中有关会议文件夹分类的项
 */
public class HomeMeetFolderViewHolder extends ItemBinder {

	public HomeMeetFolderViewHolder(@NonNull View itemView) {
		super(itemView);
	}

	public View getLayout() {
		return b(R.id.home_meet_folder_item_layout);
	}

	public TextView getFolderName() {
		return b(R.id.home_meet_folder_item_tv_folder_name);
	}

	public TextView getUnitNumName() {
		return b(R.id.home_meet_folder_item_tv_unit_num_name);
	}

	public TextView getMeetNum() {
		return b(R.id.home_meet_folder_item_tv_meet_num);
	}

	public View getSpeakersLayout() {
		return b(R.id.home_meet_folder_item_layout_speakers);
	}
}
