/*
 * Toggles filter section 2: while isListVisible is true, a tap shows that section alone, sets up
 * the department wheels and clears the flag; the next tap hides it and sets the flag.
 */
package com.zenvito.yaya;

import android.view.View;

	class MeetingFilterTextClickListener implements android.view.View.OnClickListener {
		final MainActivity mainActivity;

		MeetingFilterTextClickListener(MainActivity parent) {
			this.mainActivity = parent;
		}

		@Override
		public void onClick(View v) {

			if (mainActivity.isListVisible) {
				mainActivity.layoutSection1.setVisibility(View.GONE);
				mainActivity.layoutSection2.setVisibility(View.VISIBLE);
				mainActivity.statusLayout.setVisibility(View.GONE);
				mainActivity.creditLayout.setVisibility(View.GONE);

				mainActivity.initDepartmentWheel();
				mainActivity.isListVisible = false;
			} else {
				// Closing hides only section 2 and leaves the other panels as they are.
				mainActivity.layoutSection2.setVisibility(View.GONE);
				mainActivity.isListVisible = true;
			}

		}

	}
