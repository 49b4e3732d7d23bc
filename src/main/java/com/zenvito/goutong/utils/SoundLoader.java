/*
 * Maps voice-message URLs to cached local paths and downloads the ones not yet known. Paths live
 * in an access-ordered map of up to 10000 entries; the eldest entries spill into a map of soft
 * references, and both maps are emptied by a delayed task that each load call pushes back.
 * loadSound checks both caches, then a marker file on external storage, and only then starts a
 * background task. That task calls downloadSound and, back on the main thread, stores the result
 * through putCache.
 */
package com.zenvito.goutong.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.BaseAdapter;

import com.zenvito.Http.Conn;

import java.io.File;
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

/**
 * @Description: 语音消息加载器
 * 
 */

@TargetApi(Build.VERSION_CODES.FROYO)
public class SoundLoader {
	/**
	 * Base folder on external storage; loadSound works in its Meeting/ subfolder.
	 */
	private static String soundDir = Environment.getExternalStorageDirectory()
			+ "/yaya/sound/";// 设置语音的路径

	/**
	 * Access order true keeps the most recently read entry last, so removeEldestEntry in
	 * LruCacheMap drops the least recently used one.
	 */
	private HashMap memoryCache = new LruCacheMap(this, 5000, 0.75f, true);

	/**
	 * Second level for entries pushed out of memoryCache. Values are SoftReferences to path
	 * strings, so the VM may drop them under memory pressure. The field is package-private so
	 * LruCacheMap can write to it.
	 */
	ConcurrentHashMap softCache = new ConcurrentHashMap(5000);

	private Runnable clearTask = new ClearCachesTask(this);

	/**
	 * Created on the thread that builds the loader, so clearTask later runs on that thread's
	 * Looper.
	 */
	private Handler handler = new Handler();

	private void scheduleClear() {
		handler.removeCallbacks(clearTask);
		// Each call cancels the pending clear and restarts the delay. 10000000 ms is 10000 s,
		// about 2 h 47 min, so the caches are emptied only after that long with no loadSound call.
		handler.postDelayed(clearTask, 10000000);
	}

	/**
	 * 清除缓存
	 */
	final void clearCaches() {
		memoryCache.clear();
		softCache.clear();
	}

	/**
	 * 从软缓存当中获取缓存
	 * 
	 * @param url
	 * @return
	 */
	private String getFromSoftCache(String url) {
		String result = null;
		SoftReference reference = (SoftReference) softCache.get(url);

		if (reference != null) {
			result = (String) reference.get();
			if (result == null) {
				// The referent was collected, so the stale entry is dropped and the caller sees a
				// miss.
				softCache.remove(url);
			}
		}

		return result;
	}

	private String getFromMemory(String url) {
		synchronized (this.memoryCache) {
			String result = (String) memoryCache.get(url);

			if (result != null) {
				// Removing and re-putting moves the entry to the most recent end of the map.
				memoryCache.remove(url);
				memoryCache.put(url, result);
			}

			return result;
		}
	}

	public String getCachedPath(String url) {
		String path = null;

		// Memory is tried first, then the soft cache; a soft hit is returned but not moved back
		// into memoryCache.
		if ((path = getFromMemory(url)) != null
				|| (path = getFromSoftCache(url)) != null) {
			return path;
		} else {
			return null;
		}
	}

	/**
	 * 加载语音
	 * 
	 * @param url
	 *            语音链接
	 * @param adapter
	 *            适配器
	 * @param viewHolder
	 *            ViewHolder
	 * @param messageid
	 *            该语音的id
	 */
	public void loadSound(String url, BaseAdapter adapter,
			final MeetingMessageAdapter.ViewHolder viewHolder, String messageid) {
		// Pushes back the periodic clear on every call, even when the sound is already cached.
		scheduleClear();
		try {
			String path = getCachedPath(url);
			if (path == null) {
				// The local name is the message id plus ".mp3"; for id "42" the marker checked
				// below is Meeting/42.mp3_.
				messageid = messageid + ".mp3";
				// 判断该语音是否已经在sd卡中了，如果有，就不下载了
				File f = new File(soundDir + "Meeting/");
				if (!f.exists()) {
					// mkdir creates only the last level, so it succeeds only when soundDir already
					// exists.
					f.mkdir();
				}
				f = new File(soundDir + "Meeting/" + messageid + "_");
				// The download is skipped only when the marker file exists and is exactly 2 bytes
				// long; a missing file or any other length starts a new task.
				if (!(f.exists() && (f.length() == 2))) {
					// viewHolder is passed along, but the task reads only the URL and the adapter.
					new SoundLoadTask(this).execute(url, adapter, viewHolder);
				}
			}
		} catch (Exception e) {
			// Any failure while checking the cache or the files is printed and swallowed, so
			// callers get no error.
			e.printStackTrace();
		}
	}

