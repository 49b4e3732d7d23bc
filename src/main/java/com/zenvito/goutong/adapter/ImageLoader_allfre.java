/*
 * Downloads avatar bitmaps over HTTP and keeps them in a two-level memory cache. downloadBitmap
 * fetches a URL, decodes it at reduced size and saves it through Conn.saveIconImage. cacheBitmap
 * stores results in an access-ordered map whose least recently used entry spills into softRefs
 * once it passes 100 entries. ImageLoadTask joins the steps: in the background it downloads from
 * its first argument, then on the UI thread caches the bitmap and refreshes the adapter passed as
 * its second argument. clearCache empties both levels.
 */
package com.zenvito.goutong.adapter;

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

import com.zenvito.Http.Conn;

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

@TargetApi(Build.VERSION_CODES.FROYO)
public class ImageLoader_allfre {
	private static String iconDir = Environment.getExternalStorageDirectory() + "/yaya/pub_icon_img/";
	// access-ordered cache; past 100 entries the eldest bitmap moves to the soft-reference cache
	private HashMap lruCache = new LinkedHashMap(50, 0.75f, true) {
		// LinkedHashMap calls this after each put, and true drops the eldest, so the map never
		// exceeds 100 entries; on the 101st distinct url the least recently accessed bitmap moves
		// to softRefs. The capacity of 50 is only an initial sizing hint.
		protected boolean removeEldestEntry(Map.Entry eldest) {
			if (size() > 100) {
				ImageLoader_allfre.this.softRefs.put((String) eldest.getKey(), new SoftReference((Bitmap) eldest.getValue()));
				return true;
			} else
				return false;
		}
	};
	/**
	 * new Handler() binds to the constructing thread's Looper, so the loader must be built on a
	 * Looper thread such as the UI thread or the constructor throws.
	 */
	private Handler handler;
	private HashMap pending = new HashMap();
	private Runnable clearRunnable = new Runnable() {
		public void run() {
			clearCache();
		}
	};
	/**
	 * Filled only by evictions from lruCache and keyed by url; the garbage collector may clear a
	 * SoftReference, so an entry can exist while its get() returns null.
	 */
	ConcurrentHashMap softRefs = new ConcurrentHashMap(50);

	public ImageLoader_allfre() {
		handler = new Handler();
	}

	final void clearCache() {
		lruCache.clear();
		softRefs.clear();
		// pending is replaced, not cleared, so anyone holding the old map keeps its contents.
		pending = new HashMap();
	}

	@SuppressLint("NewApi")
	public Bitmap downloadBitmap(String url) {
		// A new client per call; the outer finally closes it on every exit path, including the
		// early non-200 return.
		AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
		HttpParams params = client.getParams();
		// 10000 ms to connect; the next line sets a 10000-byte socket buffer, not a read timeout.
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSocketBufferSize(params, 10000);
		HttpGet httpGet = null;
		Bitmap resultBitmap = null;
		try {
			httpGet = new HttpGet(url);
			HttpResponse response = client.execute(httpGet);

			int stateCode = response.getStatusLine().getStatusCode();
			if (stateCode != HttpStatus.SC_OK) {
				Log.d("ImageLoader", "func [loadImage] stateCode=" + stateCode);
				return null;
			}
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				InputStream inputStream = null;
				try {
					inputStream = entity.getContent();
					BitmapFactory.Options options = new BitmapFactory.Options();
					// A 100 KB scratch buffer for decoding.
					options.inTempStorage = new byte[100 * 1024];
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					options.inPurgeable = true;
					// Each dimension is divided by 8, so an 800x600 image decodes to 100x75, 1/64
					// of the pixels, at 2 bytes per pixel under RGB_565.
					options.inSampleSize = 8;
					options.inInputShareable = true;
					resultBitmap = BitmapFactory.decodeStream(inputStream, null, options);
					// A failed save is caught here, so the decoded bitmap is still returned.
					try {
						// the saved file is named after the id following "did=" in the url
						String did = (url.substring(url.indexOf("did=") + 4, url.length())).toString();
						// If the url lacks "did=", indexOf gives -1 and the name starts at index 3
						// of the url.
						if (resultBitmap != null) {
							Conn.saveIconImage(resultBitmap, did + ".JPEG");
				
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				} finally {
					// Closing the stream can throw IOException, which reaches the outer catch and
					// aborts the request.
					if (inputStream != null) {
						inputStream.close();
					}
					entity.consumeContent();
				}
			}
		} catch (ClientProtocolException e) {
			// abort releases the connection.
			httpGet.abort();
			e.printStackTrace();
		} catch (IOException e) {
			httpGet.abort();
			e.printStackTrace();
		} finally {
			client.close();
		}

		return resultBitmap;
	}

	/**
	 * A null url or bitmap is ignored; a repeated url replaces its bitmap and makes it the most
	 * recent. Eviction happens inside put, so it also runs under the lock.
	 */
	public void cacheBitmap(String url, Bitmap bitmap) {
		if (bitmap != null && url != null) {
			synchronized (lruCache) {
				lruCache.put(url, bitmap);
			}
		}
	}

	static class ImageLoadTask extends AsyncTask
	{
	    BaseAdapter adapter;
	    ImageLoader_allfre loader;
	    String url;

	    /**
	     * aobj[0] must be the url String and aobj[1] the BaseAdapter; loader must be assigned
	     * before the task runs.
	     */
	    protected Bitmap loadBitmap(Object aobj[])
	    {
	        url = (String)aobj[0];
	        adapter = (BaseAdapter)aobj[1];
	        return loader.downloadBitmap(url);
	    }

	    /**
	     * Runs on the UI thread via onPostExecute; a failed download (null) neither caches nor
	     * redraws the list.
	     */
	    protected void applyBitmap(Bitmap bitmap)
	    {
	        if(bitmap != null)
	        {
	            loader.cacheBitmap(url, bitmap);
	            adapter.notifyDataSetChanged();
	        }
	    }

	    @Override
	    protected Object doInBackground(Object aobj[])
	    {
	        return loadBitmap(aobj);
	    }

	    @Override
	    protected void onPostExecute(Object obj)
	    {
	        applyBitmap((Bitmap)obj);
	    }
	}

	static class ViewHolder
	{
	
	    ViewHolder()
	    {
    	
	    }
	}
}
