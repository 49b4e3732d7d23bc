/*
 * Shows images from a soft-reference memory cache or, on a miss, starts a background download;
 * nothing is saved to storage. In-flight downloads are tracked under keys of the form url_index,
 * where index is the cacheIndex field that loadImageAtIndex sets and loadImage reuses, so the same
 * URL may be downloaded again for a different index. The task buffers the whole response in
 * memory, so an OutOfMemoryError during decoding can retry from that buffer at a larger sample
 * size without reconnecting. Results go into the cache keyed by URL alone and to the listener.
 */
package com.zenvito.Http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class ImageDownloader2 {

	public interface OnImageDownload {
		public abstract void onImageDownloaded(Bitmap bitmap, String url);
	}
	/**
	 * Maps a url_index key to its running task until deliverResult removes it.
	 */
	Map pendingTasks = new HashMap(); // 存储正在加载的图片url

	/**
	 * Keyed by URL only, so a bitmap loaded for one index serves every index.
	 */
	Map bitmapCache = new HashMap(); // 存储bitmap

	/**
	 * Starts at -1, so loadImage calls made before any loadImageAtIndex use keys ending in _-1.
	 */
	int cacheIndex = -1;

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
	
	
	public void loadImageAtIndex(Context context, String imageURL,
			ImageView imageView, int index, ImageDownloader2.OnImageDownload listener) {

		// Shared field: a task keeps the key of the index current when it was created.
		this.cacheIndex = index;

		Bitmap bitmap = null;
		SoftReference<Bitmap> reference = (SoftReference<Bitmap>) bitmapCache
				.get(imageURL);
		if (reference != null && imageView != null) {
			bitmap = reference.get();
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
				return;
			}
		}

		// Example: url a.jpg at index 3 checks the key a.jpg_3. A call for index 4 while that
		// download runs starts a second one.
		if (isNotLoading(imageURL + "_" + cacheIndex) && imageView != null) {
			MyAsyncTask task = new MyAsyncTask(this, context, imageURL,
					listener);
			task.execute(new String[0]);
			// This key equals the task's pendingKey, because cacheIndex does not change between
			// the constructor and this put.
			pendingTasks.put(imageURL + "_" + cacheIndex, task);
		}
	}
	
	/**
	 * Works like loadImageAtIndex but does not set the index; it uses whatever cacheIndex holds
	 * from the last indexed call.
	 */
	public void loadImage(Context context, String imageURL,
			ImageView imageView, ImageDownloader2.OnImageDownload listener) {
		Bitmap bitmap = null;
		SoftReference<Bitmap> reference = (SoftReference<Bitmap>) bitmapCache
				.get(imageURL);
		if (reference != null && imageView != null) {
			bitmap = reference.get();
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
				return;
			}
		}

		if (isNotLoading(imageURL + "_" + cacheIndex) && imageView != null) {
			// 从网络加载图片
			MyAsyncTask task = new MyAsyncTask(this, context, imageURL,
					listener);
			task.execute(new String[0]);
			pendingTasks.put(imageURL + "_" + cacheIndex, task);
		}
		
	}

	static class MyAsyncTask extends AsyncTask {
	    private Context context;
	    private String url;
	    private ImageDownloader2.OnImageDownload listener;
	    private int sampleSize;
	    private BitmapFactory.Options options;
	    private final String pendingKey;
	    final ImageDownloader2 owner;

	    public MyAsyncTask(ImageDownloader2 downloader, Context context, String url, ImageDownloader2.OnImageDownload listener)
	    {
	        super();
	        owner = downloader;
	        sampleSize = 1;
	        options = new BitmapFactory.Options();
	        this.context = context;
	        this.url = url;
	        this.listener = listener;
	        // The key uses the index current when the task is created. A null url gives "null_<index>".
	        pendingKey = (new StringBuilder(String.valueOf(url))).append("_").append(downloader.cacheIndex).toString();
	    }

	    // 内存不足时加大采样率重试
	    private Bitmap decodeSampled(InputStream inputStream)
	    {
	        // Sizes 1, 2, 4, 8 and 16 can be tried. After a failure at 16, the recursive call sees
	        // 32 and returns null.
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
	                try
	                {
	                    // For the ByteArrayInputStream from downloadBitmap, reset goes back to the
	                    // start because no mark was set, so each retry decodes the full data
	                    // again.
	                    inputStream.reset();
	                }
	                catch (IOException ioe)
	                {
	                    return null;
	                }
	                return decodeSampled(inputStream);
	            }
	        return null;
	    }

	    protected Bitmap downloadBitmap(String[] params)
	    {
	        Bitmap bitmap = null;
	        HttpURLConnection connection = null;
	        InputStream inputStream = null;
	        try
	        {
	            if (url != null)
	            {
	                connection = (HttpURLConnection) (new URL(url)).openConnection();
	                connection.setConnectTimeout(20000);
	                connection.setReadTimeout(20000);
	                connection.connect();
	                inputStream = connection.getInputStream();
	                // Reads the whole body into memory in 4096-byte chunks before decoding, which
	                // is what lets decodeSampled reset and retry.
	                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	                byte[] chunk = new byte[4096];
	                int count;
	                while ((count = inputStream.read(chunk)) != -1)
	                    buffer.write(chunk, 0, count);
	                bitmap = decodeSampled(new ByteArrayInputStream(buffer.toByteArray()));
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
	        finally
	        {
	            // Closes the stream and the connection on every path, including the exceptions
	            // that leave bitmap null.
	            if (inputStream != null)
	                try
	                {
	                    inputStream.close();
	                }
	                catch (IOException e)
	                {
	                    e.printStackTrace();
	                }
	            if (connection != null)
	                connection.disconnect();
	        }
	        return bitmap;
	    }

	    /**
	     * The pending entry is removed whether or not a listener was supplied.
	     */
	    protected void deliverResult(Bitmap bitmap)
	    {
	        super.onPostExecute(bitmap);
	        // The cache key is the bare URL, not pendingKey, so the result serves later loads at
	        // any index.
	        if (bitmap != null)
	            owner.bitmapCache.put(url, new SoftReference<Bitmap>(bitmap));
	        if (listener != null)
	        {
	            listener.onImageDownloaded(bitmap, url);
	        }
	        // The key was built from the index current when the task was created.
	        owner.pendingTasks.remove(pendingKey);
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
