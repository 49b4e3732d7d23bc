/*
 * Fetches a picture on a new thread for each setImageUrl call and sets it on the main thread. Only
 * the bitmap for the address requested last is shown.
 */
package csy.asyncdownpicdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenvito.Http.Conn;

/** A picture fetched from an address on a worker thread; a default picture shows until it arrives. */
public class RemoteImageView1 extends ImageView {

	/**
	 * Bound to the main looper, so setImageBitmap runs on the UI thread whatever thread posts to
	 * it.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String url;

	public RemoteImageView1(Context context) {
		super(context);
	}

	public RemoteImageView1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDefaultImage(int resId) {
		setImageResource(resId);
	}

	public void setImageUrl(final String url) {
		this.url = url;
		new Thread() {
			public void run() {
				final Bitmap bitmap = Conn.downloadBitmap(url);
				handler.post(new Runnable() {
					public void run() {
						// The address is compared with the latest request, so an earlier download
						// that finishes later does not overwrite the newer picture.
						if (bitmap != null && url.equals(RemoteImageView1.this.url)) {
							setImageBitmap(bitmap);
						}
					}
				});
			}
		}.start();
	}
}
