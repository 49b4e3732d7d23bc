/*
 * Loads chat message images for a list adapter through a chain of lookups: an in-memory LRU map, a
 * soft-reference map that takes entries evicted from it, JPEG files named by message id under the
 * Meeting folder on external storage, and finally an HTTP download. loadReceiveImage and
 * loadSendImage follow the same flow and differ only in which holder view and placeholder drawable
 * they use. On a disk miss a placeholder is shown and an ImageLoadTask starts; its background
 * download also writes the file. Its result, delivered on the UI thread, is stored in the LRU map
 * under the url before the adapter is notified, so a later load for that url finds it in memory.
 * Every load call postpones a pending clear of both maps.
 */
package com.zenvito.goutong.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.BaseAdapter;

import com.zenvito.Http.Conn;
import com.zhuanyeban.yaya.R;

import java.io.File;
import java.io.FileInputStream;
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
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 本类主要用于群聊界面的图片显示
 */

@TargetApi(Build.VERSION_CODES.FROYO) public class ImageLoader_Qunchatting 
{
	/**
	 * Base folder on external storage; all disk caching uses its "Meeting/" subfolder with files
	 * named messageId + ".JPEG".
	 */
	private static String imageDir = Environment.getExternalStorageDirectory()+"/yaya/img/";
	
	/** LRU cache，超出容量的旧图片移入软引用缓存 */
	private HashMap lruCache = new LinkedHashMap(5000, 0.75f, true) {
		// LinkedHashMap calls this after each put; with access order true, the eldest entry is the
		// least recently used one, and once more than 10000 entries are held it is moved into
		// softCache as a SoftReference and dropped here, so the GC may reclaim it while a lookup
		// can still recover it until then.
		@Override
		protected boolean removeEldestEntry(Map.Entry eldest) {
			if(size() > (10000)) {
				softCache.put(eldest.getKey(), new SoftReference((Bitmap)eldest.getValue()));
				return true;
			}
			else return false;
		}
	};
	/** Soft Cache for Bitmap */
	ConcurrentHashMap softCache = new ConcurrentHashMap(5000);
	
	/**
	 * 清空 LRU 缓存和软引用缓存
	 */
	private Runnable clearTask = new Runnable() {
		@Override
		public void run() {
			clearCache();
		}
	};
	/**
	 * The handler is bound to the looper of the thread that constructs the loader, and clearTask
	 * runs there.
	 */
	private Handler handler = new Handler();
	
	/**
	 * Cancels any pending clear and posts a new one 10,000,000 ms later, so both maps are emptied
	 * only after that long with no load call.
	 */
	private void scheduleClear() {
		handler.removeCallbacks(clearTask);
		handler.postDelayed(clearTask, 10000000);
	}
	/**
	 * After this, getBitmap misses and callers fall back to disk or network.
	 */
	final void clearCache() {
		lruCache.clear();
		softCache.clear();
	}
	
	/**
	 * get bitmap from soft cache
	 * @param key
	 * @return
	 */
	private Bitmap getSoftBitmap(String key) {
		Bitmap result = null;
		// A SoftReference whose bitmap was reclaimed returns null; the empty entry is then removed
		// so it is not looked up again.
		SoftReference reference = (SoftReference)softCache.get(key);
		if(reference != null) {
			result = (Bitmap)reference.get();
			if(result == null)
				softCache.remove(key);
		}
		return result;		
	}
	
