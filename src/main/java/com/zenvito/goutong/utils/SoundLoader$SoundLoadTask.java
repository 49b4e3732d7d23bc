package com.zenvito.goutong.utils;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

/**
 * Params are url, adapter and viewHolder, in that order. The download runs on a background thread,
 * and its result is cached on the main thread.
 */
class SoundLoader$SoundLoadTask extends AsyncTask<Object,Void,String>
{
    SoundLoader$SoundLoadTask(SoundLoader loader)
  {
	  owner=loader;
  }
    final SoundLoader owner;
    

    String url;
    BaseAdapter adapter;
 
  protected String doLoad(Object[] params)
  {
    this.url = ((String)params[0]);
     this.adapter = ((BaseAdapter)params[1]);
 
    return this.owner.downloadSound(this.url);
  }
 
  protected void saveResult(String result)
  {
    // A null result is not cached, and putCache ignores null as well.
    if (result != null)
      this.owner.putCache(this.url, result);
  }
 
@Override
protected String doInBackground(Object... params) {
	  return this.doLoad(params);
 
}
@Override
protected void onPostExecute(String result) {
  this.saveResult(result);
}
}
