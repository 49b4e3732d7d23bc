package com.zenvito.yaya;

import android.content.DialogInterface;

	/**
	 * Empty dialog handler: pressing this button changes no state.
	 */
	class MainActivity$46 implements android.content.DialogInterface.OnClickListener {
		final MainActivity mainActivity;

		MainActivity$46(MainActivity parent) {
			this.mainActivity = parent;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {

		}

	}
