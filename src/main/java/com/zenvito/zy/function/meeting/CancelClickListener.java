/*
 * Click handler that dismisses the PopupWindow it was built with and changes no filter value on
 * MeetingFilterActivity, so pressing cancel discards whatever the wheels show.
 */
package com.zenvito.zy.function.meeting;

import android.view.View;
import android.widget.PopupWindow;

class CancelClickListener implements View.OnClickListener {
    private final MeetingFilterActivity activity;
    private final PopupWindow window;

    CancelClickListener(MeetingFilterActivity meetingFilterActivity, PopupWindow window) {
        this.activity = meetingFilterActivity;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
    }
}