	/**
	 * get bitmap from lru cache
	 * @param key
	 * @return
	 */
	private Bitmap getLruBitmap(String key) {
		// The access-ordered map is guarded by its own monitor, the same lock putBitmap takes.
		synchronized (lruCache) {
			Bitmap bitmap = (Bitmap)lruCache.get(key);
			if(bitmap != null) {
				// Re-inserting puts the key at the most recently used end, so it is evicted last.
				lruCache.remove(key);
				lruCache.put(key, bitmap);
			}
			return bitmap;
		}
	}

/**
 * 从磁盘读取bitmap，按文件大小降采样后解码
 * @param messageId 自定义图像名字
 * @return
 */
	private Bitmap decodeFromDisk(String messageId){
		
		String imageName =imageDir+"Meeting/"+ messageId + ".JPEG";
		Bitmap bitmap = null;
		try{
		File f = new File(imageName);
		if (f.exists()) {
				FileInputStream is = new FileInputStream(imageName);
				try {

				  BitmapFactory.Options options = new BitmapFactory.Options();  
		            // Decoding uses a 100 KB temp buffer and ALPHA_8 config; the sample size
		            // depends on file size: at most 100,000 bytes decodes at half width and height
		            // (2), larger at one eighth (8), so a 250,000-byte file keeps 1/64 of its
		            // pixels.
		            options.inTempStorage = new byte[100 * 1024];  
		            options.inPreferredConfig = Bitmap.Config.ALPHA_8;  
		            options.inPurgeable = true;  
		            if(f.length()<=1000*100){
		            	options.inSampleSize = 2;
		            }else{
		            	options.inSampleSize = 8;
		            }
		            options.inInputShareable = true;  
		            bitmap = BitmapFactory.decodeStream(is, null, options);  
				} finally {
					// The stream is closed even when decoding throws.
					is.close();
				}
		            
				}
		}catch (Exception e) {
			// Exceptions and OutOfMemoryError are only logged, so callers receive null instead of
			// an error.
			e.printStackTrace();
		}catch(OutOfMemoryError e){
			e.printStackTrace();
		}
			return bitmap;
		
	}
	/**
	 * 拿bitmap，先从LRU缓存找，再从软引用缓存找。
	 * @param key
	 * @return
	 */
	public Bitmap getBitmap(String key) {
		// Returns null only when neither map holds a live bitmap for the key.
		Bitmap result = getLruBitmap(key);
		if(result == null)
			result = getSoftBitmap(key);
		return result;
	}
	/**
	 * 判断文件名在 Meeting 目录下解析后是否仍位于该目录内
	 * @param fileName
	 * @return
	 */
	private static boolean isInsideMeetingDir(String fileName) {
		try {
			// Canonical paths resolve ".." segments and links; the name passes only if the result
			// lies strictly below the Meeting folder, and any IOException counts as outside.
			File base = new File(imageDir + "Meeting/").getCanonicalFile();
			File target = new File(base, fileName).getCanonicalFile();
			return target.getPath().startsWith(base.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	public void putBitmap(String key, Bitmap bitmap) {
		// A null key or bitmap leaves the cache unchanged.
		if(bitmap == null || key == null)
			return;
		synchronized (lruCache) {
			lruCache.put(key, bitmap);
		}
	}
/**
 * Receive-side variant: shows the image in imageC and uses the receive placeholder.
 */
public void loadReceiveImage( String url,BaseAdapter adapter,MeetingMessageAdapter.ViewHolder holder,String messageId) {
		
		// 每次加载都重新安排缓存清理
		scheduleClear();
		
		Bitmap bitmap = getBitmap(url);
		//没有缓冲过:
		if(bitmap==null){
			
			//看看磁盘里面有没有缓存过。
			String filenName = messageId + ".JPEG";
			File file = new File(imageDir+"Meeting/");
			if (!file.exists()) {
				file.mkdir();
			}
			file = new File(imageDir+"Meeting/" + filenName);
			// A file counts as cached only when longer than 100 bytes; the bitmap decoded from it
			// is shown but not put into the memory maps.
			if (file.exists()&&file.length()>100) {
				//使用decodeFromDisk，进行大数据量的文件的读取
				holder.imageC.setImageBitmap( decodeFromDisk(messageId));
			}else{
				//从网络加载出来。
				holder.imageC.setImageResource(R.drawable.buffer_img_receive);
				// The task gets url, adapter and holder; it reads only url and adapter.
				new ImageLoadTask(this).execute(url,adapter,holder);
			
			}
			
		}else{//缓冲过，然后看看是否保存到磁盘了。
			//看看磁盘里面有没有缓存过。
			try{
			String filenName = messageId + ".JPEG";
			File file = new File(imageDir+"Meeting/");
			if (!file.exists()) {
				file.mkdir();
			}
			file = new File(imageDir+"Meeting/" + filenName);
			// On a memory hit, a missing file or one under 100 bytes is written again from the
			// cached bitmap into "Meeting/".
			if (!file.exists()||file.length()<100) {
				//保存到磁盘。
				if(bitmap!=null && isInsideMeetingDir(messageId+".JPEG")){
				Conn.saveBitmap(bitmap, messageId+".JPEG","Meeting/");
				}
			}
			
			}catch (Exception e) {
				e.printStackTrace();
			}
			// The cached bitmap is shown even if the save step threw.
			holder.imageC.setImageBitmap(bitmap);
		}
	}
	/**
	 * 处理从网络加载，成功后按 url 中的 messageId 保存到磁盘。
	 * 
	 * @param url
	 * @return
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.FROYO) public Bitmap downloadBitmap(String url) {  
		 // A new client is created for each download and closed in the finally block on every
		 // path.
		 final AndroidHttpClient client = AndroidHttpClient.newInstance("Android");    
        Bitmap bitmap = null;  
        // 连接时间  
       	HttpParams httpParameters = client.getParams();
        	
			// 3000 ms connection timeout; the socket buffer is set to 3000 bytes.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
			HttpConnectionParams.setSocketBufferSize(httpParameters,3000);
    		
        HttpGet getRequest = null;    
        try {    
            getRequest = new HttpGet(url);    
            HttpResponse response = client.execute(getRequest);    
            final int  statusCode = response.getStatusLine().getStatusCode();    
            // Any status other than 200 returns null; the finally block still closes the client.
            if (statusCode != HttpStatus.SC_OK) {    
                Log.d("ImageLoader","func [loadImage] stateCode=" + statusCode);   
                return null;    
            }    
            
            final HttpEntity entity = response.getEntity();    
            if (entity != null) {    
                InputStream inputStream = null;    
                try {    
                    inputStream = entity.getContent();    
                    // 从 stream 获取图片  
                    //图片的压缩操作。
                       BitmapFactory.Options options = new BitmapFactory.Options();  
                        options.inTempStorage = new byte[100 * 1024];  
                        options.inPreferredConfig = Bitmap.Config.ALPHA_8;  
                        options.inPurgeable = true;  
                        // Downloaded images always decode at half width and height, whatever their
                        // size.
                        options.inSampleSize = 2;  
                        options.inInputShareable = true;  
                        bitmap = BitmapFactory.decodeStream(inputStream, null, options); 
                        
                        //图片的一次处理之后，保存到磁盘。
                        int dex = url.indexOf("messageId=");
                        String messageId= url.substring(dex+10, url.length());
                        if (isInsideMeetingDir(messageId + ".JPEG")) {
                            Conn.saveBitmap(bitmap,messageId+ ".JPEG","Meeting/");
                        }
                        
                }catch(Exception e){
                	e.printStackTrace();
                }catch(OutOfMemoryError e){
                	e.printStackTrace();
                }finally {    
                    if (inputStream != null) {    
                        inputStream.close();    
                    }    
                    // Consuming the entity releases the underlying connection.
                    entity.consumeContent();    
                }    
            }    
        }catch(ClientProtocolException e) {    
            // The request is aborted on protocol or I/O failure and the method returns the bitmap
            // as it stands, usually null.
            getRequest.abort();    
            e.printStackTrace();
        }catch(IOException e) {    
            getRequest.abort();    
            e.printStackTrace();
        }catch(Exception e){
        	e.printStackTrace();
        }finally {    
            client.close();   
        }    
        return bitmap;    
    } 
	
	/*
	 * 1、先找缓冲
	 * 2、再找磁盘
	 * 3、如果磁盘里面有，直接显示
	 * 4、如果磁盘里面没有，从网络中加载，加载成功之后保存到Disk，放入缓存并刷新列表。
	 * 5、如果缓冲里有但磁盘里没有，保存到磁盘。
	 */
	public void loadSendImage( String url,BaseAdapter adapter,MeetingMessageAdapter.ViewHolder holder,String messageId) {
		
		// 每次加载都重新安排缓存清理
		scheduleClear();
		// Same flow as loadReceiveImage, using imageD and the send placeholder.
		Bitmap bitmap = getBitmap(url);
		//没有缓冲过:
		if(bitmap==null){
			
			//看看磁盘里面有没有缓存过。
			String filenName = messageId + ".JPEG";
			File file = new File(imageDir+"Meeting/");
			if (!file.exists()) {
				file.mkdir();
			}
			file = new File(imageDir+"Meeting/" + filenName);
			if (file.exists()&&file.length()>100) {
					//使用decodeFromDisk，进行大数据量的文件的读取
					holder.imageD.setImageBitmap( decodeFromDisk(messageId));
			}else{
				//从网络加载出来。
				holder.imageD.setImageResource(R.drawable.buffer_img_send);
				new ImageLoadTask(this).execute(url,adapter,holder);
				
			}
		}else{//缓冲过，然后看看是否保存到磁盘了。

			//看看磁盘里面有没有缓存过。
			try{
			String filenName = messageId + ".JPEG";
				File file = new File(imageDir+"Meeting/");
				if (!file.exists()) {
					file.mkdir();
				}
				file = new File(imageDir+"Meeting/" + filenName);
			
				if (!file.exists()||file.length()<100) {
				//保存到磁盘。
				if(bitmap!=null && isInsideMeetingDir(messageId+".JPEG")){
				Conn.saveBitmap(bitmap, messageId+".JPEG",  "Meeting/");
				}
			}
			
			}catch (Exception e) {
				e.printStackTrace();
			}
			holder.imageD.setImageBitmap(bitmap);
			
		}
	}
	/**
	 * Raw-typed task: params are url, adapter and holder, and the result is a Bitmap or null.
	 */
	private class ImageLoadTask extends AsyncTask {
	       // the Bitmap url
	       String url;
	       BaseAdapter adapter;
		   final ImageLoader_Qunchatting owner;
	        ImageLoadTask(ImageLoader_Qunchatting downloadImg) {
	            super();
	            owner = downloadImg;
	        }
	        @Override  
	        protected Object doInBackground(Object... params) 
	        {  
	        	url=(String) params[0];
	        	adapter = (BaseAdapter) params[1];
	        	// Runs on a background thread, so the network call stays off the UI thread.
	        	return owner.downloadBitmap(url);
	        } 
	        @Override  
	        protected void onPostExecute(Object result) { 
	        	Bitmap bitmap = (Bitmap) result;
	        	// onPostExecute runs on the UI thread, where the adapter may be notified.
	        	onBitmapLoaded(bitmap);
	        }
	        
	        protected void onBitmapLoaded(Bitmap bitmap)
	        {
	        	// 如果加载成功则放入缓存并刷新列表
	        	if (bitmap != null) 
	        	{
	        		// Stored under the url, the key getBitmap looks up; on a failed download
	        		// nothing is cached and the placeholder stays.
	        		owner.putBitmap(url, bitmap);
	        		adapter.notifyDataSetChanged();
	            }
	        }
	         
	}
   
}
