package com.zenvito.yaya;

import android.view.View;

class Wodeshuomingshu_ckActivity$5 implements View.OnClickListener {
	final Wodeshuomingshu_ckActivity activity;

	Wodeshuomingshu_ckActivity$5(Wodeshuomingshu_ckActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.finish();
	}
}
