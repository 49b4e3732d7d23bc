/*
 * Download callback for an avatar in rows filled by the message handler.
 */
package com.zenvito.zy.function.forum.test;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zenvito.Http.ImageDownloader;

class Adapter_PostList$1$2 implements ImageDownloader.OnImageDownload{
	final Adapter_PostList$1 outer;
	private final int position;
	Adapter_PostList$1$2(Adapter_PostList$1 outer, int position){
		this.outer = outer;
		this.position = position;
	}
	@Override
	public void onImageDownloaded(Bitmap bitmap, String url) {
		// Looks up the tag URL + "_" + position, the same form the handler set before loading, so
		// URL "u" at position 3 gives "u_3"; a missing view or bitmap leaves the row alone.
		ImageView imageView = (ImageView)outer.adapter.listView.findViewWithTag(url+"_"+position);
		if (imageView!= null && bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
};
