/*
 * Shows chat images in list rows, keeping decoded bitmaps keyed by server URL in an access-ordered
 * LinkedHashMap whose evicted entries move into a map of soft references. displayImage first
 * checks both maps, then a JPEG saved under the external-storage yaya/img/geren/ folder, and only
 * then starts an ImageLoadTask. That task downloads, decodes and saves the picture on a background
 * thread, then caches and shows it on the UI thread. Every displayImage call pushes back one
 * pending Handler task that empties both maps 100 seconds after the last call.
 */
package com.zenvito.goutong.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenvito.Http.Conn;
import com.zhuanyeban.yaya.R;

import java.io.File;
import java.io.FileInputStream;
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
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

@TargetApi(Build.VERSION_CODES.FROYO)
public class ImageLoader_chatting {
	// 超出容量时将最旧的图片移入软引用缓存
	private HashMap lruCache = new LinkedHashMap(5000, 0.75F, true) {
		// Runs after each put; size() counts entries, so once more than 10000 bitmaps are held the
		// least recently accessed one moves into softCache as a soft reference and leaves this
		// map, letting the garbage collector reclaim it later.
		protected boolean removeEldestEntry(java.util.Map.Entry eldest) {
			if (size() > 10000) {
				softCache.put((String) eldest.getKey(), new SoftReference((Bitmap) eldest.getValue()));
				return true;
			} else {
				return false;
			}
		}
	};

	/**
	 * Maps URL to a SoftReference of a Bitmap; entries whose bitmap was collected are removed
	 * lazily by getSoftCached.
	 */
	ConcurrentHashMap softCache;
	private Runnable clearTask;
	private Handler handler;

	/**
	 * Root folder for saved images, computed once when the class loads; callers append a subfolder
	 * such as geren/.
	 */
	private static String storageDir = Environment.getExternalStorageDirectory() + "/yaya/img/";

	public ImageLoader_chatting() {
		softCache = new ConcurrentHashMap(5000);
		clearTask = new Runnable() {
			public void run() {
				clearCaches();
			}
		};
		// Created on the constructing thread, so that thread needs a Looper, and clearTask runs
		// there.
		handler = new Handler();
	}

	/**
	 * 从本地缓存目录读取缩略图
	 */
	private Bitmap loadLocalBitmap(String name, String thumbNailsDir) {
		Bitmap thumbNail = null;
		// The path is the root, then the given subfolder, then name.JPEG, the same layout used
		// when images are saved through Conn.saveBitmap.
		String bitmapPath = storageDir + thumbNailsDir + name + ".JPEG";
		try {
			File bitmapFile = new File(bitmapPath);
			if (bitmapFile.exists()) {
				FileInputStream fis = new FileInputStream(bitmapPath);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inTempStorage = new byte[100 * 1024];
				options.inPreferredConfig = Bitmap.Config.ALPHA_8;
				options.inPurgeable = true;// 同时设置才会有效
				// Files up to 100000 bytes decode at half width and height and larger ones at one
				// eighth, e.g. a 200 KB file of 1600x1200 pixels yields 200x150.
				if (bitmapFile.length() <= 100000)
					options.inSampleSize = 2;
				else
					options.inSampleSize = 8;
				options.inInputShareable = true;
				try {
					thumbNail = BitmapFactory.decodeStream(fis, null, options);
				} finally {
					fis.close();
				}
			}
		} catch (Exception e) {
			// Read or decode failures, including running out of memory, leave thumbNail null
			// instead of propagating.
			e.printStackTrace();
		} catch (OutOfMemoryError err) {
			err.printStackTrace();
		}

		return thumbNail;
	}

	private void scheduleClear() {
		// Removing before posting keeps only one clear pending, so the caches are emptied 100000
		// ms after the most recent call.
		handler.removeCallbacks(clearTask);
		handler.postDelayed(clearTask, 100000L);
	}

	final void clearCaches() {
		lruCache.clear();
		softCache.clear();
	}

	private Bitmap getSoftCached(String url) {
		Bitmap b = null;
		SoftReference sr = null;
		if ((sr = (SoftReference) softCache.get(url)) != null) {
			b = (Bitmap) sr.get();
			// A cleared reference means the bitmap was reclaimed; the stale entry is dropped so
			// later lookups skip it.
			if (b == null) {
				softCache.remove(url);
			}
		}
		return b;
	}

	private Bitmap getLruCached(String url) {
		Bitmap bmp = null;
		synchronized (lruCache) {
			// The read and the re-insert stay under the map lock because get on an access-ordered
			// LinkedHashMap reorders entries and is not thread safe.
			if ((bmp = (Bitmap) lruCache.get(url)) != null) {
				lruCache.remove(url);
				lruCache.put(url, bmp);
			}
		}
		return bmp;
	}

	public Bitmap getBitmap(String url) {
		// The strong cache is checked first and the soft cache only holds bitmaps evicted from it;
		// null means neither holds the URL.
		Bitmap bitmap = getLruCached(url);
		if (bitmap == null)
			bitmap = getSoftCached(url);
		return bitmap;
	}

	public void putBitmap(String url, Bitmap value) {
		// Null bitmaps or null URLs are ignored, so a failed download never stores a null entry.
		if (value != null) {
			if (url == null)
				return;
			synchronized (lruCache) {
				lruCache.put(url, value);
			}
		}
	}

