/*
 * Main-thread handler for FilterSearchThread's outcome codes. Every message first dismisses the
 * progress dialog if it is showing. Code 0 switches to the results panel. For each of the three
 * tab lists, it then either builds a new Adapter_MeetingList1 and shows the list, or shows the
 * empty text. Codes 1 and 2 only show a toast and leave the current panel as it is.
 */
package com.zenvito.zy.function.meeting;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.zenvito.zy.function.meeting.test.Adapter_MeetingList1;

class ResultHandler extends Handler {
    final MeetingFilterActivity activity;

    ResultHandler(MeetingFilterActivity meetingFilterActivity) {
        activity = meetingFilterActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        switch (msg.what) {
            case 0:
                // resultList is non-null whenever code 0 arrives, because the thread checks it
                // before sending that code.
                if (activity.resultList != null) {
                    activity.filterLayout.setVisibility(View.GONE);
                    activity.statusLayout.setVisibility(View.VISIBLE);
                }
                // All three tabs follow the same pattern. A new adapter replaces the old one on
                // every success, and the adapters share selectedMap, which onClick emptied before
                // the search.
                if (activity.secondList.size() > 0) {
                    activity.secondEmptyText.setVisibility(View.GONE);
                    activity.secondListView.setVisibility(View.VISIBLE);
                    activity.secondAdapter = new Adapter_MeetingList1(activity, activity.secondList, activity.secondListView, activity.selectedMap, true);
                    activity.secondListView.setAdapter(activity.secondAdapter);
                } else {
                    activity.secondEmptyText.setVisibility(View.VISIBLE);
                    activity.secondListView.setVisibility(View.GONE);
                }
                if (activity.firstList.size() > 0) {
                    activity.firstEmptyText.setVisibility(View.GONE);
                    activity.firstListView.setVisibility(View.VISIBLE);
                    activity.firstAdapter = new Adapter_MeetingList1(activity, activity.firstList, activity.firstListView, activity.selectedMap, true);
                    activity.firstListView.setAdapter(activity.firstAdapter);
                } else {
                    activity.firstEmptyText.setVisibility(View.VISIBLE);
                    activity.firstListView.setVisibility(View.GONE);
                }
                if (activity.thirdList.size() > 0) {
                    activity.thirdEmptyText.setVisibility(View.GONE);
                    activity.thirdListView.setVisibility(View.VISIBLE);
                    activity.thirdAdapter = new Adapter_MeetingList1(activity, activity.thirdList, activity.thirdListView, activity.selectedMap, true);
                    activity.thirdListView.setAdapter(activity.thirdAdapter);
                } else {
                    activity.thirdEmptyText.setVisibility(View.VISIBLE);
                    activity.thirdListView.setVisibility(View.GONE);
                }
                break;
            // An empty result only shows the toast. distributeMeetings was not called, so the tab
            // lists and visible panel still show the previous search.
            case 1:
                Toast.makeText(activity, "没有符合条件的会议！", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(activity, "网络错误！", Toast.LENGTH_SHORT).show();
                break;
            case 10:
                Toast.makeText(activity, 10, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
