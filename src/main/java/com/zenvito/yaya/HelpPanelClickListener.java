/*
 * Forwards every tap it receives to c() on the activity's multiDrawer, keeping no state of its
 * own.
 */
package com.zenvito.yaya;

import android.view.View;

	class HelpPanelClickListener implements android.view.View.OnClickListener {
		final MainActivity mainActivity;

		HelpPanelClickListener(MainActivity parent) {
			this.mainActivity = parent;
		}

		@Override
		public void onClick(View v) {
			mainActivity.multiDrawer.c();
		}

	}
