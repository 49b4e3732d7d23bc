/*
 * Click listener that closes both the emoticon panel and the extra-options panel: it zeroes both
 * state flags, resets both button backgrounds and hides both panels.
 */
package com.zenvito.goutong.Activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.zhuanyeban.yaya.R;

/**
 * 表情
 */
class GT_Qunlishijilu_Activity$12 implements OnClickListener {

	final GT_Qunlishijilu_Activity activity;

	GT_Qunlishijilu_Activity$12(
			GT_Qunlishijilu_Activity groupmsghistory) {
		super();
		this.activity = groupmsghistory;
	}
	
	
	@Override
	public void onClick(View v) {
		// The flags are cleared together with the hiding below, so they stay in step with the
		// panels.
		activity.faceState = 0;
		activity.moreState = 0;
		activity.faceButton.setBackgroundResource(R.drawable.a_28);
		activity.moreButton.setBackgroundResource(R.drawable.a_17);
		activity.facePanel.setVisibility(View.GONE);
		activity.morePanel.setVisibility(View.GONE);
	}

}
