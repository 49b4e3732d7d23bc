/*
 * Listener passed to the cities wheel in createPickerWindow that refills the third (ccity) wheel
 * from the groups row picked on the first wheel. It does nothing while
 * MeetingFilterActivity.wheelScrolling is true; in that case CityScrollListener clears the flag
 * and does the same refill itself.
 */
package com.zenvito.zy.function.meeting;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class CityChangedListener implements OnWheelChangedListener {
    private final MeetingFilterActivity activity;
    private final WheelView ccities;
    private final String[][] groups;
    private final WheelView countries;

    CityChangedListener(MeetingFilterActivity meetingFilterActivity, WheelView ccities, String[][] groups, WheelView countries) {
        this.activity = meetingFilterActivity;
        this.ccities = ccities;
        this.groups = groups;
        this.countries = countries;
    }

    @Override
    public void a(WheelView wheel, int oldValue, int newValue) {
        if (!activity.wheelScrolling) {
            activity.setWheelItems(ccities, groups,
                    countries.getCurrentItem(), newValue);
        }
    }
}
