package com.zenvito.yaya;

import android.view.View;

	/**
	 * Click handler whose only action is the call on multiDrawer.
	 */
	class MainActivity$48 implements android.view.View.OnClickListener {
		final MainActivity mainActivity;

		MainActivity$48(MainActivity parent) {
			this.mainActivity = parent;
		}

		@Override
		public void onClick(View v) {
			mainActivity.multiDrawer.c();
		}

	}
