package com.zenvito.yaya;

import android.graphics.Bitmap;
import android.os.AsyncTask;

class ImageLoader_Expand$ImageLoadTask extends AsyncTask {

	ImageLoader_Expand loader;
	String url;
	Zu_ExpandAdapter adapter;

	protected Bitmap loadBitmap(Object... params ) {
		url = (String) params[0];
		adapter = (Zu_ExpandAdapter) params[1];
		return loader.downloadBitmap(this.url);
	}

	protected void onBitmapLoaded(Bitmap result ) {
		if (result != null) {
			loader.putBitmap(this.url, result);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected Object doInBackground(Object... params ) {
		return loadBitmap(params);
	}

	@Override
	protected void onPostExecute(Object result ) {
		onBitmapLoaded((Bitmap) result);
	}
}
