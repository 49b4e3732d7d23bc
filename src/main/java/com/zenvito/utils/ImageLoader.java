/*
 * Shows message images in ImageViews through a two-level memory cache, a JPEG folder on external
 * storage and an HTTP download fallback. The first level is an access-ordered map; its least
 * recently used entries spill into a map of soft references that the garbage collector may clear.
 * display checks memory, then the disk file, and otherwise shows a placeholder and starts an
 * ImageLoadTask. That task downloads and saves the image, adds it to memory, and sets it on the
 * view. Each display call pushes back a delayed task that empties both caches.
 */
package com.zenvito.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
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

public class ImageLoader {

	private static String cacheDir =
			Environment.getExternalStorageDirectory() + "/yaya/img/";

	// Access-ordered cache; entries beyond the limit move to the soft cache
	private HashMap lruCache = new LinkedHashMap(5000,
			0.75F, true) {

		// Access order makes the eldest entry the least recently read one. Past 10000 entries it
		// is moved into softCache and dropped from this map by returning true.
		protected boolean removeEldestEntry(final java.util.Map.Entry eldest) {
			boolean flag = false;
			if (size() > 10000) {
				softCache.put(eldest.getKey(), new SoftReference((Bitmap) eldest.getValue()));
				flag = true;
			}
			return flag;
		}
	};

	/**
	 * Keyed like lruCache, but holding SoftReference values, so these bitmaps may vanish under
	 * memory pressure.
	 */
	ConcurrentHashMap softCache;

	private Runnable clearTask = new Runnable() {

		public void run() {
			clearCaches();
		}
	};
	private Handler handler = new Handler();

	Dialog dialog;

	public ImageLoader(Dialog dialog) {
		this.softCache = new ConcurrentHashMap(5000);
		this.dialog = dialog;
	}

	/**
	 * Removing before posting keeps at most one pending clear, so the caches are emptied only
	 * after 10,000,000 ms (about 2.8 hours) with no display call.
	 */
	private void scheduleClear() {
		handler.removeCallbacks(clearTask);
		handler.postDelayed(clearTask, 10000000L);
	}

	final void clearCaches() {
		lruCache.clear();
		softCache.clear();
	}

	/**
	 * A reference whose bitmap was already collected is removed from the map, so later lookups
	 * miss directly and return null.
	 */
	private Bitmap getSoftBitmap(String uri) {
		SoftReference softreference = (SoftReference) softCache.get(uri);
		Bitmap bitmap = null;
		if (softreference != null) {
			bitmap = (Bitmap) softreference.get();
			if (bitmap == null) {
				softCache.remove(uri);
			}
		}
		return bitmap;
	}

	/**
	 * Locks the same monitor as putBitmap because LinkedHashMap is not thread-safe. Reinserting a
	 * hit puts it at the most-recent end, the last to be evicted.
	 */
	private Bitmap getLruBitmap(String uri) {
		synchronized (lruCache) {
			Bitmap bitmap = (Bitmap) lruCache.get(uri);
			if (bitmap != null) {
				lruCache.remove(uri);
				lruCache.put(uri, bitmap);
			}
			return bitmap;
		}
	}

