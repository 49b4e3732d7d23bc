/*
 * Callbacks passed to the third (ccity) picker wheel. a sets MeetingFilterActivity.wheelScrolling.
 * b clears it and rewrites cityNameText as the first wheel's item joined by "-" to the cities
 * wheel's entry in groups. It refills no wheel, and the third wheel's own position does not appear
 * in the caption.
 */
package com.zenvito.zy.function.meeting;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

class DistrictScrollListener implements OnWheelScrollListener {
    private final MeetingFilterActivity activity;
    private final String[] items;
    private final WheelView countries;
    private final String[][] groups;
    private final WheelView cities;

    DistrictScrollListener(MeetingFilterActivity meetingFilterActivity,
                           String[] items, WheelView countries, String[][] groups,
                           WheelView cities) {
        this.activity = meetingFilterActivity;
        this.items = items;
        this.countries = countries;
        this.groups = groups;
        this.cities = cities;
    }

    @Override
    public void a(WheelView wheel) {
        activity.wheelScrolling = true;
    }

    @Override
    public void b(WheelView wheel) {
        activity.wheelScrolling = false;
        activity.cityNameText.setText(items[countries.getCurrentItem()] + "-" + groups[countries.getCurrentItem()][cities.getCurrentItem()]);
    }
}
