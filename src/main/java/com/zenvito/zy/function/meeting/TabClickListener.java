/*
 * Click handler shared by the three tab headers. It maps each header id to its page index and
 * moves the ViewPager there. It changes no colours and does not move the slider itself; the page
 * change reaches PageChangeListener, which calls selectTab. Clicking the tab already selected is
 * skipped, and any other view id does nothing.
 */
package com.zenvito.zy.function.meeting;

import android.view.View;

import com.zhuanyeban.yaya.R;

class TabClickListener implements View.OnClickListener {
    private final MeetingFilterActivity activity;

    TabClickListener(MeetingFilterActivity meetingFilterActivity) {
        this.activity = meetingFilterActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.meeting_status_being:
                // selectTab updates selectedTab, so this compares against the page the pager last
                // reported.
                if (activity.selectedTab != MeetingFilterActivity.STATUS_IS_BEING) {
                    activity.viewPager
                            .setCurrentItem(MeetingFilterActivity.STATUS_IS_BEING);
                }
                break;
            case R.id.meeting_status_before:
                if (activity.selectedTab != MeetingFilterActivity.STATUS_IS_BEFORE) {
                    activity.viewPager
                            .setCurrentItem(MeetingFilterActivity.STATUS_IS_BEFORE);
                }
                break;
            case R.id.meeting_status_after:
                if (activity.selectedTab != MeetingFilterActivity.STATUS_IS_AFTER) {
                    activity.viewPager
                            .setCurrentItem(MeetingFilterActivity.STATUS_IS_AFTER);
                }
                break;
            default:
                break;
        }
    }
}
