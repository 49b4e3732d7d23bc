/*
 * Toggles filter section 1: one tap shows it alone and sets up the province wheels, the next tap
 * hides it again.
 */
package com.zenvito.yaya;

import android.view.View;

	class ScopeTextClickListener implements android.view.View.OnClickListener {
		final MainActivity mainActivity;

		ScopeTextClickListener(MainActivity parent) {
			this.mainActivity = parent;
		}

		@Override
		public void onClick(View v) {

			// isFirstLoad acts here as the section's closed flag: true means closed, so this tap
			// opens it and clears the flag.
			if (mainActivity.isFirstLoad) {
				mainActivity.layoutSection1.setVisibility(View.VISIBLE);
				mainActivity.layoutSection2.setVisibility(View.GONE);
				mainActivity.statusLayout.setVisibility(View.GONE);
				mainActivity.creditLayout.setVisibility(View.GONE);

				mainActivity.initProvinceWheel();
				mainActivity.isFirstLoad = false;
			} else {
				mainActivity.layoutSection1.setVisibility(View.GONE);
				mainActivity.isFirstLoad = true;
			}
		}

	}
