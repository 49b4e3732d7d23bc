/*
 * Shows one article in a WebView, using the Subject, Type and Contenturl values from the intent's
 * "data" bundle. The user can toggle it as a favourite or share it through a dialog that offers
 * Weibo, the WeChat timeline, a WeChat chat, or the in-app friend circle. A favourite is a map
 * whose "name" is "Subject#Type@Contenturl", built from the raw extras. The list is saved through
 * FileOperation and mirrored into MyApplication after each change. onCreate reads the extras,
 * binds the buttons, loads the page and then reads the stored favourite state, in that order, and
 * creates both share clients last.
 */
package com.demo.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvito.friendscircle.FriendCircle_newssave_Activity;
import com.zenvito.utils.FileUtils;
import com.zenvito.utils.JXTimeUtils;
import com.zenvito.utils.ZenvitoDialogShow;
import com.zenvito.yaya.FileOperation;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class Ysjy_detail_Activity extends Activity {

	WebView webView;
	Bundle extras;
	Button favButton;
	/**
	 * HashMap entries, each keyed "name" with the favourite key plus the date fields added by
	 * JXTimeUtils.
	 */
	protected ArrayList favorites;  
	
	String  subject;
	String  type;
	String  contentUrl;
	IWeiboShareAPI weiboApi;
	IWXAPI wxApi;
	
	/**
	 * 1 when this article is in favorites, otherwise 0; loadFavoriteState sets the first value and
	 * toggleFavorite flips it, choosing between remove and add.
	 */
	int  favoriteState=0;
	
	Runnable        saveToFriendCircle = new Runnable(){
		public void run() {
			// A type of "医师建议" is shared as "doc"; every other type is shared as "phar".
			String tp="phar";
			if(type.equals("医师建议"))
				tp="doc";
			MyApplication.getInstance().setSharedNews(subject,contentUrl,"",tp);

			Intent it = new Intent(Ysjy_detail_Activity.this,FriendCircle_newssave_Activity.class);
			startActivity(it);
		}
	};
	
	Runnable        shareToWeibo = new Runnable() {
        public void run() {
        	// Sends only when the Weibo client is installed; otherwise a toast is shown. The
        	// transaction id is the current time in milliseconds.
        	if (weiboApi.isWeiboAppInstalled()) {
            // 使用微博客户端
            WeiboMessage weiboMessage = new WeiboMessage();
            weiboMessage.mediaObject = buildWebpageObject();
            SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.message = weiboMessage;
            weiboApi.sendRequest(Ysjy_detail_Activity.this, request);
        	} 
        	else {
            Toast.makeText(Ysjy_detail_Activity.this, "没有安装微博客户端", Toast.LENGTH_SHORT).show();
        	}
        }
    };
    
    /**
     * Builds the page card Weibo shows: a fresh GUID, the trimmed subject, contentUrl as the link
     * and a type-specific thumbnail.
     */
    final WebpageObject buildWebpageObject() {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = subject;
        mediaObject.description = "";
        mediaObject.setThumbImage(buildThumbnail());
        mediaObject.actionUrl = contentUrl;
        mediaObject.defaultText = "yaya医药新闻";

        return mediaObject;
    }
    
 	/**
 	 * Uses the same type test as saveToFriendCircle, so "医师建议" gets the doc drawable and any other
 	 * type gets the phar drawable.
 	 */
 	final Bitmap buildThumbnail() {
 		Bitmap thumb;
 		if(type.equals("医师建议"))
 			thumb = BitmapFactory.decodeResource(getResources(),
 				R.drawable.default_doc);
 		else
 			thumb = BitmapFactory.decodeResource(getResources(),
 	 					R.drawable.default_phar);
 		return thumb;
 	}
 	
 	/**
 	 * This runnable and shareToWeChatSession differ only in scene: Timeline posts to the moments
 	 * feed, and Session sends to a chat.
 	 */
 	Runnable        shareToWeChatTimeline = new Runnable() {
         public void run() {
         	if (wxApi.isWXAppInstalled()) {
         		WXWebpageObject webpageObject = new WXWebpageObject();
         		webpageObject.webpageUrl=contentUrl;
             	
                 WXMediaMessage msg = new WXMediaMessage(webpageObject);
                 msg.title=subject;
                 msg.description="";
                 // The thumbnail is decoded fresh on each share and converted to PNG bytes by
                 // FileUtils.
                 msg.thumbData=FileUtils.bitmapToPngBytes(buildThumbnail(),true);
                 
                 SendMessageToWX.Req req = new SendMessageToWX.Req();
                 req.transaction = String.valueOf(System.currentTimeMillis());
                 req.message = msg;
                 req.scene=SendMessageToWX.Req.WXSceneTimeline;
                 wxApi.sendReq(req);
         	} 
         	else {
             Toast.makeText(Ysjy_detail_Activity.this, "没有安装微信客户端", Toast.LENGTH_SHORT).show();
         	}
         }
     };
     
 	Runnable        shareToWeChatSession = new Runnable() {
         public void run() {
         	if (wxApi.isWXAppInstalled()) {
         		WXWebpageObject webpageObject = new WXWebpageObject();
         		webpageObject.webpageUrl=contentUrl;
             	
                 WXMediaMessage msg = new WXMediaMessage(webpageObject);
                 msg.title=subject;
                 msg.description="";
                 msg.thumbData=FileUtils.bitmapToPngBytes(buildThumbnail(),true);
                 
                 SendMessageToWX.Req req = new SendMessageToWX.Req();
                 req.transaction = String.valueOf(System.currentTimeMillis());
                 req.message = msg;
                 req.scene=SendMessageToWX.Req.WXSceneSession;
                 wxApi.sendReq(req);
         	}
         	else {
             Toast.makeText(Ysjy_detail_Activity.this, "没有安装微信客户端", Toast.LENGTH_SHORT).show();
         	}
         }
     };
	
	/**
	 * The key is built from the unmodified extras, not the trimmed subject, so it matches the key
	 * loadFavoriteState compares. favorites can still be null here when loadFavoriteState returned
	 * early, so the list is created first. Each branch saves the whole list under the userId
	 * (default "") and pushes it to MyApplication.
	 */
	final void toggleFavorite()
	{
		SharedPreferences spf = getSharedPreferences("info", MODE_PRIVATE); 
		String userName = spf.getString("userId", "");
		if (favorites==null) {
			favorites = new  ArrayList(); 
		}
		if(favoriteState==1)
		{
			//如果已经收藏了，取消收藏
			favButton.setBackgroundResource(R.drawable.h1228_shouc_up);
			// p stays -1 when nothing matches; then nothing is removed but the list is still
			// saved.
			int p=-1;
			String n=extras.getString("Subject")+"#"+extras.getString("Type")+"@"+extras.getString("Contenturl");
            // Removal matches the whole key exactly, as loadFavoriteState does. When several entries match,
            // the last one is removed.
            for (int i = 0; i < favorites.size(); i++) {
	            HashMap temp = (HashMap)favorites.get(i);  
	            String s = (String)temp.get("name");     
	            if(s.equals(n))
	            {
	            	p=i;
	            }
            }
            if(p>=0)
            	favorites.remove(p);
            FileOperation.saveList(favorites, userName);
            MyApplication.getInstance().setFavoriteList(favorites);            
			Toast.makeText(Ysjy_detail_Activity.this,  "取消收藏", Toast.LENGTH_SHORT).show();
			favoriteState = 0;
			return;
		}
		// The add branch appends a new entry without looking for an existing copy; state 0 means
		// no matching key was found or it was removed.
		favButton.setBackgroundResource(R.drawable.h1228_shouc_down);
		HashMap map = new HashMap();
		map.clear();  
		map.put("name", extras.getString("Subject")+"#"+extras.getString("Type")+"@"+extras.getString("Contenturl"));
		// The map returned by putDateFields, with "name" and date fields, is the entry stored.
		map= JXTimeUtils.putDateFields(map);
        favorites.add(map); 
        FileOperation.saveList(favorites, userName);
        MyApplication.getInstance().setFavoriteList(favorites);
		Toast.makeText(Ysjy_detail_Activity.this,  "收藏成功!", Toast.LENGTH_SHORT).show();
		favoriteState = 1;
	}
	
	
	/**
	 * Must run before loadFavoriteState, which returns at once while favButton is null.
	 */
	public void bindButtons()
	{
		
		favButton=(Button)findViewById(R.id.btnShouc);
		favButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				toggleFavorite();	
			}			
		});
		
		Button shareButton=(Button)findViewById(R.id.btnShare);
		shareButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				ZenvitoDialogShow.showShareDialog(Ysjy_detail_Activity.this,shareToWeibo,shareToWeChatTimeline,shareToWeChatSession,saveToFriendCircle);
			}			
		});
	}
	
	/**
	 * Reads the stored list and marks the button as saved on the first exact key match. With no
	 * match, favoriteState stays 0 and the button keeps its layout background. An empty or null
	 * list returns before the key is built.
	 */
	public void loadFavoriteState(Context c)
	{
		if(favButton==null)
			return;
		favorites=FileOperation.loadList(c);
		if(favorites==null||favorites.size()==0)
			return;
		HashMap map0=(HashMap)favorites.get(0);
		String n=extras.getString("Subject")+"#"+extras.getString("Type")+"@"+extras.getString("Contenturl");
		for(int i=0;i<favorites.size();i++)
		{
			HashMap temp = (HashMap)favorites.get(i);  
            String s = (String)temp.get("name"); 
			if(s.equals(n))
			{
				favButton.setBackgroundResource(R.drawable.h1228_shouc_down);
				favoriteState=1;
				break;
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);// 定义标题
		setContentView(R.layout.ysjy_detail);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title4);
		TextView Title=(TextView)findViewById(R.id.Titletext);
		MyApplication.getInstance().addActivity(this);
		
		try {
			final Button mhom=(Button) findViewById(R.id.btnMyhome);
			if(mhom!=null)
			{
				mhom.setOnClickListener(new OnClickListener() {
					
					
					@Override
					public void onClick(View v) {
					}
				});
			}
			// A missing "data" bundle throws here, and the catch below skips the rest of the
			// setup.
			extras = this.getIntent().getBundleExtra("data");		
			TextView wvTitle = (TextView) findViewById(R.id.tvYsjy_detail_title);			
			subject = extras.getString("Subject");
			type = extras.getString("Type");
			if(Title!=null)
				Title.setText(type);			
			
			Button back = (Button) findViewById(R.id.btnMyBack);
			if(back!=null)
			{
				back.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
					}
				});
			}
			
			// Cuts at the first ".pdf", so "guide.pdf" becomes "guide" and "a.pdf.bak" becomes
			// "a"; the title and shares use this form, and favourites use the raw extra.
			if(subject!=null)
			{
				int idx=subject.indexOf(".pdf");
				if(idx>=0)
				{
					subject=subject.substring(0,idx);
				}
			}
			wvTitle.setText(subject);
			
			this.bindButtons();
			
			contentUrl=extras.getString("Contenturl");
			webView = (WebView) findViewById(R.id.wv);

			webView.loadUrl(contentUrl);
			
			// Runs after bindButtons so favButton exists when the stored state is applied.
			loadFavoriteState(this);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Both share clients are created after the try block, so they exist even when the extras
		// failed to load; the share runnables only run from the dialog later.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);

		// 将该app注册到微信
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		weiboApi.registerApp();
	}
}
