/*
 * Shows a pull-to-refresh news list for one of three categories, picked first by the launching
 * intent's "type" and later by three tab buttons. Each category is cached as a serialized object
 * file in newsDir named Object.<category>. switchTab reads that cache and either renders it or,
 * when it is empty, starts a background fetch. The fetch thread parses the server list, rewrites
 * it as tagged strings and saves them to the cache, then queues a cache reload and message 0 on
 * the main-thread handler, which calls showNews. showNews turns the cached entries, twelve at a
 * time, into Message objects for MyAdapter, and loadMore decides whether it appends a page or
 * rebuilds the first one.
 */
package com.zenvito.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvito.GuangYWM.MainWebView;
import com.zenvito.Http.ParserXml;
import com.zenvito.databean.DBHelper1;
import com.zenvito.ywfl.FileOperation;
import com.zenvito.zy.function.MainActivity;
import com.umeng.analytics.MobclickAgent;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Implements XListView's listener, so a pull down calls onRefresh and a pull up calls onLoadMore.
 */
public class CXActivity extends Activity implements XListView.IXListViewListener 

{
	static boolean loaded = false;


	/**
	 * newsData holds the cached entries, each a HashMap whose "news" key is one tagged string;
	 * newsMaps is the list fetchNews builds for saving; localFiles is the empty list initFiles
	 * writes.
	 */
	protected ArrayList newsData,newsMaps,localFiles;
	MyAdapter adapter;
	private XListView listView;
	private Handler handler;
	/**
	 * messages are the Message objects handed to the adapter; messageList collects them again on
	 * each showNews and is cleared only by onRefresh.
	 */
	List messages,messageList=new ArrayList();
	SharedPreferences prefs;
	 ArrayList itemMaps=new ArrayList();
	 /**
	  * True makes showNews append the next page after messages; false makes it rebuild from entry
	  * 0. It starts true, but switchTab empties messages first, so the first page still starts at
	  * entry 0.
	  */
	 boolean loadMore=true;
	 Context context=this;
	String newsType="";
	 /**
	  * Cache directory on external storage; initFiles creates it and the per-category
	  * Object.<category> files.
	  */
	 private String newsDir=Environment.getExternalStorageDirectory() + "/yaya/news";
	    Button bt_hyyw,bt_ypzx,bt_yxzh;
	    /**
	     * Current category; onCreate replaces this default with the intent's type and the tab
	     * listeners change it. It also prefixes the refresh-time preference key, e.g. "行业要闻time".
	     */
	    String cc_type="行业要闻";
	    /**
	     * Created on the main thread, so its messages and posts run there; message 0 comes from
	     * the fetch thread after fetchNews returns and redraws the list.
	     */
	    Handler mHandler=new Handler(){
			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 0:
					showNews();
					break;
				default:
					break;
				}
			}
		};
		/**
		 * Guards the refresh runnable; it is set and cleared within one run on the main thread.
		 */
		boolean flag=false;
		private List parsedNews=new ArrayList();
 
	/**读取本地缓存*/
		private void loadCache(String type1)
		{
	// Replaces newsData with the list stored in the category's cache file; on any failure (missing
	// file, bad data, rejected class, out of memory) the error is printed and newsData keeps what
	// it held before.
	FileInputStream fis = null;
	try {
		File file1=new File(newsDir+"/Object."+type1);
		fis = new FileInputStream(file1);  
		// resolveClass is overridden so each class named in the stream is checked by isCacheType
		// before loading; any other class ends the read with InvalidClassException.
		ObjectInputStream ois = new ObjectInputStream(fis) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				Class<?> cls = super.resolveClass(desc);
				if (!isCacheType(cls)) {
					throw new InvalidClassException(desc.getName());
				}
				return cls;
			}
		};  		
		// The stream's root object must be a DBHelper1; a null list from getList is caught by
		// switchTab, which then fetches.
		newsData = ((DBHelper1)ois.readObject()).getList() ;
		ois.close();
		fis.close();
		} catch (Exception e) {					
			e.printStackTrace();
		}catch(OutOfMemoryError e){
    	
    	e.printStackTrace();  
	       }finally{
	    	   // Closes the stream when reading failed before the close calls in the try body.
	    	   if (fis != null) {
	    		   try { fis.close(); } catch (IOException e) { }
	    	   }
	       }
}
		/**
		 * After stripping array levels, accepts a primitive, DBHelper1 or one of its supertypes,
		 * or any class whose name starts with java.lang. or java.util. (subpackages included). For
		 * example String[][] reduces to java.lang.String and passes, while a class from another
		 * package is refused.
		 */
		private static boolean isCacheType(Class<?> cls)
		{
			while (cls.isArray()) {
				cls = cls.getComponentType();
			}
			if (cls.isPrimitive() || cls.isAssignableFrom(DBHelper1.class)) {
				return true;
			}
			String name = cls.getName();
			return name.startsWith("java.lang.") || name.startsWith("java.util.");
		}
	    /**
	     * Shows the tab for cc_type by highlighting its button, logging its analytics event,
	     * resetting the list state and loading the cache. Any value other than the first two
	     * categories highlights the third button.
	     */
	    final void switchTab(){
	    	
	    	if(cc_type.equals("行业要闻")){
	        	bt_hyyw.setTextColor(getResources().getColor(R.color.xuanzhong));
	        	bt_ypzx.setTextColor(getResources().getColor(R.color.weixuanzhong));
	        	bt_yxzh.setTextColor(getResources().getColor(R.color.weixuanzhong));
	        	
	        	MobclickAgent.onEvent(this, "CheckNewsListEventType_yydt_id");
	        }else if(cc_type.equals("药品资讯")){
	        	bt_hyyw.setTextColor(getResources().getColor(R.color.weixuanzhong));
	        	bt_ypzx.setTextColor(getResources().getColor(R.color.xuanzhong));
	        	bt_yxzh.setTextColor(getResources().getColor(R.color.weixuanzhong));
	        	
	        	MobclickAgent.onEvent(this, "CheckNewsListEventType_aqyy_id");
	        }else {
	        	bt_hyyw.setTextColor(getResources().getColor(R.color.weixuanzhong));
	        	bt_ypzx.setTextColor(getResources().getColor(R.color.weixuanzhong));
	        	bt_yxzh.setTextColor(getResources().getColor(R.color.xuanzhong));
	        	
	        	MobclickAgent.onEvent(this, "CheckNewsListEventType_zyzx_id");
	        }
	    	// The stored refresh time for this category is passed to the list when one exists.
	    	prefs=context.getSharedPreferences("shuaxin",MODE_PRIVATE);
	    	messages=new ArrayList();
	    	newsData=new ArrayList();
    	  // listView and handler are set up here, so switchTab must run before onRefresh or
    	  // onLoadMore can use handler.
    	  try{
    		  /*
    		   * 上拉下滑
    		   * */
    		listView.setPullLoadEnable(true);
	          listView.setXListViewListener(this); 
	  		  handler = new Handler();
	  		  if(prefs.getString(cc_type+"time", "").length()>0){
	  			  listView.setRefreshTime(prefs.getString(cc_type+"time", ""));
	  		  }
          }catch (Exception ex){
        	  ex.printStackTrace();
          }
    	  // An empty or missing cache starts a network fetch, and showNews then runs from mHandler
    	  // when it finishes; a non-empty cache is shown at once.
    	  loadCache(cc_type);
    	  if (newsData==null){
        	  newsData = new ArrayList();
        	  startFetchThread();
           }else if(newsData.size()==0){
           	 startFetchThread();
           }else{
           	 showNews();
           }  
	    }
		
	    final void showNews(){        
  
        // Each entry is parsed by locating tags in its string. The value starts at the opening
        // tag's index plus that tag's length: 9 for subject, 12 for updatedate, 10 for imageurl,
        // 12 for contenturl and 9 for content. A missing tag makes indexOf return -1 and substring
        // throw; the outer catch prints it and the adapter is not replaced.
        try{        
        	String time,message,imgurl,url,content;
        	if(!loadMore){
          		messages=new ArrayList();
          		 // Rebuild: takes entries 0 to 11, or fewer when newsData is shorter.
          		 for (int i = 0; i<12 && i<newsData.size(); i++) {
          			String ab= (String) ((HashMap) newsData.get(i)).get("news");
          			time=ab.substring((ab.indexOf("<subject>") + 9), ab.indexOf("</subject>"));
          			message=ab.substring((ab.indexOf("<updatedate>") + 12), ab.indexOf("</updatedate>"));
          			imgurl=ab.substring((ab.indexOf("<imageurl>") + 10), ab.indexOf("</imageurl>"));
          			url=ab.substring((ab.indexOf("<contenturl>") + 12), ab.indexOf("</contenturl>"));
          			// "<content>" does not match inside "<contenturl>", because the character
          			// after "content" there is 'u', not '>'.
          			content=ab.substring((ab.indexOf("<content>") + 9), ab.indexOf("</content>"));
          			
          				int pos=i+1;
          				// Row style cycles by 1-based position: 1 gives "top", 2 and 3 give
          				// "zhong", 4 gives "xia", and 5 gives "top" again.
          				String longtime=pos%4==0?"xia":((pos%4==1?"top":"zhong"));
						Message message1=new Message();
					  	// Fields are stored crosswise: subject into content, update date into
					  	// time, content URL into title and content into source; onItemClick reads
					  	// them back the same way.
					  	message1.setContent(time);
					  	message1.setTime(message);
					  	message1.setImageUrl(imgurl);
					  	message1.setTitle(url);
					  	message1.setType(longtime);
					  	message1.setSource(content);
				 		messages.add(message1);
         			}
          		 }else{
		        	// Append: continues from the number of messages already shown and adds at most
		        	// 12. With 30 entries and 12 shown, start is 12 and end 24; the next call
		        	// covers 24 to 30, and after that start equals end and nothing is added.
		        	int start=messages.size();
		         	int end= (newsData.size()>start+12)?(start+12):newsData.size();
		        	while (start<end) {
		        		String ab= (String) ((HashMap) newsData.get(start)).get("news");
					 	time=ab.substring((ab.indexOf("<subject>") + 9), ab.indexOf("</subject>"));
	          			message=ab.substring((ab.indexOf("<updatedate>") + 12), ab.indexOf("</updatedate>"));
	          			imgurl=ab.substring((ab.indexOf("<imageurl>") + 10), ab.indexOf("</imageurl>"));
	          			url=ab.substring((ab.indexOf("<contenturl>") + 12), ab.indexOf("</contenturl>"));
	          			content=ab.substring((ab.indexOf("<content>") + 9), ab.indexOf("</content>"));
	          			int pos=start+1;
	             		String longtime=pos%4==0?"xia":((pos%4==1?"top":"zhong"));
						Message message1=new Message();
						message1.setContent(time);
					  	message1.setTime(message);
					  	message1.setImageUrl(imgurl);
					  	message1.setTitle(url);
					  	message1.setType(longtime);
					  	message1.setSource(content);
				 		messages.add(message1);
				 		start++;
		             }
          		}
		 
		 		// Every message in the list, not only those just added, is copied again into
		 		// messageList and itemMaps.
		 		for (int j=0;j<messages.size(); j++) {  
		 		 Message item=(Message) messages.get(j);
		 		
		 		//加入到messageList中
		 		 messageList.add(item);
		         HashMap map=new HashMap();
		       	map.put("message", item.getContent());
		       	map.put("time", item.getTime());
		       	map.put("imgitem", R.drawable.icon);
		       	itemMaps.add(map);
		     }
		 		// A new adapter is built on each call, so the list redraws from the full messages
		 		// list.
		 		adapter = new MyAdapter(CXActivity.this,messages,listView);
		     listView.setAdapter(adapter);

		     listView.setDivider(null);//去除listview的分割线
		     // Once more than one page is shown, the selection moves to 14 before the adapter's
		     // count, near the end of the list.
		     if(messages.size()>12){
		     	listView.setSelection(listView.getAdapter().getCount()-14);
		     }

  
     
		     listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			 @Override
			public void onItemClick(AdapterView<?> parent, View view,
					 int position, long id) {
				 // Position 0 is skipped and the others shift down by one, so list position p
				 // opens messages[p-1].
				 if(position == 0){
					 return; 
				 }
	        	 if(messages==null||messages.size()==0)return ;
	        	 Message message=new Message();
	        	 // An index past the end of messages is caught, logged and ignored.
	        	 try {
	        		 message=(Message)messages.get(position-1);
	        		 if(message==null){
	        			 return;
	        		 }
				} catch (NullPointerException e) {
					Log.d("test", "com.zenvito.news.CXActivity:onItemClick()");
					e.printStackTrace();
					return;
				}catch(IndexOutOfBoundsException e){
					Log.d("test", "com.zenvito.news.CXActivity:onItemClick()");
					e.printStackTrace();
					return;
				}
	        	 	// The content URL comes back from title and the subject from content, matching
	        	 	// how showNews filled them; all four go to MainWebView in a bundle under
	        	 	// "data".
	        	 	String Contenturl=message.getTitle();
				  	String Subject=message.getContent();
				  	String imgpath=message.getImageUrl();
				  	String content=message.getSource();
				  	Intent intent=new Intent();
					Bundle bundle =new Bundle();
					bundle.putString("Contenturl", Contenturl);
					bundle.putString("Subject", Subject);
					bundle.putString("imgurl", imgpath);
					bundle.putString("content", content);
					intent.putExtra("data", bundle);
	        	 	intent.setClass(CXActivity.this, MainWebView.class);
	        	 	startActivity(intent);
               }});
        }
        catch (Exception ex){
        	 ex.printStackTrace();
        }
    }
	    
    /**
     * Stops both list animations, then shows the previously stored time before storing the current
     * one, so the list displays the time of the previous refresh. The new value uses the pattern
     * yyyy-MM-dd HH:mm:ss under the key cc_type + "time".
     */
    final void saveRefreshTime(){
    	 listView.stopRefresh();
         listView.stopLoadMore();
    	SimpleDateFormat   sdf    =    new    SimpleDateFormat("yyyy-MM-dd HH:mm:ss",java.util.Locale.CHINA);   
    	String time=sdf.format(new Date());
    	
		if(prefs.getString(cc_type+"time", "").length()>0){
  			  listView.setRefreshTime(prefs.getString(cc_type+"time", ""));
  		  }
    	SharedPreferences.Editor editor = prefs.edit();
	      	editor.putString(cc_type+"time", time);
    	editor.commit();
    }
    
    /**
     * Runs on the fetch thread and asks ParserXml for the list, passing the stored session id.
     * When entries come back, it rewrites each NewsBean into one tagged string that showNews and
     * GxNews_Adapter parse, then saves the list as this category's cache. If parseNewsList throws,
     * parsedNews stays the fresh empty list and nothing is saved.
     */
    final void fetchNews(){
    	String type=cc_type;// the category asked for: its news are kept under it, whichever is chosen when they come
    	
    try{
    	parsedNews=new ArrayList();
    	parsedNews = ParserXml.parseNewsList(sessionId,type);
    	
    	}catch (Exception ex){
       	 ex.printStackTrace();
    }
    // Nothing is written for an empty type or an empty result, so the old cache stays in place.
    if (!type.equals("")&&parsedNews.size()>0){
    	newsMaps = new ArrayList();
    	newsMaps.clear();
    	 for (int i=0;i<parsedNews.size();i++)
    	 {
    		 HashMap map=new HashMap();
    		 
    		 String imageUrl=((NewsBean) parsedNews.get(i)).getImageUrl();
    		 // Tag order is nid, subject, updatedate, imageurl, contenturl, content; the content
    		 // value comes from getExtraTwo.
    		 map.put("news", "<nid>"+((NewsBean) parsedNews.get(i)).getNid()
    				      +"</nid><subject>"+((NewsBean) parsedNews.get(i)).getSubject()
    				      +"</subject><updatedate>"+((NewsBean) parsedNews.get(i)).getUpdateDate()
    				      +"</updatedate><imageurl>"+imageUrl
    				      +"</imageurl><contenturl>"+((NewsBean) parsedNews.get(i)).getContentUrl()
    				      +"</contenturl><content>"+((NewsBean) parsedNews.get(i)).getExtraTwo()+"</content>");
			newsMaps.add(map);
    	}
    	 FileOperation.saveNews(newsMaps,type);//保存到本地
    }
    // The reload runs on the main thread and is queued on the same handler before the message 0
    // that startFetchThread sends after fetchNews returns, so newsData is fresh when showNews
    // runs. It reads cc_type at run time, which may already name a different tab than type.
    mHandler.post(new Runnable() {
    	@Override
    	public void run() {
    	newsData = new ArrayList();
    	loadCache(cc_type);
    	}
    });
}
    
    
    
    
    
    /**
     * Waits 3000 ms on the main thread, then refetches and resets the page state. loadMore is set
     * after the fetch thread starts but still before showNews runs, because showNews arrives
     * through mHandler on this same thread and cannot run until this runnable returns.
     */
    @Override
   public void onRefresh() {
    	handler.postDelayed(new Runnable() {
	           @Override
	           public void run() {
	        	   if(!flag){
	        		   flag=true;
	        		   
	        		   startFetchThread();
	        		   
	        		   itemMaps.clear(); 	
	                   messageList.clear();
	                   loadMore=false;
	                   adapter.setFlag(true);
	                   flag=false;
	                   saveRefreshTime();
	               }
	           }
	       }, 3000);
    	   }
