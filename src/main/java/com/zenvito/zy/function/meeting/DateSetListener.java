/*
 * Date picker callback that stores the picked date on MeetingFilterActivity and formats it as
 * year-MM-dd. It shows the date in startTimeText, makes it the date filter, and reveals the clear
 * icon.
 */
package com.zenvito.zy.function.meeting;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
    DateSetListener(MeetingFilterActivity meetingFilterActivity) {
        this.activity = meetingFilterActivity;
    }
    private final MeetingFilterActivity activity;

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        activity.pickedYear = year;
        // DatePicker months run 0 to 11, so one is added before the month is stored and printed.
        activity.pickedMonth = month + 1;
        activity.pickedDay = day;

        // month < 9 means the printed month (month + 1) has one digit and needs a leading zero,
        // and day < 10 does the same for the day. Example: month 2 and day 5 print as "-03-05"
        // after the year.
        if (month < 9 && day < 10) {
            activity.selectedDate = activity.pickedYear + "-0" + (month + 1) + "-0" + day;
        } else if (month < 9) {
            activity.selectedDate = activity.pickedYear + "-0" + (month + 1) + "-" + day;
        } else if (day < 10) {
            activity.selectedDate = activity.pickedYear + "-" + (month + 1) + "-0" + day;
        } else {
            activity.selectedDate = activity.pickedYear + "-" + (month + 1) + "-" + day;
        }
        activity.startTimeText.setVisibility(View.VISIBLE);
        activity.startTimeText.setText(activity.selectedDate);
        activity.dateFilter = activity.selectedDate;
        activity.clearImage.setVisibility(View.VISIBLE);
    }
}
