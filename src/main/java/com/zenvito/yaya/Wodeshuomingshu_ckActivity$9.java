package com.zenvito.yaya;

import android.content.DialogInterface;

class Wodeshuomingshu_ckActivity$9 implements DialogInterface.OnClickListener {
	final Wodeshuomingshu_ckActivity activity;

	Wodeshuomingshu_ckActivity$9(Wodeshuomingshu_ckActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {

	}
}
