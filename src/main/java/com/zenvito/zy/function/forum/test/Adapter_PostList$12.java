/*
 * Download callback for avatars in getView rows: it finds the view tagged URL + "_" + position
 * ("u_3" for URL "u" at position 3) and shows the bitmap when both exist.
 */
package com.zenvito.zy.function.forum.test;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zenvito.Http.ImageDownloader;

class Adapter_PostList$12 implements ImageDownloader.OnImageDownload{
	final Adapter_PostList adapter;
	private final int position;
	Adapter_PostList$12(Adapter_PostList adapter,int position){
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public void onImageDownloaded(Bitmap bitmap, String url) {
		ImageView imageView = (ImageView)adapter.listView.findViewWithTag(url+"_"+position);
		if (imageView!= null && bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
};
