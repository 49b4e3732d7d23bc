/*
 * Pair of callbacks passed to the cities wheel in createPickerWindow that share
 * MeetingFilterActivity.wheelScrolling with the changed listeners: a sets the flag, so the changed
 * listeners skip their refills. b clears it, refills the ccity wheel from the groups row of the
 * first wheel's position, and writes a "province-city" caption.
 */
package com.zenvito.zy.function.meeting;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

class CityScrollListener implements OnWheelScrollListener {
    private final MeetingFilterActivity activity;
    private final WheelView ccities;
    private final String[][] groups;
    private final WheelView countries;
    private final WheelView cities;
    private final String[] items;

    CityScrollListener(MeetingFilterActivity meetingFilterActivity, WheelView ccities, String[][] groups, WheelView countries, WheelView cities, String[] items) {
        this.activity = meetingFilterActivity;
        this.ccities = ccities;
        this.groups = groups;
        this.countries = countries;
        this.cities = cities;
        this.items = items;
    }

    @Override
    public void a(WheelView wheel) {
        activity.wheelScrolling = true;
    }

    @Override
    public void b(WheelView wheel) {
        activity.wheelScrolling = false;

        activity.setWheelItems(ccities, groups, countries.getCurrentItem(), cities.getCurrentItem());
        // Example: items[1] = "A" and groups[1][2] = "B" give the caption "A-B"; both indexes are
        // read from the wheels when b runs.
        activity.cityNameText.setText(items[countries.getCurrentItem()] + "-" + groups[countries.getCurrentItem()][cities.getCurrentItem()]);
    }
}
