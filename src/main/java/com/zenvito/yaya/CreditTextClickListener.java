/*
 * Toggles the credit panel: one tap hides the other filter panels and shows the credit panel with
 * its wheel, the next tap hides it again.
 */
package com.zenvito.yaya;

import android.view.View;

	class CreditTextClickListener implements android.view.View.OnClickListener {
		final MainActivity mainActivity;

		CreditTextClickListener(MainActivity parent) {
			this.mainActivity = parent;
		}

		@Override
		public void onClick(View v) {

			// Here isDefaultDepartment is the panel's closed flag: true means closed, so this tap
			// opens it.
			if (mainActivity.isDefaultDepartment) {
				mainActivity.layoutSection1.setVisibility(View.GONE);
				mainActivity.layoutSection2.setVisibility(View.GONE);
				mainActivity.statusLayout.setVisibility(View.GONE);
				mainActivity.creditLayout.setVisibility(View.VISIBLE);
				mainActivity.showCreditWheel();
				mainActivity.isDefaultDepartment = false;
			} else {
				mainActivity.isDefaultDepartment = true;
				mainActivity.creditLayout.setVisibility(View.GONE);
			}
		}

	}
