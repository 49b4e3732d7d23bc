package com.zenvito.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

/**
 * Downloads one bitmap off the UI thread. execute expects the key/URL first and the target
 * ImageView second.
 */
class ImageLoader$ImageLoadTask extends AsyncTask {

  final ImageLoader loader;
  String url;
  ImageView imageView;

	ImageLoader$ImageLoadTask(ImageLoader imageloader) 
    {
        super();
        this.loader = imageloader;
    }

  protected Bitmap load(Object aobj[])
    {
        url = (String)aobj[0];
        imageView = (ImageView)aobj[1];
        // Runs on the worker thread. url and imageView are kept for showResult.
        return (Bitmap)loader.downloadBitmap(url);
    }

    protected void showResult(Bitmap bitmap)
    {
        // Runs on the UI thread. A null result leaves the placeholder and any dialog as they are.
        if(bitmap != null)
        {
            loader.putBitmap(url, bitmap);
            // The first successful load dismisses the loader's dialog.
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
