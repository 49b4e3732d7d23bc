/*
 * Loads list images by url through a two-level cache and a background download. A hit in the hard
 * cache or the soft cache is shown at once. On a miss, the icon placeholder is shown and an
 * ImageLoadTask downloads the image with AndroidHttpClient, caches it and tells the adapter to
 * redraw, so the next display of that row finds it. Bitmaps pushed out of the hard cache live on
 * as soft references that the garbage collector may clear, and each display request restarts a
 * timer that empties both caches.
 */
package com.zenvito.goutong.xml;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.BaseAdapter;

import com.zhuanyeban.yaya.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

@TargetApi(Build.VERSION_CODES.FROYO)
public class ImageLoader {

	// Access-ordered hard cache; entries beyond 10 are moved to the soft cache
	private HashMap<String, Bitmap> lruCache = new LinkedHashMap<String, Bitmap>(
			5, 0.75f, true) {

		// LinkedHashMap calls this after each put, and returning true removes the eldest entry,
		// which with access order on is the least recently used. With 10 entries, putting an 11th
		// moves the oldest to softCache, so the hard cache stays at 10.
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest)
		{
			boolean isOK = false;
			if(size()>10)
			{
				softCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));
				isOK = true;
			}
				
			return isOK;
		}
	};

	ConcurrentHashMap<String, SoftReference<Bitmap>> softCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(
			5);

	private Runnable clearTask = new Runnable() {
		@Override
		public void run() {
			clearCaches();
		}
	};

	/**
	 * Bound to the looper of the thread that creates the loader; clearTask runs on that thread.
	 */
	private Handler handler = new Handler();

	// Clears both caches 10 s after the last display request
	private void scheduleClear() {
		// Dropping any pending clear first restarts the countdown instead of stacking timers.
		handler.removeCallbacks(clearTask);
		handler.postDelayed(clearTask, 10 * 1000);
	}

	final void clearCaches() {
		lruCache.clear();
		softCache.clear();
	}

	/**
	 * @param url
	 * @return the bitmap still held by the soft cache, or null
	 */
	private Bitmap getFromSoftCache(String url) {
		SoftReference<Bitmap> reference = softCache.get(url);
		Bitmap bitmap = null;

		if (reference != null) {
			bitmap = reference.get();

			if (bitmap == null) {
				// A reference the collector has cleared is removed so the map does not keep dead
				// keys.
				softCache.remove(url);
			}
		}

		return bitmap;
	}

	/**
	 * @param url
	 * @return the bitmap from the hard cache, or null
	 */
	private Bitmap getFromLruCache(String url) {
		synchronized (lruCache) {
			Bitmap bitmap = lruCache.get(url);

			if (bitmap != null) {
				// Re-inserting moves the entry to the most recent end, so it is evicted last.
				lruCache.remove(url);
				lruCache.put(url, bitmap);
			}

			return bitmap;
		}
	}

	public Bitmap getBitmap(String url) {
		Bitmap bitmap = getFromLruCache(url);

		if (bitmap != null) {
			return bitmap;
		}

		// A soft hit is returned without being moved back into the hard cache.
		bitmap = getFromSoftCache(url);

		return bitmap;
	}

	public void putBitmap(String url, Bitmap bitmap) {
		if (bitmap == null || url == null) {
			return;
		}

		synchronized (lruCache) {
			// The put may trigger removeEldestEntry, so the move into softCache also happens under
			// this lock.
			lruCache.put(url, bitmap);
		}
	}

	public void displayImage(String url, BaseAdapter adapter,
			MyAdapter.ViewHolder viewHolder) {

		scheduleClear();

		Bitmap bitmap = getBitmap(url);
		if (bitmap == null) { // it is not in cache

			viewHolder.imageView.setImageResource(R.drawable.icon);
			new ImageLoadTask().execute(url, adapter, viewHolder);
		} else {
			viewHolder.imageView.setImageBitmap(bitmap);
		}

	}

	@SuppressLint("NewApi")
	public Bitmap downloadBitmap(String url) {
		String userAgent = "Android";

		HttpClient client = AndroidHttpClient.newInstance(userAgent);

		final HttpParams httpParams = client.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
		HttpConnectionParams.setSocketBufferSize(httpParams, 3000);

		HttpGet request = null;

		try {
			// A non-null url with no "http" anywhere in it is refused with null before any request
			// is made.
			if (url != null && url.indexOf("http") < 0) {
				return null;
			}

			request = new HttpGet(url);

			HttpResponse response = client.execute(request);

			final int stateCode = response.getStatusLine().getStatusCode();
			if (stateCode != HttpStatus.SC_OK) {
				Log.d("ImageLoader", "func [loadImage] stateCode=" + stateCode);
				return null;
			}

			final HttpEntity entity = response.getEntity();
			if (entity != null) {
				InputStream inputStream = null;
				try {
					inputStream = entity.getContent();

					// decodeStream returns null for data it cannot decode, and the caller treats
					// that like a failed download.
					return BitmapFactory.decodeStream(inputStream);

				} catch (Exception e) {

					e.printStackTrace();

				} finally {
					if (inputStream != null) {

						inputStream.close();
					}
					entity.consumeContent();

				}
			}
		} catch (ClientProtocolException e) {

			// Aborting releases the request after a protocol or I/O error; null is then returned
			// below.
			request.abort();
			e.printStackTrace();
		} catch (IOException e) {

			request.abort();
			e.printStackTrace();
		} finally {

			((AndroidHttpClient) client).close();

		}

		return null;
	}

	/**
	 * loadBitmap saves url and adapter on the background thread, and applyBitmap reads them on the
	 * UI thread through onPostExecute, which is why they are fields.
	 */
	class ImageLoadTask extends AsyncTask {

		String url;
		BaseAdapter adapter;

		protected Bitmap loadBitmap(Object... params) {
			Bitmap bitmap;
			url = (String) params[0];
			adapter = (BaseAdapter) params[1];

			bitmap = downloadBitmap(url);
			return bitmap;
		}

		protected void applyBitmap(Bitmap bitmap) {
			if (bitmap != null) {
				putBitmap(url, bitmap);
				// A failed download leaves the placeholder in place and caches nothing, so the
				// next display of that url tries again.
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		protected Object doInBackground(Object... params) {

			return loadBitmap(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			applyBitmap((Bitmap) result);

		}

	}
}
