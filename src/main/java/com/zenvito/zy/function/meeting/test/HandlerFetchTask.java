/*
 * Retries one meeting fetch on the adapter's pool. A usable bean is cached and announced with what
 * 0 through the adapter's handler. A null or zero-page result returns silently, so no further
 * retry follows.
 */
package com.zenvito.zy.function.meeting.test;

import android.os.Message;

import com.zenvito.zy.function.forum.test.DataService;

class HandlerFetchTask implements Runnable {
    final MeetingListHandler handler;
    private final int meetingId;
    private final int position;

    HandlerFetchTask(MeetingListHandler handler, int meetingId, int position) {
        this.handler = handler;
        this.meetingId = meetingId;
        this.position = position;
    }

    @Override
    public void run() {
        MeetingBean meeting = DataService.getMeetingInfo(handler.adapter.context, meetingId);

        if (meeting == null || meeting.getPageNumber() == 0)
            return;
        // Cached before sending, since the handler looks the bean up in beanCache by id.
        handler.adapter.beanCache.put(meetingId, meeting);
        Message msg = new Message();
        msg.arg1 = meetingId;
        msg.what = 0;
        msg.arg2 = position;
        handler.adapter.handler.sendMessage(msg);
    }
}