/**
 * 加载更多内容
 */
@Override
public void onLoadMore() {
 
 
 // After 1000 ms, appends the next page of up to 12 cached entries. No network fetch is made, so
 // nothing more is added once messages covers newsData.
 handler.postDelayed(new Runnable() {
     @Override
     public void run() {
         loadMore=true;
         showNews();
         adapter.setFlag(false);
         saveRefreshTime();
     }
 }, 1000);
}

private String sessionId;
private LinearLayout progressBar;  
/**
 * Network and file work runs off the main thread. Message 0 redraws the list only when fetchNews
 * returns normally, so an exception there leaves the list as it was.
 */
public void startFetchThread(){
    new Thread(){
 	   public void run() {
 	        
 	          try {
 		              fetchNews();
 		             mHandler.sendEmptyMessage(0);
 		           }catch (Exception ex){
 		       	 ex.printStackTrace();
 	          }
 	            
 	        }
 	   }.start();
}


/**
 * Creates the cache directory. For each of the three categories whose Object.<category> file is
 * absent, it hands an empty list to FileOperation.saveNews, so every category has a file before
 * switchTab reads it.
 */
private void initFiles(){	
	File dir=new File(newsDir);
	if (!dir.exists()){
		try {
			dir.mkdirs();
		} catch (Exception e) {
		}
	}
    File newsfile=new File(newsDir+"/Object."+"行业要闻");
    File newsfile2=new File(newsDir+"/Object."+"医学综合");
    File newsfile3=new File(newsDir+"/Object."+"药品资讯");
	localFiles=new ArrayList();
	 if (!newsfile.exists()){
		 FileOperation.saveNews(localFiles,"行业要闻");
	  }
	 if (!newsfile2.exists()){
		 FileOperation.saveNews(localFiles,"医学综合");
	  }
	 if (!newsfile3.exists()){
		 FileOperation.saveNews(localFiles,"药品资讯");
	  }
} 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cx);

        ((TextView)findViewById(com.zhuanyeban.yaya.R.id.Titletext)).setText("医药新闻");
        MyApplication.f().a(this);

        MobclickAgent.onEvent(this, "CheckNewsListEvent_id");
        SharedPreferences share=this.getSharedPreferences("info",MODE_PRIVATE);
        // Session id from the "info" preferences, empty when never stored; it is passed to
        // ParserXml on each fetch.
        sessionId=share.getString("sessId", "");
        Button back=(Button)this.findViewById(R.id.imageButton_back);
        bt_hyyw=(Button)this.findViewById(R.id.hyyw);
        bt_ypzx=(Button)this.findViewById(R.id.ypzx);
        bt_yxzh=(Button)this.findViewById(R.id.yxzh);
        progressBar=(LinearLayout)this.findViewById(R.id.ShowProgressBar);
        listView=(XListView)this.findViewById(R.id.xListView);
       
        listView.setSelector(new ColorDrawable(0));
        		back.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					    Intent intent=new Intent(CXActivity.this, MainActivity.class);
						CXActivity.this.startActivity(intent);
						finish();
						
					}
				});
        
        
		// The launching intent must carry a "data" bundle with a "type" string; that string picks
		// the first tab shown.
		Bundle  data=this.getIntent().getBundleExtra("data");
		String type=data.getString("type");
		cc_type=type;
	
		// initFiles runs before switchTab so the directory and cache files exist when loadCache
		// reads them.
		initFiles();
		switchTab();
        
		
		bindTabListeners();
	}
	    /**
	     * Each tab button stores its category in cc_type, gives itself the underline background
	     * and the other two the transparent one, then calls switchTab to load that category.
	     */
	    public void bindTabListeners(){
	    	bt_hyyw.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
				        cc_type="行业要闻";
				        bt_hyyw.setBackgroundResource(R.drawable.h0214_newsfenlei_dixian);
				        bt_ypzx.setBackgroundResource(R.drawable.h0214_touming_news);
				        bt_yxzh.setBackgroundResource(R.drawable.h0214_touming_news);
				        switchTab();
				}	    		
	    	});	
	    	bt_ypzx.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
				    cc_type="药品资讯";
				    bt_hyyw.setBackgroundResource(R.drawable.h0214_touming_news);
				    bt_ypzx.setBackgroundResource(R.drawable.h0214_newsfenlei_dixian);
				    bt_yxzh.setBackgroundResource(R.drawable.h0214_touming_news);
					switchTab();
				}		    	
	    	});	
	    	bt_yxzh.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
				    cc_type="医学综合";
				    bt_hyyw.setBackgroundResource(R.drawable.h0214_touming_news);
				    bt_ypzx.setBackgroundResource(R.drawable.h0214_touming_news);
				    bt_yxzh.setBackgroundResource(R.drawable.h0214_newsfenlei_dixian);
					switchTab();
				}		    	
	    	});	
	    }
	/**
	 * Pause and resume report the session to the analytics library.
	 */
	@Override
	public void onPause() { 
        super.onPause(); 
        MobclickAgent.onPause(this);
    }
    
    @Override
    public void onResume(){ 
        super.onResume(); 
      MobclickAgent.onResume(this);
    }

}
