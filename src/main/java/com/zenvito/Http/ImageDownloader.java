/*
 * Puts images into ImageView objects and downloads them in the background when neither the memory
 * cache nor a saved file has them. loadImage and the task's main-thread callback share two maps on
 * the owning instance: one marks URLs with a download in flight, so a second call for the same URL
 * starts no new task, and the other holds soft references to decoded bitmaps. The task retries
 * decoding at growing sample sizes when memory runs out. It saves the result under the name from
 * Utils.getImageFileName, then caches it and hands it to the listener.
 */
package com.zenvito.Http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.zenvito.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Fills an ImageView from the soft-reference memory cache first, then from a local file, and last
 * by starting a download task. Both maps are keyed by the image URL. They are plain HashMaps, and
 * the task writes them once back on the main thread.
 */
public class ImageDownloader {

	/**
	 * Receives each download result on the main thread. bitmap is null when the connection failed
	 * or no decode attempt succeeded.
	 */
	public interface OnImageDownload {
		public abstract void onImageDownloaded(Bitmap bitmap, String url);
	}
	
	/**
	 * Maps a URL to its running MyAsyncTask. An entry exists from when the task starts until
	 * deliverResult removes it.
	 */
	Map pendingTasks = new HashMap();// 存储正在加载的图片url

	/**
	 * Maps a URL to a SoftReference, so the garbage collector may clear an entry under memory
	 * pressure and a hit must still be checked for null.
	 */
	Map bitmapCache = new HashMap();// 存储bitmap
	
	/**
	 * Writes the bitmap under the given name to the external cache directory when Utils reports
	 * external storage, and to an app-private file otherwise. Names containing .png or .PNG are
	 * saved as PNG, all others as JPEG at quality 100. Returns true only if no IOException
	 * occurred.
	 */
	final boolean saveBitmap(Context context, String imageURL, Bitmap bitmap) {
		boolean isSucceed = false;
		FileOutputStream fos = null;
		try {
			if (Utils.hasExternalStorage()) {
				File file = new File(context.getExternalCacheDir(), imageURL);
				file.createNewFile();
				fos = new FileOutputStream(file);
			} else {
				fos = context.openFileOutput(imageURL, Context.MODE_PRIVATE);
			}

			if (imageURL != null && (imageURL.contains(".png") || imageURL.contains(".PNG"))) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			} else {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			}

			fos.flush();
			if (fos != null) {
				fos.close();
			}

			isSucceed = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return isSucceed;
	}

	/**
	 * 判断是否正在下载，未在下载时返回true
	 */
	private boolean isNotLoading(String url) {
		if (pendingTasks == null) {
			return true;
		} else {
			if (pendingTasks.get(url) == null) {
				return true;
			} else {
				return false;
			}
		}

	}

	public void loadImage(Context context, String imageURL, ImageView imageView, ImageDownloader.OnImageDownload listener) {
		Bitmap bitmap = null;
		SoftReference<Bitmap> reference = (SoftReference<Bitmap>) bitmapCache.get(imageURL);
		// The memory cache is used only when a target view was passed. A cleared reference falls
		// through to the file.
		if (reference != null && imageView != null) {
			bitmap = reference.get();
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
				return;
			}
		}

		String fileName = Utils.getImageFileName(imageURL);
		
		InputStream inputStream = null;
		try {
			inputStream = Utils.openImageFile(context, fileName);
			bitmap = BitmapFactory.decodeStream(inputStream);
		} catch(OutOfMemoryError e) {
			e.printStackTrace();
			Log.d("test", "com.zenvito.Http.ImageDownloader:imageDownloader()");
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// A file hit is shown and cached again. Otherwise a download starts only if none is
		// pending for this URL.
		if (bitmap != null && imageView != null) {
			imageView.setImageBitmap(bitmap);
			bitmapCache.put(imageURL, new SoftReference<Bitmap>(bitmap));
		} else if (isNotLoading(imageURL) && imageView != null) {
			// 从网络加载图片
			MyAsyncTask task = new MyAsyncTask(this, context, imageURL, listener);
			// execute must be called on the main thread, and deliverResult also runs there, so the
			// put below always comes before the task's removal. The downloaded bitmap is not set
			// on imageView; callers show it from the listener.
			task.execute(new String[0]);
			pendingTasks.put(imageURL, task);
		}
	}

