/*
 * Download callback for post images in getView rows: it shows the bitmap in the view tagged with
 * the image URL, and does nothing if that view or the bitmap is missing.
 */
package com.zenvito.zy.function.forum.test;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zenvito.Http.ImageDownloader;

class Adapter_PostList$11 implements ImageDownloader.OnImageDownload{
	final Adapter_PostList adapter;
	Adapter_PostList$11(Adapter_PostList adapter){
		this.adapter = adapter;
	}
	@Override
	public void onImageDownloaded(Bitmap bitmap, String url) {
		ImageView imageView = (ImageView)adapter.listView.findViewWithTag(url);
		if (imageView!= null && bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
};
