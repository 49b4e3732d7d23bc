/*
 * Item click handler for one result list. The row position indexes the meeting id list it was
 * given, and that id is sent as the "meetingId" extra to Meeting_brief_Activity. The list is the
 * same object the activity refills, so clicks use the latest search.
 */
package com.zenvito.zy.function.meeting;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.zenvito.meeting.Meeting_brief_Activity;

import java.util.ArrayList;
import java.util.List;

// 搜索结果listview的监听
class MyItemClickListener implements AdapterView.OnItemClickListener {
    private List items = new ArrayList();
    private final MeetingFilterActivity activity;

    public MyItemClickListener(MeetingFilterActivity meetingFilterActivity,
                                    List nums) {
        this.activity = meetingFilterActivity;
        items = nums;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Row n shows items[n] (the lists have no header row).
        if (position >= 0) {
            try {
                // distributeMeetings stores the ids as Integer, so the cast unboxes. A position
                // past the end is caught and logged instead of stopping the screen.
                int meetingId = (Integer) items.get(position);
                Intent intent = new Intent();
                intent.putExtra("meetingId", meetingId);
                intent.setClass(activity, Meeting_brief_Activity.class);
                activity.startActivity(intent);
            } catch (IndexOutOfBoundsException e) {
                Log.d("test", "com.zenvito.zy.function.meeting.test.MeetingListUtils:onitemclick");
                e.printStackTrace();
            }
        }
    }
}
