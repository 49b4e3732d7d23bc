/*
 * Companion to CountryChangedListener on the first picker wheel. a raises
 * MeetingFilterActivity.wheelScrolling so changed events skip their refills. b lowers the flag,
 * refills the cities wheel from groups at the first wheel's current index, and shows that entry's
 * name alone in cityNameText.
 */
package com.zenvito.zy.function.meeting;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

class CountryScrollListener implements OnWheelScrollListener {
    private final MeetingFilterActivity activity;
    private final WheelView cities;
    private final String[][] groups;
    private final WheelView countries;
    private final String[] items;

    CountryScrollListener(MeetingFilterActivity meetingFilterActivity, WheelView cities,
                          String[][] groups, WheelView countries, String[] items) {
        this.activity = meetingFilterActivity;
        this.cities = cities;
        this.groups = groups;
        this.countries = countries;
        this.items = items;
    }

    @Override
    public void a(WheelView wheel) {
        activity.wheelScrolling = true;
    }

    @Override
    public void b(WheelView wheel) {
        activity.wheelScrolling = false;

        // Refills happen here because the changed listener skipped them while the flag was set;
        // without this the cities wheel would keep the previous row.
        activity.setWheelItems(cities, groups, countries.getCurrentItem());
        activity.cityNameText.setText(items[countries.getCurrentItem()]);
    }
}
