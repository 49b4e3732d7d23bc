package com.zenvito.news;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.zenvito.Http.Conn;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Loads pictures by address on a worker thread and keeps them while memory allows. A picture held
 * already is returned at once; otherwise null is returned and the callback gets it on the main
 * thread when it has arrived. A news item without a picture gets null.
 */
public class AsyncImageLoader {

	public interface ImageCallback {
		void imageLoaded(Drawable imageDrawable, String imageUrl);
	}

	private final HashMap<String, SoftReference<Drawable>> cache = new HashMap<String, SoftReference<Drawable>>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public Drawable loadDrawable(final String imageUrl, final ImageCallback callback) {
		if (imageUrl == null || imageUrl.length() == 0) {
			return null;
		}
		SoftReference<Drawable> held;
		synchronized (cache) {
			held = cache.get(imageUrl);
		}
		if (held != null && held.get() != null) {
			return held.get();
		}
		new Thread() {
			public void run() {
				InputStream in = Conn.openStream(imageUrl);
				final Drawable drawable;
				try {
					drawable = in == null ? null : Drawable.createFromStream(in, "src");
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
						}
					}
				}
				if (drawable != null) {
					synchronized (cache) {
						cache.put(imageUrl, new SoftReference<Drawable>(drawable));
					}
					handler.post(new Runnable() {
						public void run() {
							callback.imageLoaded(drawable, imageUrl);
						}
					});
				}
			}
		}.start();
		return null;
	}
}
