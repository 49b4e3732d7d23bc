/*
 * Copies a picker window's first two wheel positions into MeetingFilterActivity's labels and
 * filter strings, then closes the window. mode is the group number createPickerWindow received.
 * Mode 1 writes departmentName, subDepartmentName and departmentFilter, and mode 2 writes
 * provinceName, cityName, provinceFilter and cityFilter. Any other mode changes nothing before the
 * dismiss. The finish click later hands these filter strings to startSearch.
 */
package com.zenvito.zy.function.meeting;

import android.view.View;
import android.widget.PopupWindow;

import kankan.wheel.widget.WheelView;

class ConfirmClickListener implements View.OnClickListener {

    private final MeetingFilterActivity activity;
    private final int mode;
    private final String[] items;
    private final WheelView countries;
    private final String[][] groups;
    private final WheelView cities;
    private final PopupWindow window;

    ConfirmClickListener(MeetingFilterActivity meetingFilterActivity,
                         int mode, String[] items, WheelView countries,
                         String[][] groups, WheelView cities,
                         PopupWindow window) {
        this.activity = meetingFilterActivity;
        this.mode = mode;
        this.items = items;
        this.countries = countries;
        this.groups = groups;
        this.cities = cities;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        if (mode == 1) {
            activity.departmentName = items[countries.getCurrentItem()];
            activity.subDepartmentName = groups[countries.getCurrentItem()][cities.getCurrentItem()];
            activity.departmentText.setVisibility(View.VISIBLE);
            activity.subDepartmentText.setVisibility(View.VISIBLE);
            activity.departmentText.setText(activity.departmentName);
            activity.subDepartmentText.setText(activity.subDepartmentName);
            // Choosing the 全部 department sets the department filter to 不限, whatever sub-department
            // is selected.
            if ("全部".equals(activity.departmentName)) {
                activity.departmentFilter = "不限";
            } else {
                // An empty sub-department name makes the department itself the filter; otherwise
                // the narrower sub-department is sent. Example: department "X" with sub-department
                // "" gives departmentFilter "X".
                if (activity.subDepartmentName.equals("")) {
                    activity.departmentFilter = activity.departmentName;
                } else {
                    activity.departmentFilter = activity.subDepartmentName;
                }
            }
        } else if (mode == 2) {
            activity.provinceName = items[countries.getCurrentItem()];
            activity.cityName = groups[countries.getCurrentItem()][cities.getCurrentItem()];
            activity.provinceText.setVisibility(View.VISIBLE);
            activity.cityText.setVisibility(View.VISIBLE);
            activity.provinceText.setText(activity.provinceName);
            activity.cityText.setText(activity.cityName);
            // For 全国 the province name is still sent but the city filter becomes 不限; any other
            // province sends both names as chosen.
            if ("全国".equals(activity.provinceName)) {
                activity.provinceFilter = activity.provinceName;
                activity.cityFilter = "不限";
            } else {
                activity.provinceFilter = activity.provinceName;
                activity.cityFilter = activity.cityName;
            }
        }

        // Runs in every mode, after the fields have been written.
        window.dismiss();
    }
}