	static class MyAsyncTask extends AsyncTask {
	    private Context context;
	    private String url;
	    private ImageDownloader.OnImageDownload listener;
	    private int sampleSize;
	    private BitmapFactory.Options options;
	    final ImageDownloader owner;

	    public MyAsyncTask(ImageDownloader downloader, Context context, String url, ImageDownloader.OnImageDownload listener)
	    {
	        super();
	        owner = downloader;
	        // Decoding starts at full size; decodeSampled doubles this after each
	        // OutOfMemoryError.
	        sampleSize = 1;
	        options = new BitmapFactory.Options();
	        this.context = context;
	        this.url = url;
	        this.listener = listener;
	    }

	    // 内存不足时加大采样率重试
	    private Bitmap decodeSampled(InputStream inputStream)
	    {
	        // Tries one decode at the current sample size. A size above 16 is not tried and gives
	        // null, as does a decode that fails without OutOfMemoryError, which leaves sampleSize
	        // unchanged.
	        if (sampleSize <= 16)
	            try
	            {
	                Bitmap bitmap;
	                options.inSampleSize = sampleSize;
	                bitmap = BitmapFactory.decodeStream(inputStream, null, options);
	                return bitmap;
	            }
	            catch (OutOfMemoryError e)
	            {
	                sampleSize *= 2;
	                Log.d("test", (new StringBuilder("com.zenvito.Http.ImageDownloader: MyAsyncTask.decode, optsSize = ")).append(sampleSize).toString());
	                e.printStackTrace();
	                // The stream is partly consumed here; downloadBitmap retries with a fresh stream.
	            }
	        return null;
	    }

	    protected Bitmap downloadBitmap(String[] params)
	    {
	        Bitmap bitmap = null;
	        try
	        {
	            if (url != null)
	            {
	                int triedSize;
	                // Each pass opens a fresh connection and repeats only when decodeSampled
	                // raised sampleSize, meaning memory ran out. For example, failures at 1 and 2
	                // and success at 4 make three connections. Failing through 16 leads to a sixth
	                // pass at 32, which decodes nothing and ends the loop.
	                do
	                {
	                    triedSize = sampleSize;
	                    HttpURLConnection connection = (HttpURLConnection) (new URL(url)).openConnection();
	                    connection.setConnectTimeout(20000);
	                    connection.setReadTimeout(20000);
	                    InputStream inputStream = null;
	                    try
	                    {
	                        connection.connect();
	                        inputStream = connection.getInputStream();
	                        bitmap = decodeSampled(inputStream);
	                    }
	                    finally
	                    {
	                        if (inputStream != null)
	                        {
	                            try
	                            {
	                                inputStream.close();
	                            }
	                            catch (IOException ignored)
	                            {
	                            }
	                        }
	                        connection.disconnect();
	                    }
	                }
	                while (bitmap == null && sampleSize != triedSize);
	                // Saves under the same name that loadImage reads from, so a later load finds
	                // the file.
	                String imageName = Utils.getImageFileName(url);
	                if (bitmap != null)
	                {
	                    owner.saveBitmap(context, imageName, bitmap);
	                }
	            }
	        }
	        catch (MalformedURLException e)
	        {
	            e.printStackTrace();
	        }
	        catch (IOException e)
	        {
	            e.printStackTrace();
	        }
	        return bitmap;
	    }

	    /**
	     * The pending entry is cleared whether or not a listener was supplied.
	     */
	    protected void deliverResult(Bitmap bitmap)
	    {
	        // Runs on the main thread, like loadImage, so these map writes do not overlap its
	        // reads.
	        super.onPostExecute(bitmap);
	        if (bitmap != null)
	            owner.bitmapCache.put(url, new SoftReference<Bitmap>(bitmap));
	        if (listener != null)
	        {
	            listener.onImageDownloaded(bitmap, url);
	        }
	        owner.pendingTasks.remove(url);
	    }

	    @Override
	    protected Object doInBackground(Object[] params)
	    {
	        // Runs off the main thread; the URL comes from the field set in the constructor.
	        return downloadBitmap((String[]) params);
	    }

	    @Override
	    protected void onPostExecute(Object result)
	    {
	        deliverResult((Bitmap) result);
	    }
	}
}
