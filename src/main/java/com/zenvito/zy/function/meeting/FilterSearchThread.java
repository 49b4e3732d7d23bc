/*
 * Background thread that runs DataService.screenMeetings with the five filter strings and stores
 * the list in resultList. It sorts that list into the three tab lists with distributeMeetings and
 * reports through resultHandler. Message 0 means meetings were found, 1 means a null or empty
 * list, and 2 means any exception; ResultHandler turns these into list refreshes or toasts.
 */
package com.zenvito.zy.function.meeting;

import com.zenvito.zy.function.forum.test.DataService;

class FilterSearchThread extends Thread {
    private final MeetingFilterActivity activity;
    private final String credits;
    private final String department;
    private final String province;
    private final String city;
    private final String date;

    FilterSearchThread(MeetingFilterActivity meetingFilterActivity,
                       String credits, String department, String province,
                       String city, String date) {
        this.activity = meetingFilterActivity;
        this.credits = credits;
        this.department = department;
        this.province = province;
        this.city = city;
        this.date = date;
    }

    @Override
    public void run() {
        try {
            // This runs off the main thread, so views are touched only through the handler
            // messages sent below.
            activity.resultList = DataService.screenMeetings(activity, credits, department, province, city, date);
            if (activity.resultList != null && activity.resultList.size() > 0) {
                activity.distributeMeetings(activity.resultList, activity.secondList, activity.firstList, activity.thirdList);
                activity.resultHandler.sendEmptyMessage(0);
            } else {
                activity.resultHandler.sendEmptyMessage(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.resultHandler.sendEmptyMessage(2);
        }
    }
}
