/*
 * Lets the user search forum posts by keyword and open one, switching between a list of saved
 * search records and a list of results. Typing flips the button between closing and searching. A
 * search runs run() on a worker thread, which posts a message to handler; handler, on the main
 * thread, swaps the lists, saves the keyword and rebinds the result adapter. Tapping a result
 * fetches that post on another worker thread, and the loading flag blocks overlapping fetches.
 * Handler then opens the discussion screen, drops a vanished post, or only dismisses the progress
 * dialog, and a post reported back from that screen is removed by id in onActivityResult.
 */
package com.zenvito.zy.function.forum.test;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvito.friendscircle.BMapApiDemoApp;
import com.zenvito.utils.Utils;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Activity_SearchPost extends Activity implements View.OnClickListener, Runnable{
	ListView searchResultList, recordList;
	EditText keywordsEdit;
	Button cancelButton;
	ImageView clearImage;
	TextView recordTitle;
	ProgressDialog progressDialog;
	/**
	 * Rows are cast to SearchPostBean, and an element's index is the row position used by the
	 * click listener and by message 2.
	 */
	List searchResults = new ArrayList<SearchPostBean>();
	List recordStrings;
	Adapter_SearchPost searchAdapter;
	Adapter_SearchRecord recordAdapter;
	/**
	 * This is the list object the record adapter holds; loadRecords clears and refills this same
	 * instance so notifyDataSetChanged shows new records, and the record click listener reads from
	 * it by row position.
	 */
	private List recordBuffer = new ArrayList();
	/**
	 * Written by the fetch worker just before it sends message 3, which reads it on the main
	 * thread.
	 */
	ForumPostBean currentPost = new ForumPostBean();
	/**
	 * True while a post fetch is running; the result click listener ignores taps until the worker
	 * clears it.
	 */
	boolean loading = false;
	JXPostSQLiteDatabase database;
	
	/**
	 * Built on the main thread, so each message is handled there. The progress dialog is dismissed
	 * first for any message, so message 4, which no case handles, only closes it.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message message) {
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			switch (message.what) {
			case 0:
				recordList.setVisibility(View.GONE);
				searchResultList.setVisibility(View.VISIBLE);
				String keywords = keywordsEdit.getText().toString();
				// The keyword is saved as a search record only when a search returns results.
				database.saveSearchRecord(keywords);
				setupSearchAdapter();
				break;
			case 1:
				Toast.makeText(Activity_SearchPost.this, "搜索失败！", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(Activity_SearchPost.this, "帖子已经不存在！", Toast.LENGTH_SHORT).show();
				// The row is removed from searchResults here on the main thread, and the list is
				// refreshed.
				searchResults.remove(message.arg1);
				searchAdapter.notifyDataSetChanged();
				break;
			case 3:
				
				// The post is opened only when its reply count is non-zero; otherwise the fetch is
				// reported as a network error.
				if(currentPost != null && currentPost.getReplyCount()!=0){
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// The fetched post is written to the local database before the discussion
					// screen opens.
					database.updateForumPost(currentPost);
					bundle.putInt("postId", currentPost.getReplyCount());
					bundle.putInt("userId", currentPost.getViewCount());
					bundle.putString("postUrl", currentPost.getContent());
					bundle.putString("username", currentPost.getTitle());
					bundle.putString("hospital", currentPost.getTags());
					bundle.putString("userRole", currentPost.getCoverUrl());
					bundle.putString("userImageUrl", currentPost.getAuthor());
					
					// Only the first image URL is passed on; a null or empty image list gives an
					// empty string.
					if(currentPost.getImages() != null){
						if(currentPost.getImages().size() == 0){
							bundle.putString("imageUrl", "");
						}else if(currentPost.getImages().size() > 0){						
							bundle.putString("imageUrl", ((PostImageUrlBean) currentPost.getImages().get(0)).getImageUrl());
						}						
					} else {
						bundle.putString("imageUrl", "");
					}
					
					bundle.putString("dzFlag", currentPost.getNickname());
					bundle.putInt("dzCount", currentPost.getShareCount());
					bundle.putString("scFlag", currentPost.getCreateTime());
					bundle.putInt("commentCount", currentPost.getStatus());
					bundle.putString("subject", currentPost.getCategory());
					bundle.putString("contentUrl", currentPost.getVideoUrl());
					bundle.putString("content", currentPost.getAvatarUrl());
					bundle.putInt("readCount", currentPost.getType());
	
					intent.setClass(Activity_SearchPost.this, Activity_PostDiscuss.class);
					intent.putExtras(bundle);
					// Request code 2 is matched in onActivityResult, where result code 1 removes
					// the returned post from the results.
					startActivityForResult(intent, 2);
				}else{
					Toast.makeText(Activity_SearchPost.this, "网络异常！", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};
	
	public void initViews(){
		searchResultList = (ListView)this.findViewById(R.id.activity_search_post_listview);
		recordList = (ListView)this.findViewById(R.id.activity_search_postrecord_listview);
		keywordsEdit = (EditText)this.findViewById(R.id.activity_search_post_edittext_keywords);
		clearImage = (ImageView)this.findViewById(R.id.activity_search_post_image_clear);
		cancelButton = (Button)this.findViewById(R.id.activity_search_post_btn_cancel);
		recordTitle = (TextView)this.findViewById(R.id.activity_search_post_text_search_record);
		clearImage.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		keywordsEdit.addTextChangedListener(textWatcher);
		recordList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				keywordsEdit.setText((CharSequence)recordBuffer.get(position)); // the rows shown, after any deleted
				keywordsEdit.setSelection(keywordsEdit.getText().toString().length());
			}
			
		});
		searchResultList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The flag is checked and set here on the main thread, so a second tap during a
				// fetch returns at once.
				if(!loading){
					loading = true;
				}else{
					return;
				}
				// Without a network the flag is cleared straight away, so the next tap can retry.
				if (!ConnectionUtil.isNetworkAvailable(Activity_SearchPost.this)) {
					Toast.makeText(Activity_SearchPost.this, "您的网络未连接，请检查网络设置！", Toast.LENGTH_SHORT).show();
					loading = false;
				} else {
					progressDialog = new ProgressDialog(Activity_SearchPost.this);
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setTitle("提示");
					progressDialog.setMessage("正在加载数据...");
					progressDialog.setIcon(R.drawable.xiang);
					progressDialog.setIndeterminate(true);

					progressDialog.show();
					Thread thread = new Thread() {
		
						public void run() {
							// A hits value of 0, or a position no longer in searchResults, ends
							// the fetch with message 4, which only dismisses the dialog.
							String postId = "0";
							try {
								postId = ((SearchPostBean) searchResults.get(position)).getHits() + "";
							} catch (IndexOutOfBoundsException e) {
								Log.e("test","com.zenvito.zy.function.forum.test.PostListUtils");
								e.printStackTrace();
								loading = false;
								handler.sendEmptyMessage(4);
								return;
							}
							if (postId.equals("0")) {
								loading = false;
								handler.sendEmptyMessage(4);
							} else {
								// The reply is JSON; a status other than "0" marks an error whose
								// content text tells which one.
								final String result = DataService.getPostContentRaw(Activity_SearchPost.this, Integer.parseInt(postId));
								if (!TextUtils.isEmpty(result)) {
									try {
										JSONObject jsonObject = new JSONObject(result);
										String content = jsonObject.getString("content");
										String status = jsonObject.getString("status");
										if (!status.equals("0")) {
											//服务端返回错误，提示错误，删除列表数据
											if("帖子不存在".equals(content)){
												// A post the server reports as missing is dropped
												// from the three local tables, and the refresh
												// message drops it from the list.
												database.deletePost(Integer.parseInt(postId));
												database.deletePostImages(Integer.parseInt(postId));
												database.deletePostId(Integer.parseInt(postId));
												// The position travels in arg1, so message 2 removes
												// that exact row.
												handler.sendMessage(handler.obtainMessage(2, position, 0));
											}else if("查看帖子详情失败".equals(content)){
												handler.sendEmptyMessage(4);
											}
											loading = false;
										} else {
											// On status "0" the content field holds the post JSON,
											// parsed into currentPost before message 3 is sent.
											currentPost = JsonParser.parsePostBean(content);
											handler.sendEmptyMessage(3);
											loading = false;
										}
									} catch (JSONException e) {
										handler.sendEmptyMessage(4);
										e.printStackTrace();
										loading = false;
									}

								} else {
									loading = false;
									handler.sendEmptyMessage(4);
								}
							}
						}
					};
					thread.start();
				}
			}
			
		});
		keywordsEdit.setSelection(keywordsEdit.getText().length());
	}
	
	/**
	 * Removes every result whose getHits equals postId. After a removal i steps back, so the
	 * element that slid into slot i is checked too; for example hits [5,5,7] with postId 5 leaves
	 * [7].
	 */
	public void removePostById(int postId){
		
		for(int i = 0; i < searchResults.size(); i++){
			if(postId == ((SearchPostBean) searchResults.get(i)).getHits()){
				searchResults.remove(i);
				i--;
			}
		}
		if(searchAdapter != null)
			searchAdapter.notifyDataSetChanged();
	}
	
	/**
	 * A new adapter is built because run() may have replaced searchResults with a different list
	 * object.
	 */
	public void setupSearchAdapter(){
		searchAdapter = new Adapter_SearchPost(this, searchResults, searchResultList);
		searchResultList.setAdapter(searchAdapter);
	}
	
	/**
	 * Rereads the saved records from the database into recordBuffer. The adapter is created on the
	 * first call over recordBuffer, and later calls only notify it; this works because
	 * recordBuffer stays the same list.
	 */
	public void loadRecords(){
		recordStrings = new ArrayList();
		if(recordBuffer.size() > 0 && recordBuffer != null)recordBuffer.clear();
		recordStrings = database.getSearchRecords();
		recordBuffer.addAll(recordStrings);
		if(recordAdapter == null){
			if(recordBuffer != null){
				recordAdapter = new Adapter_SearchRecord(this, recordBuffer);
				recordList.setAdapter(recordAdapter);
				recordAdapter.notifyDataSetChanged();
			}
		}else{
			recordAdapter.notifyDataSetChanged();
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_post);
		MyApplication.f().a(this);
		// The database must be set before loadRecords, which reads from it.
		database = ((BMapApiDemoApp) getApplication()).getPostDatabase();
		initViews();
		loadRecords();
		// Relies on loadRecords having created recordAdapter; the records title shows only when
		// saved records exist.
		if(recordAdapter.getRecords().size() > 0){
			recordTitle.setVisibility(View.VISIBLE);
		}else{
			recordTitle.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The button label serves as state: non-empty text makes it "搜索", which onClick treats as
	 * search, and empty text makes it "取消", which onClick treats as close. Clearing the text also
	 * brings back the record list.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String keywords = keywordsEdit.getText().toString();
			if( !keywords.equals("") && keywords != null){
				clearImage.setVisibility(View.VISIBLE);
				cancelButton.setText("搜索");
			}else{
				cancelButton.setText("取消");
				clearImage.setVisibility(View.GONE);
				recordList.setVisibility(View.VISIBLE);
				searchResultList.setVisibility(View.GONE);
				loadRecords();
				if(recordAdapter.getRecords().size() > 0){
					recordTitle.setVisibility(View.VISIBLE);
				}else{
					recordTitle.setVisibility(View.GONE);
				}
			}
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == 1){
			if(requestCode == 2){
				if(data != null){
					// A missing extra gives 0, which matches no result with a non-zero hits value.
					int postId = data.getIntExtra("postId", 0);
					removePostById(postId);
				}
			}
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_search_post_btn_cancel:
			Utils.hideSoftInput(this);
			// The action is picked by comparing the button's current label, which textWatcher
			// sets.
			if (cancelButton.getText().toString().equals("取消")) {
				finish();
			} else if (cancelButton.getText().toString().equals("搜索")) {
				if(!ConnectionUtil.isNetworkAvailable(this)){
					Toast.makeText(this, "您的网络未连接，请检查网络设置！", Toast.LENGTH_SHORT).show();
				}else{
					progressDialog = new ProgressDialog(this);
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setTitle("提示");
					progressDialog.setMessage("正在加载数据...");
					progressDialog.setIcon(R.drawable.xiang);
					progressDialog.setIndeterminate(true);
					progressDialog.show();
					// The search itself runs in this activity's run() on the new thread.
					Thread thread = new Thread(this);
					thread.start();
					// Records are reloaded at once here, while the keyword is saved later, in
					// message 0.
					loadRecords();
				}
			}
			break;
		case R.id.activity_search_post_image_clear:
			// Empty text fires textWatcher, which restores the record list and the "取消" label.
			keywordsEdit.setText("");
		default:
			break;
		}
	}

	@Override
	public void run() {
		// This runs on a worker thread and replaces searchResults with the posts found. Case 0 then
		// hands that list to a fresh adapter; a search that finds nothing keeps the list shown.
		List found = DataService.searchPosts(this, keywordsEdit.getText().toString(), 1);
		if(found != null && found.size() > 0){
			searchResults = found;
			handler.sendEmptyMessage(0);
		}else{
			handler.sendEmptyMessage(1);
		}
	}
}
