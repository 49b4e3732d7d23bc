/*
 * Stores the picked date in pickYear, pickMonth and pickDay and as dateFilter text, then shows
 * that text in the filter view.
 */
package com.zenvito.yaya;

import android.widget.DatePicker;

import android.app.DatePickerDialog;

/** Keeps the date picked for the meeting filter ("yyyy-MM-dd"; the month kept 1-based). */
class MeetingFilterDateSetListener implements DatePickerDialog.OnDateSetListener {
	final MainActivity mainActivity;

	MeetingFilterDateSetListener(MainActivity parent) {
		this.mainActivity = parent;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		mainActivity.pickYear = year;
		// DatePicker months count from 0, so month 2 is kept as 3 and written as "03", with the
		// day padded to two digits the same way.
		mainActivity.pickMonth = month + 1;
		mainActivity.pickDay = day;
		mainActivity.dateFilter = String.format("%04d-%02d-%02d", year, month + 1, day);
		mainActivity.dateFilterTextView.setText(mainActivity.dateFilter);
	}
}
