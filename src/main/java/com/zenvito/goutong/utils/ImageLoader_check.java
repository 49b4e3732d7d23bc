package com.zenvito.goutong.utils;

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

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Same memory cache layout as the list loaders (100 bitmaps), without disk files or downscaling;
 * the limits count entries, not bytes.
 */
@TargetApi(Build.VERSION_CODES.FROYO)
public class ImageLoader_check {
	// 超出容量时将最旧的图片移入软引用缓存
	private HashMap lruCache = new LinkedHashMap(50, 0.75F, true) {
		protected boolean removeEldestEntry(java.util.Map.Entry eldest) {
			if (size() > 100) {
				softCache.put((String) eldest.getKey(), new SoftReference((Bitmap) eldest.getValue()));
				return true;
			} else {
				return false;
			}
		}
	};

	ConcurrentHashMap softCache;
	private Runnable clearTask;
	private Handler handler;

	public ImageLoader_check() {
		softCache = new ConcurrentHashMap(50);
		clearTask = new Runnable() {
			public void run() {
				clearCaches();
			}
		};
		// Needs a Looper on the constructing thread.
		handler = new Handler();
	}

	final void clearCaches() {
		lruCache.clear();
		softCache.clear();
	}

	/**
	 * Returns null on a non-200 status, a missing entity, a decode failure or an I/O error; the
	 * client is closed in every case.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.FROYO)
	public Bitmap fetchBitmap(String url) {
		Bitmap bitmap = null;
		HttpClient httpClient = AndroidHttpClient.newInstance("Android");
		HttpParams httpParams = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
		HttpConnectionParams.setSocketBufferSize(httpParams, 3000);

		HttpGet getRequest = null;
		try {
			getRequest = new HttpGet(url);
			HttpResponse response = httpClient.execute(getRequest);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				Log.d("ImageLoader", "func [loadImage] stateCode=" + statusCode);
				return bitmap;
			}

			HttpEntity entity = response.getEntity();
			if (entity != null) {
				InputStream inputStream = null;
				try {
					inputStream = entity.getContent();
					// Decodes at full size with default options; an OutOfMemoryError is caught and
					// yields null.
					bitmap = BitmapFactory.decodeStream(inputStream);
				} catch (Exception e) {
					e.printStackTrace();
				} catch (OutOfMemoryError err) {
					err.printStackTrace();
				} finally {
					if (inputStream != null)
						inputStream.close();
					entity.consumeContent();
				}
			}
		} catch (ClientProtocolException e) {
			getRequest.abort();
			e.printStackTrace();
		} catch (IOException e) {
			getRequest.abort();
			e.printStackTrace();
		} finally {
			// The cast is needed because HttpClient declares no close method.
			if (httpClient != null)
				((AndroidHttpClient) httpClient).close();
		}
		return bitmap;
	}

	public void putBitmap(String url, Bitmap value) {
		if (value != null) {
			if (url == null)
				return;
			synchronized (lruCache) {
				lruCache.put(url, value);
			}
		}
	}

	/**
	 * params[0] is the URL and params[1] the adapter; a null result leaves the cache and adapter
	 * untouched.
	 */
	class ImageLoadTask extends AsyncTask {
		protected Bitmap loadInBackground(Object... params) {
			url = (String) params[0];
			adapter = (BaseAdapter) params[1];
			return fetchBitmap(url);
		}

		protected void onLoaded(Bitmap result) {
			if (result != null) {
				putBitmap(url, result);
				adapter.notifyDataSetChanged();
			}
		}

		String url;
		BaseAdapter adapter;

		protected Object doInBackground(Object... args0) {
			return loadInBackground(args0);
		}

		protected void onPostExecute(Object args0) {
			onLoaded((Bitmap) args0);
		}
	}

}
