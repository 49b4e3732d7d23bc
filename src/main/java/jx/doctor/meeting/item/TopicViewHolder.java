/*
 * Holds one question item: a title, a fill-in EditText, a button text, and a choose group of
 * image, layout and text. Unlike every other holder in this set, each getter passes its topic R.id
 * constant to the inherited a rather than b.
 */
package jx.doctor.meeting.item;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import jx.doctor.R;

import lib.ys.adapter.holder.ItemBinder;

/**
 * 题目
 */
public class TopicViewHolder extends ItemBinder {

	public TopicViewHolder(@NonNull View itemView) {
		super(itemView);
	}

	public TextView getTitle() {
		return a(R.id.topic_tv_title);
	}

	public EditText getFillText() {
		return a(R.id.topic_et_fill);
	}

	public TextView getButton() {
		return a(R.id.topic_tv_btn);
	}

	public ImageView getChooseImage() {
		return a(R.id.topic_iv_choose);
	}

	public View getChooseLayout() {
		return a(R.id.topic_layout_choose);
	}

	public TextView getChooseText() {
		return a(R.id.topic_tv_choose);
	}
}
