package com.zenvito.goutong.adapter;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.BaseAdapter;

/**
 * The params are the url String, then the BaseAdapter to refresh. loader must be set before
 * execute, since the background step uses it.
 */
class ImageLoader_allfre$ImageLoadTask extends AsyncTask
{
    BaseAdapter adapter;
    ImageLoader_allfre loader;
    String url;

    protected Bitmap loadBitmap(Object aobj[])
    {
        url = (String)aobj[0];
        adapter = (BaseAdapter)aobj[1];
        Object obj = loader.downloadBitmap(url);
        return ((Bitmap) (obj));
    }

    protected void applyBitmap(Bitmap bitmap)
    {
        // This runs on the UI thread via onPostExecute. Only a downloaded bitmap is cached and
        // triggers a redraw.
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
