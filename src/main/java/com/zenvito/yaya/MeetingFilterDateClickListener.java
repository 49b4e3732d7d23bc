/*
 * Closes all four filter panels, then opens the activity's managed dialog whose id is pickerIndex.
 */
package com.zenvito.yaya;

import android.view.View;

	class MeetingFilterDateClickListener implements android.view.View.OnClickListener {
		final MainActivity mainActivity;

		MeetingFilterDateClickListener(MainActivity parent) {
			this.mainActivity = parent;
		}

		@Override
		public void onClick(View v) {

			mainActivity.layoutSection1.setVisibility(View.GONE);
			mainActivity.layoutSection2.setVisibility(View.GONE);
			mainActivity.statusLayout.setVisibility(View.GONE);
			mainActivity.creditLayout.setVisibility(View.GONE);

			// showDialog passes pickerIndex to the activity's onCreateDialog, so that id must be
			// one it handles.
			mainActivity.showDialog(mainActivity.pickerIndex);
		}
	}
