/*
 * Holds one video category row: a RelativeLayout plus name and study texts. Each getter passes a
 * video_category R.id constant to the inherited b and returns it typed as that widget.
 */
package jx.doctor.meeting.item;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jx.doctor.R;

import lib.ys.adapter.holder.ItemBinder;

/**
 * 视频分类
 */
public class VideoCategoryViewHolder extends ItemBinder {

	public VideoCategoryViewHolder(@NonNull View itemView) {
		super(itemView);
	}

	public RelativeLayout getLayout() {
		return b(R.id.video_category_layout);
	}

	public TextView getName() {
		return b(R.id.video_category_tv_name);
	}

	public TextView getStudy() {
		return b(R.id.video_category_tv_study);
	}
}
