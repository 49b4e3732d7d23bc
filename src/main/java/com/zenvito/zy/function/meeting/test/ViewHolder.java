/*
 * Holds the seven views of one inflated meeting row. getView keeps one as each row's tag so
 * recycled rows skip findViewById, and MeetingListHandler fills a temporary one from tag lookups.
 */
package com.zenvito.zy.function.meeting.test;

import android.widget.ImageView;
import android.widget.TextView;

import com.zenvito.diary.widget.CircularImage;

class ViewHolder {
    final Adapter_MeetingList1 adapter;
    CircularImage avatar;
    TextView status;
    TextView meetingName;
    TextView host;
    TextView time;
    TextView department;
    ImageView departmentImage;

    ViewHolder(Adapter_MeetingList1 adapter) {
        this.adapter = adapter;
    }
}
