package com.zenvito.goutong.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zenvito.Http.ImageDownloader2;

class MeetingHuiyijiluAdapter$7 implements ImageDownloader2.OnImageDownload {
	private final int position;
	
	final MeetingHuiyijiluAdapter adapter;
	
	MeetingHuiyijiluAdapter$7(MeetingHuiyijiluAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public void onImageDownloaded(Bitmap bitmap, String url) {
		ImageView imageView = (ImageView) adapter.listView.findViewWithTag(url + "_" + position);
		if (imageView != null && bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
