/*
 * Listener passed to the first picker wheel. Its a method refills the cities wheel with
 * groups[newValue] unless MeetingFilterActivity.wheelScrolling is set. While the flag is set,
 * CountryScrollListener.b does the refill after clearing it.
 */
package com.zenvito.zy.function.meeting;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class CountryChangedListener implements OnWheelChangedListener {
    private final MeetingFilterActivity activity;
    private final WheelView cities;
    private final String[][] groups;

    CountryChangedListener(MeetingFilterActivity meetingFilterActivity,
                           WheelView cities, String[][] groups) {
        this.activity = meetingFilterActivity;
        this.cities = cities;
        this.groups = groups;
    }

    @Override
    public void a(WheelView wheel, int oldValue,
                         int newValue) {
        if (!activity.wheelScrolling) {
            activity.setWheelItems(cities, groups, newValue);
        }
    }
}
