/*
 * Loads avatar bitmaps by URL for rows of MyMessage_item_Adapter and caches them in two tiers.
 * displayImage looks in the strong LRU map, then in the soft-reference map. On a hit it sets the
 * bitmap at once; on a miss it shows a placeholder drawable and starts an ImageLoadTask. That task
 * downloads over HTTP on a background thread, stores the result in the LRU map and asks the
 * adapter to redraw. Entries pushed out of the LRU map move to the soft map, and both maps are
 * emptied ten seconds after the latest displayImage call.
 */
package com.zenvito.goutong.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.BaseAdapter;

import com.zhuanyeban.yaya.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ImageLoader_mymessage {
	
	//强引用LRU缓存
    private HashMap lruCache = new LinkedHashMap(50, 0.75f, true) {
        // The map is access-ordered (third constructor argument true), so its eldest entry is the
        // least recently used one. LinkedHashMap calls this after each put, and with the limit of
        // 100 the put that makes the 101st entry evicts that eldest URL.
        @Override
        protected boolean removeEldestEntry(Map.Entry eldest) {
             // 当大小大于100时返回true，并把最旧的图片移到软引用缓存
            if (size() > 100) {  
                // The evicted bitmap stays reachable only softly, so the garbage collector may
                // reclaim it under memory pressure. Until then getSoftCached can still return it.
                softCache.put(eldest.getKey(), new SoftReference(eldest.getValue()));//再次缓存这些bitmap（是软引用）
                return true;
            } else {
                return false;
            }
        }
    };
    ConcurrentHashMap softCache = new ConcurrentHashMap(50);//软引用缓存

    private Runnable clearTask = new Runnable() {
        @Override
        public void run() {
            clearCaches();
        }
    };
    private Handler handler = new Handler();

    private void scheduleClear() {//清理任务生成和再次执行时长控制
        // Removing the pending run before posting again restarts the timer on each call. Clearing
        // therefore happens ten seconds after the last call, not every ten seconds.
        handler.removeCallbacks(clearTask);
        handler.postDelayed(clearTask, 10 * 1000);//10s后清除缓存
    }

    final void clearCaches() {// 清理缓存
        lruCache.clear();
        softCache.clear();
    }

    /** 从软引用缓存中取出图片 */
    private Bitmap getSoftCached(String url) {
        SoftReference<Bitmap> reference = (SoftReference<Bitmap>) softCache.get(url);
        if (reference != null) {
            Bitmap softResult = reference.get();
            if (softResult == null) {// 图片已被回收，将键移除
                // A collected referent leaves an empty SoftReference behind, so the key is
                // dropped. Null is still returned, which makes the caller treat it as a miss.
                softCache.remove(url);
            }
            return softResult;
        }
        return null;
    }

    /** 从LRU缓存中取出图片,取出后会将该图片标记为最近使用 */
    private Bitmap getLruCached(String url) {
        synchronized (lruCache) {
            Bitmap bitmap = (Bitmap) lruCache.get(url);
            if (bitmap != null) {
                // 当前键值对移到队列尾部
                lruCache.remove(url);
                // Removing and re-putting moves the entry to the most recently used end. This put
                // triggers removeEldestEntry, but the size is back to what it was, so nothing is
                // evicted.
                lruCache.put(url, bitmap);
            }
            return bitmap;
        }
    }

    /**
     * 缓存策略
     */
    public Bitmap getCachedBitmap(String url) {
        // A soft hit is returned as is and is not promoted back into the LRU map.
        Bitmap result = getLruCached(url);// 先从LRU缓存中查找
        if (result == null) {// 如果没找到就从软引用中查找
            result = getSoftCached(url);
        }
        return result;
    }

    public void cacheBitmap(String url, Bitmap result) {// 将数据缓存
        if (result != null && url != null) {
            synchronized (lruCache) {
                lruCache.put(url, result);// 添加缓存图片
            }
        }
    }
	public void displayImage(String url, BaseAdapter adapter, 
            com.zenvito.goutong.adapter.MyMessage_item_Adapter.ViewHolder_MyMessage holder) {
        // Each display restarts the ten-second timer, so the caches survive only while rows keep
        // being bound.
        scheduleClear();//重新计时，10s后清理缓存
        Bitmap bitmap = getCachedBitmap(url);
        if (bitmap == null) {// 如果缓存没有，则开启异步线程去下载图片
            // The placeholder is set before the download starts, so a reused row does not keep
            // showing another row's bitmap while this one loads.
            holder.avatar.setImageResource(R.drawable.friend_head_zhaopin);
            new ImageLoadTask().execute(url, adapter, holder);
        } else {
            holder.avatar.setImageBitmap(bitmap);
        }
}
    /**
     * 图片下载器
     */

    @TargetApi(Build.VERSION_CODES.FROYO)
	@SuppressLint("NewApi")
	public Bitmap downloadBitmap(String url) {

        final HttpClient client = AndroidHttpClient.newInstance("Android");

        HttpParams params = client.getParams();

        //设置连接超时和 Socket 缓冲区大小

        HttpConnectionParams.setConnectionTimeout(params, 3000);

        // Sets a 3000 ms connection timeout and a 3000-byte socket buffer.
        HttpConnectionParams.setSocketBufferSize(params, 3000);

        HttpGet getRequest = null;

         try {

            getRequest = new HttpGet(url);

            HttpResponse response = client.execute(getRequest);



            final int statusCode = response.getStatusLine().getStatusCode();

            if (statusCode != HttpStatus.SC_OK) {

                Log.d("ImageLoader", "func [loadImage] stateCode=" + statusCode);

                return null;

            }





            final HttpEntity entity = response.getEntity();

            if (entity != null) {
                    Bitmap bitmap = null;
	                    InputStream inputStream = null;
	                    try {
		                    inputStream = entity.getContent();

		                    // decodeStream gives null for bytes it cannot decode, and that null
		                    // reaches the task, which then caches nothing.
		                    bitmap = BitmapFactory.decodeStream(inputStream);

		             } catch (Exception e) {
		            	 e.printStackTrace();
		                  return null;
			         } catch (OutOfMemoryError e) {
						e.printStackTrace();
						return null;
					} finally {

		                  if (inputStream != null) {

		                       // An IOException thrown here or by consumeContent goes to the outer
		                       // catch instead of returning. The request is aborted and null is
		                       // returned, even if decoding succeeded.
		                       inputStream.close();

		                    }

		                    entity.consumeContent();

		                    } 
		                    return bitmap;
		    	}

            } catch (ClientProtocolException e) {

                 if (getRequest != null) {

                      getRequest.abort();
                 }

                 e.printStackTrace();

            } catch (IOException e) {

                if (getRequest != null) {

                    getRequest.abort();
                }

                e.printStackTrace();

            } finally {

                if (client != null) {

                	((AndroidHttpClient) client).close();

                }

            }

            // This is reached when the entity is null or when a protocol or I/O exception was
            // caught. The client has already been closed in the finally block.
            return null;

    }
    /**
     * 异步下载图片，完成后缓存并刷新列表
     */

    class ImageLoadTask extends AsyncTask<Object,Object, Bitmap> {
        BaseAdapter adapter;

        String url;



        @Override
        //在后台线程下载图片

        protected Bitmap doInBackground(Object... params) {

            // The arguments are read in the order displayImage passes them: URL, then adapter.
            url = (String)params[0];

            adapter = (BaseAdapter)params[1];


            return downloadBitmap(url);

        }



        @Override

        protected void onPostExecute(Bitmap bitmap) {

            if(bitmap != null){

                cacheBitmap(url, bitmap);

                // This runs on the UI thread only after a successful download. Redrawing lets a
                // row bound again with this URL find the bitmap in the LRU map; on failure the
                // placeholder stays.
                adapter.notifyDataSetChanged();

            }

        }
    }
}
