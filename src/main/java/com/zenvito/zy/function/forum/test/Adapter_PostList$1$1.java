/*
 * Download callback for post images in rows filled by the message handler: it shows the bitmap in
 * the view whose tag equals the image URL, and does nothing if either the view or the bitmap is
 * missing.
 */
package com.zenvito.zy.function.forum.test;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zenvito.Http.ImageDownloader;

class Adapter_PostList$1$1 implements ImageDownloader.OnImageDownload{
	final Adapter_PostList$1 outer;
	Adapter_PostList$1$1(Adapter_PostList$1 outer){
		this.outer = outer;
	}
	@Override
	public void onImageDownloaded(Bitmap bitmap, String url) {
		ImageView imageView = (ImageView)outer.adapter.listView.findViewWithTag(url);
		if (imageView!= null && bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
};
