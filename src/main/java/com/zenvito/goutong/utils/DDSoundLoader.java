/*
 * Downloads voice-message audio over HTTP into a "DD" folder under the external-storage sound
 * directory, and keeps url-to-path lookups in two caches. loadSound first asks getSoundPath, which
 * checks the access-ordered LRU map and then the soft-reference map. On a miss, and when no
 * two-byte marker file exists for the message, it starts a SoundLoadTask that runs downloadSound
 * on a worker thread and hands the result to putSoundPath. Entries evicted from the LRU map move
 * into the soft cache. Every loadSound call pushes back a Handler task that empties both caches.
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
public class DDSoundLoader
{
	/**
	 * Resolved once, when the class is loaded.
	 */
	private static String soundDir = Environment.getExternalStorageDirectory()+"/yaya/sound/";
	
	private android.os.Handler handler;
	private java.util.HashMap lruCache;
	java.util.concurrent.ConcurrentHashMap softCache;

	private void resetClearTimer()
	{
		// Cancelling first keeps only one clear pending. Each call postpones clearing by
		// 10,000,000 ms, roughly 2.8 hours.
		handler.removeCallbacks(clearTask);
		handler.postDelayed(clearTask, 10000000L);
	}

	final void clearCaches()
	{
		lruCache.clear();
		softCache.clear();
	}

	private String getFromSoftCache(String url)
	{
		// If a soft entry's value has been collected, the entry is removed and the lookup reports
		// a miss (null).
		String cached = null;
		SoftReference softRef = (SoftReference)softCache.get(url);
		if (softRef != null)
		{
			cached = (String)softRef.get();
			if (cached == null)
				softCache.remove(url);
		}
		return cached;
	}

	private String getFromLruCache(String url)
	{
		// Locks the map itself. putSoundPath takes the same lock, because SoundLoadTask writes to
		// the map while callers read from it.
		synchronized (lruCache)
		{
			String cached = (String)lruCache.get(url);
			// Re-insert so the entry counts as the most recently used one
			if (cached != null)
			{
				lruCache.remove(url);
				lruCache.put(url, cached);
			}
			return cached;
		}
	}

	public String getSoundPath(String url)
	{
		// Checks the LRU map first, then the soft cache. Null means neither cache holds the url.
		String cached = getFromLruCache(url);
		if (cached == null)
			cached = getFromSoftCache(url);
		return cached;
	}

	public void loadSound(String url, BaseAdapter adapter, MessageAdapter.ViewHolder holder, String msgId)
	{
		// Every call postpones the cache clear, whether the lookup hits or misses.
		resetClearTimer();
		try {
			String cached = getSoundPath(url);
			if (cached == null) {
				String fileNameString = msgId + ".mp3";
		        File fileDir = new File(soundDir + "DD/");
		        if (!fileDir.exists())
		        {
		            // mkdir creates only the last directory, so DD is made only when soundDir
		            // already exists.
		            fileDir.mkdir();
		        }
	        	File f = new File(soundDir + "DD/" + fileNameString+"_");
	        	// A marker file named "<msgId>.mp3_" that is exactly 2 bytes long stops the
	        	// download. Any other length, or no file at all, starts one. For example, msgId 42
	        	// is checked against "DD/42.mp3_".
	        	if (!(f.exists() && f.length() == 2))
	        		(new SoundLoadTask(this)).execute(new Object[] {
	        			url, adapter, holder
	        		});
	        }
        } catch (Exception e) {
        	e.printStackTrace();
		}
	}
	
	/**
	 * Same steps as the overload above. Only the holder type differs, which comes from
	 * QunMessageAdapter.
	 */
	public void loadSound(String url, BaseAdapter adapter, QunMessageAdapter.ViewHolder holder, String msgId)
	{
		resetClearTimer();
		try {
			String cached = getSoundPath(url);
			if (cached == null) {
				String fileNameString = msgId + ".mp3";
		        File fileDir = new File(soundDir + "DD/");
		        if (!fileDir.exists())
		        {
		            fileDir.mkdir();
		        }
	        	File f = new File(soundDir + "DD/" + fileNameString+"_");
	        	if (!(f.exists() && f.length() == 2))
	        		(new SoundLoadTask(this)).execute(new Object[] {
	        			url, adapter, holder
	        		});
	        }
        } catch (Exception e) {
        	e.printStackTrace();
		}
	}

	public void putSoundPath(String url, String path)
	{
		// A null url or path is ignored, so the caches never hold null.
		if (path != null && url != null)
		{
			synchronized (lruCache)
			{
				lruCache.put(url, path);
			}
		}
	}

	@SuppressLint("NewApi") @TargetApi(Build.VERSION_CODES.FROYO)
	public String downloadSound(String url)
	{
		AndroidHttpClient client = null;
		HttpResponse resp = null;
		HttpGet httpGet = null;
		String ret="";
		client = AndroidHttpClient.newInstance("Android");
		HttpParams httpParameters = client.getParams();
		// The connection timeout is in milliseconds and the socket buffer size in bytes. Both are
		// 3000.
		int timeoutConnection = 3000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		int socketBufferSize = 3000;
		HttpConnectionParams.setSocketBufferSize(httpParameters, socketBufferSize);
		try
		{
			httpGet = new HttpGet(url);
			resp = client.execute(httpGet);
			int stateCode = resp.getStatusLine().getStatusCode();
			if (stateCode != HttpStatus.SC_OK)
			{
				Log.d("SoundLoader", (new StringBuilder()).append("func [loadSound] stateCode=").append(stateCode).toString());
				ret="";
			} else
			{
				HttpEntity entity = resp.getEntity();
				if (entity == null)
				{
					ret="";
				} else
				{
					InputStream in=null;
					try
					{
						in = entity.getContent();
						// The message id is everything after "msgId=", so "...?msgId=42" gives
						// "42" and the file "42.mp3". Without that marker, indexOf returns -1 and
						// the substring starts at index 5.
						int st=url.indexOf("msgId=");
						String msgIdString=url.substring(st+6,url.length());
						// The file is only saved when its name resolves directly inside the DD
						// folder, so an id containing path segments such as "../" is not written
						// elsewhere.
						if (isInSoundDir(msgIdString+".mp3"))
	                    	Conn.saveSoundFile(in, msgIdString+".mp3","DD/");
					}
					catch (Exception e) {
						e.printStackTrace();
					}
					catch (OutOfMemoryError E) {
						E.printStackTrace();
					}
					finally
					{
						// An IOException from closing or consuming here reaches the outer
						// IOException handler, which aborts the request.
						if (in != null)
							in.close();
						entity.consumeContent();
					}
					// Every branch leaves ret empty. The audio is delivered through the saved file
					// instead.
					ret="";
					
				}
			}
		}
		catch (ClientProtocolException clientprotocolexception)
		{
			httpGet.abort();
			clientprotocolexception.printStackTrace();
			ret="";
		}
		catch (IOException ioexception)
		{
			httpGet.abort();
			ioexception.printStackTrace();
			ret="";
		}
		catch (Exception e)
		{
			e.printStackTrace();
			ret="";
		}
		finally
		{
			// The client is closed whatever the outcome.
			client.close();
		}
		return ret;
	}

	private static boolean isInSoundDir(String fileName) throws IOException
	{
		// Both paths are made canonical so that "." and ".." segments and symlinks are resolved
		// before the parents are compared.
		File base = new File(soundDir + "DD/").getCanonicalFile();
		File target = new File(base, fileName).getCanonicalFile();
		return base.equals(target.getParentFile());
	}

	private Runnable clearTask;

	public DDSoundLoader()
	{
		int maxCacheSize = 5000;
		// Initial capacity is 5000, load factor 0.75, and access order is on. A get therefore
		// moves an entry to the end, making the eldest entry the least recently used.
		lruCache = new LruCacheMap(this, maxCacheSize, 0.75F, true);
		softCache = new ConcurrentHashMap(maxCacheSize);
		clearTask = new ClearCachesTask(this);
		
		// The Handler binds to the Looper of the constructing thread, so the clear task runs there
		// and the loader must be built on a thread that has a Looper.
		handler = new android.os.Handler();
	}

	static class LruCacheMap extends LinkedHashMap
	{

		final DDSoundLoader loader;

		// Evicted entries move into the soft-reference cache
		protected boolean removeEldestEntry(Map.Entry eldest)
		{
			// Eviction starts only once size exceeds 10000, regardless of the 5000 initial
			// capacity. The evicted path is kept only softly, so the garbage collector can reclaim
			// it.
			if (size() > 10000)
			{
				loader.softCache.put(eldest.getKey(), new SoftReference((String)eldest.getValue()));
				return true;
			} else
			{
				return false;
			}
		}

		LruCacheMap(DDSoundLoader soundloader, int i, float f, boolean flag)
		{
			super(i, f, flag);
			loader = soundloader;
		}
	}

	static class ClearCachesTask
		implements Runnable
	{

		final DDSoundLoader loader;

		public void run()
		{
			loader.clearCaches();
		}

		ClearCachesTask(DDSoundLoader soundloader)
		{
			loader = soundloader;
		}
	}

	static class SoundLoadTask extends AsyncTask
	{

		final DDSoundLoader loader;
		BaseAdapter adapter;
		String url;

		protected String loadInBackground(Object arr[])
		{
			// arr holds the url, adapter and holder in the order loadSound passes them. This runs
			// on a worker thread.
			url = (String)arr[0];
			adapter = (BaseAdapter)arr[1];
			return loader.downloadSound(url);
		}

		protected void cacheDownloadedPath(String cached)
		{
			// Null or empty results are not cached.
			if (cached != null && cached.length() > 0)
				loader.putSoundPath(url, cached);
		}

		protected Object doInBackground(Object aobj[])
		{
			return loadInBackground(aobj);
		}

		protected void onPostExecute(Object obj)
		{
			// onPostExecute runs on the main thread, so the cache write happens there.
			cacheDownloadedPath((String)obj);
		}

		SoundLoadTask(DDSoundLoader soundloader)
		{
			loader = soundloader;
		}
	}
}
