/*
 * Fetches one meeting through DataService on a pool thread and reports to MeetingListHandler by
 * message. It sends what 0 after a usable bean (non-null, page number not 0) has been put into the
 * adapter's cache, and what 1 otherwise. arg1 carries the meeting id and arg2 the row position.
 */
package com.zenvito.zy.function.meeting.test;

import android.os.Message;

import com.zenvito.zy.function.forum.test.DataService;

class FetchMeetingTask implements Runnable {
    private final int meetingId;
    final Adapter_MeetingList1 adapter;
    private final int position;
    
    FetchMeetingTask(Adapter_MeetingList1 adapter, int meetingId, int position) {
        this.adapter = adapter;
        this.meetingId = meetingId;
        this.position = position;
    }
    
    @Override
    public void run() {
        // An exception is printed and sends what 1, so that row gets its one retry.
        try {
            MeetingBean bean = DataService.getMeetingInfo(this.adapter.context, this.meetingId);
            if ((bean != null) && (bean.getPageNumber() != 0)) {
                // The cache write must come before sending, because the handler reads the bean
                // back from beanCache rather than from the message.
                this.adapter.beanCache.put(this.meetingId, bean);
                // Message.obtain reuses a message from the global pool instead of allocating one.
                Message msg = Message.obtain();
                msg.what = 0;
                msg.arg1 = this.meetingId;
                msg.arg2 = this.position;
                this.adapter.handler.sendMessage(msg);
            } else {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.arg1 = this.meetingId;
                msg.arg2 = this.position;
                this.adapter.handler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = Message.obtain();
            msg.what = 1;
            msg.arg1 = this.meetingId;
            msg.arg2 = this.position;
            this.adapter.handler.sendMessage(msg);
        }
    }
}
