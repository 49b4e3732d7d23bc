package com.zenvito.goutong.utils;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

/**
 * Downloads off the UI thread. onPostExecute runs on the UI thread and stores the returned path.
 */
class DDSoundLoader$SoundLoadTask extends AsyncTask
{

	final DDSoundLoader loader;
	BaseAdapter adapter;
	String url;

	protected String loadInBackground(Object arr[])
	{
		// Kept in a field because onPostExecute needs the url as the cache key.
		url = (String)arr[0];
		adapter = (BaseAdapter)arr[1];
		String cached;

		cached = loader.downloadSound(url);
		
		return cached;
	}

	protected void cacheDownloadedPath(String cached)
	{
		if (cached != null && cached.length() > 0)
			loader.putSoundPath(url, cached);
	}

	protected Object doInBackground(Object aobj[])
	{
		return loadInBackground(aobj);
	}

	protected void onPostExecute(Object obj)
	{
		cacheDownloadedPath((String)obj);
	}

	DDSoundLoader$SoundLoadTask(DDSoundLoader soundloader)
	{
		loader = soundloader;
	}
}
