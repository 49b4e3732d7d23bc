/*
 * Sets a downloaded avatar on the list view tagged with the image URL plus "_" plus the row
 * position, and only when that view still exists and the bitmap is non-null. A row rebound since
 * the request carries another tag and is left alone.
 */
package com.zenvito.zy.function.meeting.test;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zenvito.Http.ImageDownloader2;

class AvatarCallback implements ImageDownloader2.OnImageDownload {
    final Adapter_MeetingList1 adapter;
    private final int position;

    AvatarCallback(Adapter_MeetingList1 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onImageDownloaded(Bitmap result, String url) {
        ImageView iv = (ImageView) adapter.listView.findViewWithTag(url + "_" + position);
        if (iv != null && result != null) {
            iv.setImageBitmap(result);
        }
    }
}