	public void putCache(String url, String path) {
		// A null key or value is ignored, so the map never holds nulls and a null from
		// getFromMemory means a miss.
		if ((path == null) || (url == null)) {
			return;
		}

		synchronized (this.memoryCache) {
			memoryCache.put(url, path);
		}
	}

	/**
	 * 下载该语音
	 * 
	 * @param httpurl
	 *            语音链接
	 * @return
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.FROYO)
	public String downloadSound(String httpurl) {
		AndroidHttpClient client = null;
		HttpGet getRequest = null;
		client = AndroidHttpClient.newInstance("Android");
		// 设置客户端
		HttpParams httpParams = client.getParams();
		// Connect timeout of 3000 ms and a 3000-byte socket buffer.
		HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
		HttpConnectionParams.setSocketBufferSize(httpParams, 3000);
		HttpResponse response = null;
		InputStream content = null;
		String path = "";
		try {
			getRequest = new HttpGet(httpurl);
			response = client.execute(getRequest);
			int stateCode = response.getStatusLine().getStatusCode();
			if (stateCode != HttpStatus.SC_OK) {
				Log.d("SoundLoader", "func [loadSound] stateCode=" + stateCode);
				// A non-200 reply returns the empty string; the finally block still closes the
				// client.
				return "";
			}
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				try {
					content = entity.getContent();
					// The stored name is whatever follows "messageId=" (10 characters), plus
					// ".mp3": "...?messageId=42" gives "42.mp3". Without that text in the URL,
					// indexOf yields -1, so the name starts at index 9 of the URL.
					httpurl = httpurl.substring(
							httpurl.indexOf("messageId=") + 10,
							httpurl.length());
					httpurl = httpurl + ".mp3";
					Conn.saveSoundFile(content, httpurl, "Meeting/");
				} catch (Exception e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					// Running out of memory while saving returns the empty string; other
					// exceptions fall through to return path.
					return "";
				} finally {
					if (content != null)
						content.close();
					// Closing the stream and consuming the entity release the connection before
					// client.close runs below.
					entity.consumeContent();
				}
			}
		} catch (ClientProtocolException e) {
			// Aborting the request drops its connection after a protocol or I/O failure.
			getRequest.abort();
			e.printStackTrace();
		} catch (IOException e) {
			getRequest.abort();
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			client.close();
		}
		// path is never reassigned, so every normal completion returns the empty string.
		// SoundLoadTask caches that non-null value under the URL, after which getCachedPath
		// reports a hit and loadSound does not download that URL again.
		return path;
	}

	static class LruCacheMap extends LinkedHashMap
	{
		final SoundLoader owner;
	 
		LruCacheMap(SoundLoader loader, int initialCapacity, float loadFactor, boolean accessOrder)
		{
		    super(initialCapacity, loadFactor, accessOrder);
		    this.owner = loader;
		}
 
	  @Override
	  protected boolean removeEldestEntry(java.util.Map.Entry eldest)
	  {
	    // 超出容量时移入软引用缓存
	    if (size() > 10000) {
	      // put calls this after each insertion. Once the map passes 10000 entries, the eldest
	      // entry is copied into softCache and then removed here, which keeps the map at 10000.
	      this.owner.softCache.put((String)eldest.getKey(),
	        new SoftReference((String)eldest.getValue()));
	      return true;
	    }
	    return false;
	  }
	}

	static class ClearCachesTask
	  implements Runnable
	{
	    ClearCachesTask(SoundLoader loader)
	  {
	   owner= loader;
	  }
	    final SoundLoader owner;
 
	  @Override
	  public void run()
	  {
	    // Runs on the Handler's thread and empties both caches together.
	    owner.clearCaches();
	  }
	}

	static class SoundLoadTask extends AsyncTask<Object,Void,String>
	{
	    SoundLoadTask(SoundLoader loader)
	  {
		  owner=loader;
	  }
	    final SoundLoader owner;
    

	    String url;
	    BaseAdapter adapter;
 
	  /**
	   * params[0] is the URL and params[1] the adapter, matching the order loadSound passes to
	   * execute.
	   */
	  protected String doLoad(Object[] params)
	  {
	    this.url = ((String)params[0]);
	     this.adapter = ((BaseAdapter)params[1]);
 
	    // Runs on the background thread, which keeps the network call off the main thread.
	    return this.owner.downloadSound(this.url);
	  }
 
	  protected void saveResult(String result)
	  {
	    // A null result is skipped, but downloadSound returns the empty string rather than null,
	    // so that value is stored as well.
	    if (result != null)
	      this.owner.putCache(this.url, result);
	  }
 
	@Override
	protected String doInBackground(Object... params) {
		  return this.doLoad(params);
 
	}
	@Override
	protected void onPostExecute(String result) {
	  // onPostExecute runs on the main thread, so the cache write happens there once the download
	  // finishes.
	  this.saveResult(result);
	}
	}
}
