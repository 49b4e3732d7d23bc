package com.zenvito.Http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.zenvito.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Downloads one URL in the background and hands the bitmap to the owner's listener on the main
 * thread.
 */
class ImageDownloader$MyAsyncTask extends AsyncTask {
    private Context context;
    private String url;
    private ImageDownloader.OnImageDownload listener;
    private int sampleSize;
    private BitmapFactory.Options options;
    final ImageDownloader owner;

    public ImageDownloader$MyAsyncTask(ImageDownloader downloader, Context context, String url, ImageDownloader.OnImageDownload listener)
    {
        super();
        owner = downloader;
        sampleSize = 1;
        options = new BitmapFactory.Options();
        this.context = context;
        this.url = url;
        this.listener = listener;
    }

    // 内存不足时加大采样率重试
    private Bitmap decodeSampled(InputStream inputStream)
    {
        // Tries inSampleSize 1, then doubles it after each OutOfMemoryError: 2, 4, 8, 16. Once the
        // size reaches 32 no decode is attempted.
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
                do
                {
                    triedSize = sampleSize;
                    HttpURLConnection connection = (HttpURLConnection) (new URL(url)).openConnection();
                    // Allows 20 s to connect and 20 s between reads.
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
                String imageName = Utils.getImageFileName(url);
                if (bitmap != null)
                {
                    // Saved under the same derived file name that loadImage reads back from disk.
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
        // params is unused; the URL comes from the constructor.
        return downloadBitmap((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        deliverResult((Bitmap) result);
    }
}
