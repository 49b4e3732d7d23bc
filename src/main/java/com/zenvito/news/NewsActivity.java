/*
 * Screen that lists news for one of three categories and opens a tapped item in MainWebView.
 * onCreate or a tab click sets category and calls loadNews, which shows a spinner and starts a
 * thread running run. run fetches and parses the list for the category it captured at its start
 * and posts the list, together with that category, to handler on the UI thread. handleMessage
 * keeps the list only if the category still matches, then dismisses the dialog and rebuilds the
 * adapter and click listener in showNewsList.
 */
package com.zenvito.news;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvito.GuangYWM.MainWebView;
import com.zenvito.yaya.ConnectionUtil;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class NewsActivity extends Activity implements View.OnClickListener,Runnable{

    /**
     * Each load replaces this reference entirely; the adapter and click listener see whichever list is
     * current.
     */
    ArrayList newsList = new ArrayList();  

	ProgressDialog progressDialog;
	
	
	/**
	 * Written by the tab handlers on the UI thread and read by the worker thread at the start of
	 * run and by handleMessage.
	 */
	private String category="行业要闻";

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Object[] data = (Object[]) msg.obj;
			// A result for a category that is no longer selected is dropped, and the dialog, which
			// now belongs to the newer load, stays up.
			if (category.equals(data[0])) {
				newsList = (ArrayList) data[1];
				progressDialog.dismiss();
				showNewsList();
			}
		};
	};

	final void showNewsList() {		
				ListView listView = (ListView) findViewById(R.id.mainlistview);
				// A new adapter is built around the current newsList on each call, so the previous
				// adapter and its image loader are dropped.
				listView.setAdapter(new ImageAndTextListAdapter(this,newsList,listView));
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView parent, View view, int position,
							long id) {
						Intent intent=new Intent();
						// Reads newsList at click time, which is the list the current adapter was
						// built with until the next result replaces both.
						String url=((NewsDB)newsList.get(position)).getContentUrl();
						String subject=((NewsDB)newsList.get(position)).getSubject();
						Bundle b=new Bundle();
						b.putString("Contenturl", url);
						b.putString("Subject", subject);
						// Both values travel in a Bundle under the extra key "data" rather than as
						// direct extras.
						intent.putExtra("data", b);
						
						intent.setClass(NewsActivity.this, MainWebView.class);
						startActivity(intent);
						
					}
				});
			
		}
	
	/**
	 * Each call makes a new dialog and thread. A tab tapped during loading starts a second fetch,
	 * and only a result for the selected category is shown.
	 */
	private void loadNews() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在加载数据...");
		progressDialog.setIcon(R.drawable.xiang);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		
		new Thread(this).start();	
		
	}
	
	
	Button hyywButton;
	Button ypzxButton;
	Button yxzhButton;
    
    public void bindTabButtons() {
        hyywButton = (Button) findViewById(R.id.hyyw);
        hyywButton.setOnClickListener(this);
        ypzxButton = (Button) findViewById(R.id.ypzx);
        ypzxButton.setOnClickListener(this);
        yxzhButton = (Button) findViewById(R.id.yxzh);
        yxzhButton.setOnClickListener(this);
       
    }
   
    
    @Override
	public void onClick(View view) {
    	
		switch(view.getId())
		{
		
			case R.id.hyyw:
				category="行业要闻";
				hyywButton.setBackgroundResource(R.drawable.h0214_newsfenlei_dixian);
				ypzxButton.setBackgroundResource(R.drawable.h0214_touming_news);
				yxzhButton.setBackgroundResource(R.drawable.h0214_touming_news);
				loadNews();
				break;
			case R.id.ypzx:
				category="药品资讯";
				hyywButton.setBackgroundResource(R.drawable.h0214_touming_news);
				ypzxButton.setBackgroundResource(R.drawable.h0214_newsfenlei_dixian);
				yxzhButton.setBackgroundResource(R.drawable.h0214_touming_news);
				loadNews();
				break;
			case R.id.yxzh:
				category="医学综合";
				hyywButton.setBackgroundResource(R.drawable.h0214_touming_news);
				ypzxButton.setBackgroundResource(R.drawable.h0214_touming_news);
				yxzhButton.setBackgroundResource(R.drawable.h0214_newsfenlei_dixian);
				loadNews();
				break;
			default :
				break;
		}
	}
  
    
    
    

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);// 声明使用自定义标题
		
		setContentView(R.layout.h1225_main_news);// 设置页面

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title3);
		TextView tv = (TextView) findViewById(R.id.Titletext);
		MyApplication.getInstance().addActivity(this);
		tv.setText("医药新闻");		
		
		//返回
		Button backbutton=(Button)findViewById(R.id.imageButton_back);
		backbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {finish();}});
		
		// With no network no load starts and the list stays empty; a later tab click loads without
		// checking the network again.
		if(!ConnectionUtil.isNetworkAvailable(getApplicationContext()))
		{
			Toast.makeText(this, "无可用网络!", Toast.LENGTH_SHORT).show();
		}else{
		loadNews();
		}
				
		bindTabButtons();

		
	}


	@Override
	public void run() {
	// Captured once, so the category sent back with the result is the one the URL was built from,
	// even if a tab changes category meanwhile.
	String requested = category;
	// If encoding fails, the current list is sent back unchanged and the handler redraws what was
	// already shown.
	ArrayList result = newsList;
	try {	result=
		News_xml.parseNews("http://news-server.example:8999/News!Listnews?type="+URLEncoder.encode(requested, "UTF-8"));
    } catch (UnsupportedEncodingException e) {
  	  e.printStackTrace();
    }
   
		// Sent on every path; the handler shows the result only if its category is still selected.
		handler.sendMessage(handler.obtainMessage(0, new Object[]{requested, result}));
		
	}


}
