/*
 * Forwards each ViewPager page selection to MeetingFilterActivity.selectTab, so tab colours and
 * the slider follow swipes as well as tab clicks; scroll progress and state changes are ignored.
 */
package com.zenvito.zy.function.meeting;

import android.support.v4.view.ViewPager;

class PageChangeListener
        implements ViewPager.OnPageChangeListener {
    private final MeetingFilterActivity activity;

    PageChangeListener(MeetingFilterActivity meetingFilterActivity) {
        this.activity = meetingFilterActivity;
    }

    @Override
    public void onPageSelected(int arg0) {
        activity.selectTab(arg0);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

}
