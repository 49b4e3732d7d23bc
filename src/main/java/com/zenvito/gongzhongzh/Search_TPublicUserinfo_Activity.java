/*
 * Lets the user search public accounts by name and shows recommended accounts until a search has
 * finished. onCreate starts loadRecommendations, whose thread fetches the recommended list and
 * posts message 1, or 10 when the list is empty or the fetch fails. For non-blank input, the
 * search button calls startSearch, which runs this activity's run() on a new thread that posts
 * message 0. The handler, on the main thread, dismisses the current spinner and then shows either
 * the search results or, only while searchDone is false, the recommendations.
 */
package com.zenvito.gongzhongzh;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.zenvito.Http.ParserXml;
import com.jalvonex.yaya.module.scan.OptionsScannerActivity;
import com.zenvito.gongzhongzh.utils.TPublicUserinfo_Adapter;
import com.zenvito.gongzhongzh.utils.TPublicUserinfo_Bean;
import com.zenvito.gongzhongzh.utils.TPublicUserinfo_XML;
import com.zenvito.utils.Utils;
import com.zenvito.zy.data.HotPublicNumberBean;
import com.zenvito.zy.function.adapter.HotPublicNumberAdapter;
import com.zenvito.zy.function.publicnumber.PublicNumberDetailsActivity;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class Search_TPublicUserinfo_Activity extends Activity implements Runnable{
	
	private Button searchButton,cameraButton;
	EditText searchInput;
	ListView resultList;
	String sessionId;
	ProgressDialog progressDialog;
	/**
	 * Written by the worker thread in run() and read on the main thread after message 0 arrives.
	 */
	ArrayList searchResults = new ArrayList();
	List recommendations = new ArrayList();
	/**
	 * Set when the first search result arrives, so a slower recommendation reply cannot replace
	 * the search list.
	 */
	boolean searchDone = false;
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
			// Dismisses whichever dialog the field holds last; both loaders assign this same
			// field.
			if(progressDialog!=null&&progressDialog.isShowing()){

				progressDialog.dismiss();
			}
			// Message 10 has no case, so it only removes the spinner.
			switch(msg.what){
			case 0:
				try{
					searchDone = true;
				showSearchResults();
				}
				catch(Exception e){
					e.printStackTrace();
				}
				break;
			case 1:
				try {
					if (!searchDone) {// 普通模式搜索完后不再加载主页推荐
						if (recommendations != null && recommendations.size() != 0) {
							HotPublicNumberAdapter adapter = new HotPublicNumberAdapter(Search_TPublicUserinfo_Activity.this, recommendations, resultList);
							resultList.setAdapter(adapter);
							resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									// position indexes recommendations, the list the adapter was
									// built from.
									HotPublicNumberBean b = (HotPublicNumberBean) recommendations.get(position);
									Intent intent = new Intent(Search_TPublicUserinfo_Activity.this, PublicNumberDetailsActivity.class);
									Bundle data = new Bundle();
									data.putInt("id", b.getId());
									data.putString("name", b.getName());
									intent.putExtra("data", data);
									startActivity(intent);
								}
							});
	
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
	
	
	private void searchUsers(String k) throws UnsupportedEncodingException{
		
		// The keyword is URL-encoded as UTF-8 but sent untrimmed, and the session id is placed in
		// the path as jsessionid; searchResults is replaced by whatever fetchUsers returns.
		searchResults = TPublicUserinfo_XML.fetchUsers(this,"http://www.service.example:8999/pubuser!getSearchPuserList;jsessionid="+sessionId+"?pubusername="+URLEncoder.encode(k,"UTF-8"));
		
	}
	
	/**
	 * Opens the default camera to test whether it can be reached and releases it at once; it
	 * returns false only when Camera.open throws, so a null camera still gives true.
	 */
	public static boolean isCameraAvailable(){
		Camera camera = null;
		boolean result=true;
        try{
        	camera=Camera.open();
        }
        catch(Exception e){
        	result = false;
        }
        if(result && camera != null){
        	camera.release();
        }
        return result;
		
	}
	
	private void loadRecommendations(){
		progressDialog=new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在加载数据...");
		progressDialog.setIcon(R.drawable.xiang);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		new Thread(new Runnable(){
			public void run(){
				try{
					String url="http://www.service.example:8999/pubuser!getRecommendPubUserN;jsessionid="+sessionId;
					recommendations = ParserXml.parsePublicUserList(url);
					// Only a non-empty list triggers message 1; null, an empty list or an
					// exception give 10.
					if(recommendations!=null&&recommendations.size()>0){
						handler.sendEmptyMessage(1);
					}else{
						handler.sendEmptyMessage(10);
					}
					
				}catch(Exception e){
					e.printStackTrace();
					handler.sendEmptyMessage(10);
				}
			}
		}).start();
	}// end loadRecommendations();
	
	/**
	 * Shows the same spinner as loadRecommendations, then runs this activity's run() on a new
	 * thread.
	 */
	final void startSearch(){
		progressDialog=new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在加载数据...");
		progressDialog.setIcon(R.drawable.xiang);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		new Thread(this).start();
	}
	
	public void showSearchResults(){
    	try{
			// Null or empty results leave the current adapter in place and only show a toast.
			if(searchResults !=null && searchResults.size()!=0){
				final ArrayList shown = searchResults; // the rows tapped, also after a later search found nothing
				TPublicUserinfo_Adapter mes=new TPublicUserinfo_Adapter(this,
						searchResults,resultList);
				resultList.setAdapter(mes);
				resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						TPublicUserinfo_Bean userinfoBean= new TPublicUserinfo_Bean();
						userinfoBean=(TPublicUserinfo_Bean)shown.get(position);
						Intent intent=new Intent(Search_TPublicUserinfo_Activity.this,PublicNumberDetailsActivity.class);
						Bundle data=new Bundle();
						data.putInt("id", userinfoBean.getUserId());
						data.putString("name", userinfoBean.getUserName());
						
						intent.putExtra("data", data);
						startActivity(intent);						
					}
				});
			}else{
				Toast.makeText(this, "查询不到含有该字段的公众号", Toast.LENGTH_SHORT).show();
			}
		}catch(Exception e){e.printStackTrace();}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.goutong_searchfrlist_listview);
		MyApplication.getInstance().addActivity(this);
		searchInput = (EditText)this.findViewById(R.id.et_1);
		searchButton = (Button)this.findViewById(R.id.search);
		cameraButton = (Button)this.findViewById(R.id.button1);
		resultList = (ListView)findViewById(R.id.listView1);
		this.sessionId = this.getSharedPreferences("info",MODE_PRIVATE).getString("sessId", "");
		
		searchButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// Blank or whitespace-only input does nothing; the search itself uses the
				// untrimmed text.
				if(!searchInput.getText().toString().trim().equals("")){
					Utils.hideSoftInput(Search_TPublicUserinfo_Activity.this);
					startSearch();
				}

			}
		});
		
		cameraButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				try{
					Search_TPublicUserinfo_Activity.isCameraAvailable();
					Intent intent = new Intent();
					intent.setClass(Search_TPublicUserinfo_Activity.this, OptionsScannerActivity.class);
					startActivity(intent);
				}catch(Exception e){
					e.printStackTrace();
				}

			}
		});
		
		
		// Runs after the listeners are set, so the user can start a search while the
		// recommendations are still loading.
		loadRecommendations(); //加载主页rec
		
	}// End onCreate();
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A dialog still showing when the activity is destroyed triggers Android's leaked-window
		// error, so it is dismissed here.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	@Override
	protected void onResume() 
	{
		super.onResume();
	}
	@Override
	public void run() //用于根据关键词搜索公众号
	{
			try {
				// Cleared first, so a failing search leaves an empty list, which showSearchResults
				// reports with a toast.
				searchResults = new ArrayList();
				this.searchUsers(this.searchInput.getText().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sent after an exception too, so the spinner is closed even when the search fails.
			handler.sendEmptyMessage(0);
	}

}
