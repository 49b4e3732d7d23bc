/*
 * Works like AvatarCallback but reaches the list view through the handler's adapter. The bitmap is
 * set only on a view still tagged with the URL plus "_" plus the position, and only when the
 * bitmap is non-null.
 */
package com.zenvito.zy.function.meeting.test;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zenvito.Http.ImageDownloader2;

class HandlerAvatarCallback implements ImageDownloader2.OnImageDownload {
    final MeetingListHandler handler;
    private final int position;

    HandlerAvatarCallback(MeetingListHandler handler, int i) {
        this.handler = handler;
        this.position = i;
    }

    @Override
    public void onImageDownloaded(Bitmap result, String url) {
        ImageView iv = (ImageView) handler.adapter.listView.findViewWithTag(url + "_" + position);
        if (iv != null && result != null) {
            iv.setImageBitmap(result);
        }
    }
}
