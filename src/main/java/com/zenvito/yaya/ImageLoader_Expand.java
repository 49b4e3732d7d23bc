/*
 * Downloads bitmaps over HTTP and keeps them in a bounded access-ordered map. Entries evicted from
 * that map move into a soft-reference map. ImageLoadTask downloads in the background, stores a
 * successful result under its URL and refreshes its Zu_ExpandAdapter on the main thread.
 */
package com.zenvito.yaya;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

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
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

@TargetApi(8)
public class ImageLoader_Expand {

	// Entries evicted from the strong cache move into the soft-reference cache
	private HashMap cache = new LinkedHashMap(500, 0.75f, true) {
		// Called after every put. Because the map is access-ordered, the 1001st entry evicts the
		// least recently used bitmap rather than the oldest one inserted.
		protected boolean removeEldestEntry(Map.Entry eldest) {
			if (size() > 1000) {
				ImageLoader_Expand.this.softCache.put(
						(String) eldest.getKey(), new SoftReference((Bitmap) eldest.getValue()));
				return true;
			}
			return false;
		}
	};
	/**
	 * Keyed by URL. The garbage collector may clear its SoftReference values under memory
	 * pressure.
	 */
	ConcurrentHashMap softCache;
	private Runnable clearTask;
	private Handler handler;



	public ImageLoader_Expand() {
		this.softCache = new ConcurrentHashMap(500);
		this.clearTask = new Runnable() {
			public void run() {
				clearCache();
			}
		};
		// Handler() binds to the constructing thread's Looper, so the loader must be created on a
		// thread that has one.
		this.handler = new Handler();
	}

	final void clearCache() {
		this.cache.clear();
		this.softCache.clear();
	}

	@SuppressLint("NewApi")
	@TargetApi(8)
	public Bitmap downloadBitmap(String url ) {
		Bitmap bitmap = null;

		// A new client is created for each call and closed in the outer finally, even when the
		// method returns early.
		AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
		HttpParams mHttpParams = client.getParams();
	
		// Sets a 3000 ms connection timeout, and the next line sets a 3000-byte socket buffer.
		HttpConnectionParams.setConnectionTimeout(mHttpParams, 3000);
		 
		HttpConnectionParams.setSocketBufferSize(mHttpParams, 3000);
		HttpGet get = null;
		try {
			get = new HttpGet(url);
			HttpResponse response = client.execute(get);
			int stateCode = response.getStatusLine().getStatusCode();
			// Any status other than 200 is logged and returns null.
			if (stateCode != HttpStatus.SC_OK) {
				Log.d("ImageLoader", "func [loadImage] stateCode=" + stateCode);
				return null;
			}
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				InputStream inputStream = null;
				try {
					inputStream = entity.getContent();
					// decodeStream returns null for undecodable data. Catching OutOfMemoryError
					// means an image too large to decode also yields null.
					bitmap = BitmapFactory.decodeStream(inputStream);
				} catch (Exception e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				} finally {
					if (inputStream != null) {
						inputStream.close();
						inputStream = null;
					}
					// Consumes any remaining body so the connection is released before the client
					// is closed.
					entity.consumeContent();
				}
			}
		} catch (ClientProtocolException e) {
			// Aborts the request so the connection is not left half-read.
			if (get != null)
				get.abort();
			e.printStackTrace();
		} catch (IOException e) {
			if (get != null)
				get.abort();
			e.printStackTrace();
		} finally {
			if (client != null) {
				client.close();
				client = null;
			}
		}
		return bitmap;
	}

	public void putBitmap(String key, Bitmap bitmap) {
		// A null key or bitmap is ignored. The lock is needed because a LinkedHashMap with access
		// order is not thread-safe, and even reads reorder it.
		if ((bitmap != null) && (key != null))
			synchronized (cache) {
				cache.put(key, bitmap);
			}
	}

	/**
	 * The loader field must be assigned before execute. params[0] is the URL and params[1] is the
	 * adapter to refresh.
	 */
	static class ImageLoadTask extends AsyncTask {

		ImageLoader_Expand loader;
		String url;
		Zu_ExpandAdapter adapter;

		protected Bitmap loadBitmap(Object... params ) {
			url = (String) params[0];
			adapter = (Zu_ExpandAdapter) params[1];
			return loader.downloadBitmap(this.url);
		}

		/**
		 * Runs on the main thread through onPostExecute, which is what allows
		 * notifyDataSetChanged. A null result leaves the cache and adapter untouched.
		 */
		protected void onBitmapLoaded(Bitmap result ) {
			if (result != null) {
				loader.putBitmap(this.url, result);
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		protected Object doInBackground(Object... params ) {
			return loadBitmap(params);
		}

		@Override
		protected void onPostExecute(Object result ) {
			onBitmapLoaded((Bitmap) result);
		}
	}
}