	/**
	 * Decodes the file named by uri in the Meeting folder, at reduced size: a 60,000-byte file
	 * uses inSampleSize 2 (half width and height), a 200,000-byte file uses 8. Returns null if the
	 * file is missing or decoding throws or runs out of memory.
	 */
	private Bitmap loadFromDisk(String uri) {
		Bitmap bitmap = null;
		String uriStr = cacheDir + "Meeting/" + uri + ".JPEG";
		try {
			File file = new File(uriStr);
			if (file.exists()) {
				FileInputStream fileinputstream = new FileInputStream(uriStr);
				Options options = new Options();
				options.inTempStorage = new byte[100 * 1024];
				options.inPreferredConfig = android.graphics.Bitmap.Config.ALPHA_8;
				options.inPurgeable = true;
				if (file.length() <= 100000) {
					options.inSampleSize = 2;
				} else {
					options.inSampleSize = 8;
				}
				options.inInputShareable = true;
				try {
					bitmap = BitmapFactory.decodeStream(fileinputstream, null, options);
				} finally {
					fileinputstream.close();
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * Tries the LRU map first, then the soft cache; null means neither holds the key.
	 */
	public Bitmap getBitmap(String uri) {
		Bitmap bitmap = getLruBitmap(uri);
		if (bitmap == null) {
			bitmap = getSoftBitmap(uri);
		}
		return bitmap;
	}

	public void putBitmap(String uri, Bitmap bitmap) {
		if (bitmap != null && uri != null) {
			synchronized (lruCache) {
				lruCache.put(uri, bitmap);
			}
		}
	}

	/**
	 * The memory cache is keyed by messageid, while the disk file is named by messageType. A disk
	 * file is decoded here on the calling thread, not in the background.
	 */
	public void display(String messageid, ImageView imageview, String messageType) {

		scheduleClear();
		Bitmap cached = getBitmap(messageid);
		if (cached == null) {
			String fileName = messageType;
			String fileNamePath = cacheDir + "Meeting/" + fileName + ".JPEG";
			String path = cacheDir + "Meeting/";
			File fileCheck = new File(path);
			if (!fileCheck.exists()) {
				fileCheck.mkdir();
			}
			//save file
			File saveFile = new File(fileNamePath);
			// A file of 100 bytes or less is treated as absent, so the image is downloaded again.
			if (saveFile.exists() && saveFile.length() > 100) {

				Bitmap bitmapDishc = loadFromDisk(messageType);
				imageview.setImageBitmap(bitmapDishc);
			} else {

				imageview.setImageResource(R.drawable.yonghutouxiang);
				// messageid is used as the request URL, and showResult caches the result under
				// that same string.
				new ImageLoadTask(this).execute(messageid, imageview);
			}
		} else {
			try {
				String fileName = messageType;
				String fileNamePath = cacheDir + "Meeting/" + fileName + ".JPEG";

				String path = cacheDir + "Meeting/";
				File fileCheck = new File(path);
				if (!fileCheck.exists()) {
					fileCheck.mkdir();
				}
				//save file
				File saveFile = new File(fileNamePath);
				// Writes the cached bitmap to disk only when no usable file (at least 100 bytes)
				// exists yet.
				if (!saveFile.exists() || saveFile.length() < 100) {
					if (cached != null) {
						Conn.saveBitmap(cached, messageType + ".JPEG", "Meeting/");
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			imageview.setImageBitmap(cached);
		}

	}

	/**
	 * Timeouts are 3000 ms. Any status other than 200, or any failure, yields null. The saved file
	 * name is the text after "messageId=", e.g. ".../img?messageId=42" becomes "42.JPEG".
	 */
	@SuppressLint("NewApi")
	@TargetApi(8)
	public Bitmap downloadBitmap(String url) {
		final AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
		HttpGet getRequest = null;
		final HttpParams httpParameters = client.getParams();
		int timeoutConnection = 3000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		int timeoutSocket = 3000;
		HttpConnectionParams.setSocketBufferSize(httpParameters, timeoutSocket);
		Bitmap bitmap2 = null;
		try {
			getRequest = new HttpGet(url);
			HttpResponse response = client.execute(getRequest);
			final int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				Log.d("ImageLoader", "func [loadImage] stateCode=" + statusCode);
				return bitmap2;
			}
			final HttpEntity entity = response.getEntity();
			if (entity != null) {
				InputStream inputStream = null;
				try {
					inputStream = entity.getContent();
					Options options = new Options();
					options.inTempStorage = new byte[100 * 1024];
					options.inPreferredConfig = android.graphics.Bitmap.Config.ALPHA_8;
					options.inPurgeable = true;
					options.inSampleSize = 2;
					options.inInputShareable = true;
					bitmap2 = BitmapFactory.decodeStream(inputStream, null, options);
					String messageid = url.substring(url.indexOf("messageId=") + 10, url.length());
					Conn.saveBitmap(bitmap2, messageid + ".JPEG", "Meeting/");
				} catch (Exception e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				} finally {
					if (inputStream != null) {
						inputStream.close();
					}
					// Consuming the entity releases the connection even when decoding failed.
					entity.consumeContent();
				}
			}
		} catch (ClientProtocolException e) {
			if (getRequest != null) {
				getRequest.abort();
			}
			e.printStackTrace();
		} catch (IOException e) {
			if (getRequest != null) {
				getRequest.abort();
			}
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if ((client instanceof AndroidHttpClient)) {
				client.close();
			}
		}
		return bitmap2;
	}




	/**
	 * doInBackground runs load on a worker thread. onPostExecute then runs showResult on the UI
	 * thread, which reads the url and imageView fields that load stored.
	 */
	static class ImageLoadTask extends AsyncTask {

	  final ImageLoader loader;
	  String url;
	  ImageView imageView;

		ImageLoadTask(ImageLoader imageloader) 
	    {
	        super();
	        this.loader = imageloader;
	    }

	  protected Bitmap load(Object aobj[])
	    {
	        url = (String)aobj[0];
	        imageView = (ImageView)aobj[1];
	        return loader.downloadBitmap(url);
	    }

	    protected void showResult(Bitmap bitmap)
	    {
	        if(bitmap != null)
	        {
	            loader.putBitmap(url, bitmap);
	            // The first successful download closes the loader's dialog if it is still showing.
	            if(loader.dialog != null && loader.dialog.isShowing())
	                loader.dialog.dismiss();
	            try {
	                if(bitmap != null && imageView != null)
	                {
	                    imageView.setVisibility(View.VISIBLE);
	                    imageView.setImageBitmap(bitmap);
	                }
	            }catch (OutOfMemoryError e) {
	                e.printStackTrace();
	            }
	        }
	    }

	    @Override
	    protected Object doInBackground(Object... params) {
	        return load(params);
	    }

	    @Override
	    protected void onPostExecute(Object obj) {
	        showResult((Bitmap)obj);
	    }
	}
}
