/*
 * Toggles the status panel: one tap hides the other filter panels and shows the status panel with
 * its wheel, the next tap hides it again.
 */
package com.zenvito.yaya;

import android.view.View;

	class StatusTextClickListener implements android.view.View.OnClickListener {
		final MainActivity mainActivity;

		StatusTextClickListener(MainActivity parent) {
			this.mainActivity = parent;
		}

		@Override
		public void onClick(View v) {

			// isDefaultCity acts here as the status panel's closed flag: true means closed, so
			// this tap opens it.
			if (mainActivity.isDefaultCity) {
				mainActivity.layoutSection1.setVisibility(View.GONE);
				mainActivity.layoutSection2.setVisibility(View.GONE);
				mainActivity.statusLayout.setVisibility(View.VISIBLE);
				mainActivity.creditLayout.setVisibility(View.GONE);

				mainActivity.showStatusWheel();
				mainActivity.isDefaultCity = false;
			} else {
				mainActivity.isDefaultCity = true;
				mainActivity.statusLayout.setVisibility(View.GONE);
			}
		}

	}