	/**
	 * 下载图片并呈现
	 * 
	 * @param serverUrl
	 *            代表业类的URL请求服务器
	 * @param thumbsName
	 *            代表缩略图名字
	 */
	public void displayImage(String serverUrl, BaseAdapter adapter, ImageView view, String thumbsName, boolean isLeft) {
		scheduleClear();
		Bitmap bitmap = getBitmap(serverUrl);

		if (bitmap == null) { // 表明缓存中没有这张图片
			// 查找以前是否有缓存部分
			File imageFileDir = null;
			String cacheFileName = thumbsName + ".JPEG";
			imageFileDir = new File(storageDir + "geren/");
			if (!imageFileDir.exists()) {
				imageFileDir.mkdir();
			}
			File imageFile = new File(storageDir + "geren/" + cacheFileName);
			// Files of 100 bytes or less count as missing, so a truncated save leads to a fresh
			// download.
			if (imageFile.exists() && imageFile.length() > 100) {
				// The disk copy is decoded and shown directly without being added to the memory
				// caches.
				Bitmap bitmmp = loadLocalBitmap(thumbsName, "geren/");
				view.setImageBitmap(bitmmp);
			} else {
				if (isLeft) {
					view.setImageResource(R.drawable.buffer_img_receive);// 图片在加载前的默认图片，可换成自己的图片
				} else {
					view.setImageResource(R.drawable.buffer_img_send);// 图片在加载前的默认图片，可换成自己的图片
				}
				// The placeholder depends on isLeft (received or sent bubble); the task replaces
				// it only when the download succeeds.
				new ImageLoadTask().execute(serverUrl, adapter, view);
			}
		} else {
			try {
				File imageFileDir = null;
				String cacheFileName = thumbsName + ".JPEG";
				imageFileDir = new File(storageDir + "geren/");
				if (!imageFileDir.exists()) {
					imageFileDir.mkdir();
				}
				File imageFile = new File(storageDir + "geren/" + cacheFileName);
				// On a memory hit the bitmap is also written to disk under thumbsName if no usable
				// file exists, so it outlives clearCaches; save failures are only logged and the
				// image is still shown.
				if ((!imageFile.exists() || imageFile.length() < 100) && bitmap != null) {
					Conn.saveBitmap(bitmap, thumbsName + ".JPEG", "geren/");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			view.setImageBitmap(bitmap);
		}

	}

	/**
	 * 下载图片并按 msgId 保存到本地
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.FROYO)
	public Bitmap downloadBitmap(String url) {
		Bitmap thumbNail = null;
		// A fresh client per call with a 3000 ms connect timeout, closed in the outer finally
		// whatever the outcome.
		AndroidHttpClient androidHttpClient = AndroidHttpClient.newInstance("Android");
		HttpParams httpParams = androidHttpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
		HttpConnectionParams.setSocketBufferSize(httpParams, 3000);
		HttpGet getRequest = null;
		try {
			getRequest = new HttpGet(url);
			HttpResponse response = androidHttpClient.execute(getRequest);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				Log.d("ImageLoader", "func [loadImage] stateCode=" + statusCode);
				// Any status other than 200 returns null without reading the body.
				return thumbNail;
			}

			HttpEntity entity = response.getEntity();
			if (entity != null) {
				InputStream inputStream = null;
				try {
					inputStream = entity.getContent();
					final BitmapFactory.Options options = new BitmapFactory.Options();
					options.inTempStorage = new byte[100 * 1024];
					options.inPreferredConfig = android.graphics.Bitmap.Config.ALPHA_8;
					options.inPurgeable = true;// 同时设置才会有效
					// Always half-sampled here, while loadLocalBitmap picks 2 or 8 from the file
					// size.
					options.inSampleSize = 2;
					options.inInputShareable = true;
					thumbNail = BitmapFactory.decodeStream(inputStream, null, options);
					// The file name is everything after the first msgId=, e.g. ...?msgId=42 saves
					// 42.JPEG, which displayImage finds only when its thumbsName is 42; without
					// msgId=, indexOf gives -1 and the name is the URL from index 5 on.
					String msgId = url.substring(url.indexOf("msgId=") + 6, url.length());
					Conn.saveBitmap(thumbNail, msgId + ".JPEG", "geren/");

				} catch (Exception e) {
					e.printStackTrace();
				} catch (OutOfMemoryError err) {
					err.printStackTrace();
				} finally {
					if (inputStream != null) {
						inputStream.close();
					}
					// The entity is consumed after the stream closes so the connection is released
					// before the client closes.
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
			if (androidHttpClient != null) {
				androidHttpClient.close();
				androidHttpClient = null;
			}
		}
		return thumbNail;
	}

	/**
	 * params are url, adapter and view; they are stored on the task, so each task serves one
	 * request. The view gets the picture itself: the chat adapters keep each row once built.
	 */
	class ImageLoadTask extends AsyncTask {
		/**
		 * Runs on the worker thread; the params are stored in fields so onLoaded can use them on
		 * the UI thread.
		 */
		protected Bitmap loadInBackground(Object... params) {
			url = (String) params[0];
			adapter = (BaseAdapter) params[1];
			view = (ImageView) params[2];
			Bitmap bp = downloadBitmap(url);
			return bp;
		}

		/**
		 * On the UI thread the result is cached under its URL, set on the captured view, and the
		 * adapter is told to refresh; a null result leaves the placeholder.
		 */
		protected void onLoaded(Bitmap result) {
			if (result != null) {
				putBitmap(url, result);
				view.setImageBitmap(result);
				adapter.notifyDataSetChanged();
			}
		}

		String url;
		BaseAdapter adapter;
		ImageView view;

		/**
		 * The untyped AsyncTask callbacks only forward to the typed methods, casting the result to
		 * Bitmap.
		 */
		protected Object doInBackground(Object... args0) {
			return loadInBackground(args0);
		}

		protected void onPostExecute(Object args0) {
			onLoaded((Bitmap) args0);
		}
	}
}
