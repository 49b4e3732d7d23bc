package com.zenvito.Http;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class ImageDownloader2 {

	/**
	 * Receives the decoded bitmap, or null on failure, with the requested url.
	 */
	public interface OnImageDownload {
		public abstract void onImageDownloaded(Bitmap bitmap, String url);
	}
	Map pendingTasks = new HashMap(); // 存储正在加载的图片url

	Map bitmapCache = new HashMap(); // 存储bitmap

	/**
	 * This is the last index passed to loadImageAtIndex, which loadImage then reuses. It is -1
	 * until the first such call.
	 */
	int cacheIndex = -1;

	/**
	 * 判断是否正在下载，未在下载时返回true
	 */
	private boolean isNotLoading(String url) {
		if (pendingTasks == null) {
			return true;
		} else {
			if (pendingTasks.get(url) == null) {
				return true;
			} else {
				return false;
			}
		}

	}
	
	
	public void loadImageAtIndex(Context context, String imageURL,
			ImageView imageView, int index, ImageDownloader2.OnImageDownload listener) {

		// Shared field: a task keeps the key of the index current when it was created.
		this.cacheIndex = index;

		Bitmap bitmap = null;
		SoftReference<Bitmap> reference = (SoftReference<Bitmap>) bitmapCache
				.get(imageURL);
		if (reference != null && imageView != null) {
			bitmap = reference.get();
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
				return;
			}
		}

		if (isNotLoading(imageURL + "_" + cacheIndex) && imageView != null) {
			ImageDownloader2$MyAsyncTask task = new ImageDownloader2$MyAsyncTask(this, context, imageURL,
					listener);
			task.execute(new String[0]);
			pendingTasks.put(imageURL + "_" + cacheIndex, task);
		}
	}
	
	public void loadImage(Context context, String imageURL,
			ImageView imageView, ImageDownloader2.OnImageDownload listener) {
		Bitmap bitmap = null;
		SoftReference<Bitmap> reference = (SoftReference<Bitmap>) bitmapCache
				.get(imageURL);
		if (reference != null && imageView != null) {
			bitmap = reference.get();
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
				return;
			}
		}

		if (isNotLoading(imageURL + "_" + cacheIndex) && imageView != null) {
			// 从网络加载图片
			ImageDownloader2$MyAsyncTask task = new ImageDownloader2$MyAsyncTask(this, context, imageURL,
					listener);
			task.execute(new String[0]);
			pendingTasks.put(imageURL + "_" + cacheIndex, task);
		}
		
	}
}
