/*
 * Shows the current user's discussed posts in a pull-to-refresh list: init wires the XListView
 * callbacks and loads page 1 on a background thread, onRefresh reloads page 1 and onLoadMore
 * appends the next page. Fetching code fills newPosts or selectedPost and then sends a numbered
 * message. The Handler then does the list, adapter and toast work, and most of its cases end in
 * saveRefreshTime to stop the list's spinners. A tap fetches the post's details and opens the
 * discussion screen, and a long press offers a dialog that deletes the comment.
 */
package com.zenvito.zy.function.forum.test;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Toast;

import com.zenvito.friendscircle.BMapApiDemoApp;
import com.zenvito.news.XListView;
import com.zenvito.news.XListView.IXListViewListener;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MyDiscussedPostListUtils implements OnItemClickListener,OnItemLongClickListener,IXListViewListener{
	Activity activity;
	XListView listView;
	/**
	 * Read from the "info" preferences; it also names the per-user preferences file that holds the
	 * last refresh time.
	 */
	private String userId="";
	/**
	 * Shared with the adapter, so every add or remove here must be followed by
	 * notifyDataSetChanged for the rows to follow.
	 */
	List<MyDisscussedPostBean> posts=new ArrayList<MyDisscussedPostBean>();
	Adapter_MyDisscussedPostList adapter;
	JXPostSQLiteDatabase database;

	public MyDiscussedPostListUtils(Activity activity,XListView listView) {
		this.activity=activity;
		this.listView=listView;
		SharedPreferences settings = activity.getSharedPreferences("info",
				Context.MODE_PRIVATE);
		userId=settings.getString("userId", "");
	}

	/**
	 * Guards onLoadMore so that a second pull can't start while a page is still being fetched.
	 */
	private boolean loadingMore=false;
	/**
	 * Messages are handled on the Looper of the thread that creates this object. Codes: 0 replaces
	 * the rows, 1 means no more data, 3 appends a page, 4 opens a post, 5 confirms a delete, 6
	 * reports a missing post, 10 means no network.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message message) {
			switch (message.what) {
			case 0:
				if (newPosts!=null&&newPosts.size()!=0) {
					if (posts==null) {
						posts=new ArrayList<MyDisscussedPostBean>();
					}
					else {
						posts.clear();
					}
					posts.addAll(newPosts);
					// Builds a fresh adapter over posts and sets it, rather than notifying an
					// existing one.
					adapter=new Adapter_MyDisscussedPostList(activity, posts);
					listView.setAdapter(adapter);
					saveRefreshTime();
				}
				break;
			case 1:
				Toast.makeText(activity, "没有更多数据", Toast.LENGTH_SHORT).show();
				saveRefreshTime();
				break;
			case 2:
				Toast.makeText(activity, "加载成功", Toast.LENGTH_LONG).show();
				adapter.notifyDataSetChanged();
				saveRefreshTime();
				break;
			case 3:
				Toast.makeText(activity, "加载成功", Toast.LENGTH_LONG).show();
				// Appends the page that onLoadMore stored in newPosts, using the adapter that an
				// earlier case 0 created.
				posts.addAll(newPosts);
				adapter.notifyDataSetChanged();
				saveRefreshTime();
				break;
			case 4:
				// A reply count of zero is taken as a failed fetch and shows the network error
				// toast instead of opening the post.
				if (selectedPost!=null&&selectedPost.getReplyCount()!=0) {
					Intent intent=new Intent();
					Bundle bundle=new Bundle();
					// Stores the fetched post in the local database before the detail screen
					// starts.
					database.updateForumPost(selectedPost);
					bundle.putInt("postId", selectedPost.getReplyCount());
					bundle.putInt("userId",selectedPost.getViewCount());
					bundle.putString("postUrl", selectedPost.getContent());
					bundle.putString("username", selectedPost.getTitle());
					bundle.putString("hospital",selectedPost.getTags());
					bundle.putString("userRole", selectedPost.getCoverUrl());
					bundle.putString("userImageUrl",selectedPost.getAuthor());
					// Only the first image's URL is passed on; a null or empty image list passes
					// an empty string.
					if (selectedPost.getImages()!=null) {
						if (selectedPost.getImages().size()==0) {
							bundle.putString("imageUrl", "");
						}else if (selectedPost.getImages().size()>0) {
							bundle.putString("imageUrl", ((PostImageUrlBean) selectedPost.getImages().get(0)).getImageUrl());
						}
					}else {
						bundle.putString("imageUrl", "");
					}
					
					bundle.putString("dzFlag",selectedPost.getNickname());
					bundle.putInt("dzCount", selectedPost.getShareCount());
					bundle.putInt("scCount", selectedPost.getLikeCount());
					bundle.putString("scFlag",selectedPost.getCreateTime());
					bundle.putInt("commentCount",selectedPost.getStatus());
					bundle.putString("subject",selectedPost.getCategory());
					bundle.putString("contentUrl",selectedPost.getVideoUrl());
					bundle.putString("content", selectedPost.getAvatarUrl());
					bundle.putInt("readCount", selectedPost.getType());
					intent.setClass(activity, Activity_PostDiscuss.class);
					intent.putExtras(bundle);
					// Request code 1 lets the activity tell when the discussion screen's result
					// comes back.
					activity.startActivityForResult(intent, 1);
				}else {
					Toast.makeText(activity, "网络异常！", Toast.LENGTH_LONG).show();
				}
				break;
			case 5:
				Toast.makeText(activity, "删除评论成功", Toast.LENGTH_LONG).show();
				break;
			case 6:
				Toast.makeText(activity, "帖子已经不存在！", Toast.LENGTH_LONG).show();
				adapter.notifyDataSetChanged();
				break;
			case 10:
				Toast.makeText(activity, "您的网络未连接，请检查网络设置！", Toast.LENGTH_LONG).show();
				saveRefreshTime();
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Stops both spinners, shows the previously saved time as the list's label, then saves the
	 * current time. The label therefore lags one refresh behind: a refresh at 10:00 saves
	 * 10:00:00, and the next one shows 10:00:00.
	 */
	final void saveRefreshTime(){
		listView.stopRefresh();
		listView.stopLoadMore();
		SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
		// substring(0, length) keeps the whole 19-character timestamp.
		String str=dateFormat.format(new Date()).substring(0,dateFormat.format(new Date()).length());
		SharedPreferences prefs = activity.getSharedPreferences("refresh_disscuss_"+userId,
				Context.MODE_PRIVATE);
		listView.setRefreshTime(prefs.getString("time", ""));
		// commit writes synchronously, so the time is stored before this method returns.
		prefs.edit().putString("time", str).commit();
	};
	//下拉刷新
	private boolean refreshing=false;
	List<MyDisscussedPostBean> newPosts=new ArrayList<MyDisscussedPostBean>();
	int page=1;
	
	@Override
	public void onRefresh() {
		if (!refreshing) {
			refreshing=true;
			if (!ConnectionUtil.isNetworkAvailable(activity)) {
				handler.sendEmptyMessage(10);
				refreshing=false;
			}else {
				if (newPosts==null) {
					newPosts=new ArrayList<MyDisscussedPostBean>();
				}else {
					newPosts.clear();
				}
				// The returned list replaces newPosts, and message 0 reads it later.
				newPosts=DataService.getPostList(activity, 1);
				if (newPosts!=null&&newPosts.size()>0) {
					page=2;
					handler.sendEmptyMessage(0);
				}else {
					handler.sendEmptyMessage(1);
				}
				refreshing=false;
			}
		}
	}
	
	/**
	 * Removes every entry with this postId. The i-- re-checks the same index after the shift, so
	 * postIds [5,5,7] with 5 removed end as [7].
	 */
	public void removePost(int postId2){
		for (int i = 0; i < posts.size(); i++) {
			if (postId2==posts.get(i).getPostId()) {
				posts.remove(i);
				i--;
			}
		}
		if (adapter!=null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Matches by commentId. Each matched id is removed from selectedPosts, so an id removes at
	 * most one row: commentIds [3,4,3] with [3] selected end as [4,3]. The caller's list is
	 * emptied as it matches, and the application's stored selection is then cleared.
	 */
	public void removePosts(ArrayList<Integer> selectedPosts){
		for (int i = 0; i < posts.size(); i++) {
			for (int j = 0; j < selectedPosts.size(); j++) {
				if (posts.get(i).getCommentId()==selectedPosts.get(j)) {
					posts.remove(i);
					selectedPosts.remove(j);
					i--;
					break;
				}
			}
		}
		if (adapter!=null) {
			adapter.notifyDataSetChanged();
		}
		MyApplication.getInstance().setSelectedCommentIds((ArrayList<Integer>)null);
	}
	
	/**
	 * Asks for the current page, and on success advances page and sends 3. For example, after a
	 * refresh page is 2, so a successful load fetches page 2 and leaves page at 3. Failure sends
	 * 1.
	 */
	@Override
	public void onLoadMore() {
		if (!loadingMore) {
			loadingMore=true;
			if (!ConnectionUtil.isNetworkAvailable(activity)) {
				handler.sendEmptyMessage(10);
				loadingMore=false;
			}else {
				newPosts=DataService.getPostList(activity, page);
				if (newPosts!=null&&newPosts.size()>0) {
					page++;
					handler.sendEmptyMessage(3);
					loadingMore=false;
				}else {
					handler.sendEmptyMessage(1);
					loadingMore=false;
				}
			}
		}
	}
	
	/**
	 * Must run before any tap, because the click handlers use the database it fetches. The first
	 * page loads on a new thread, and an empty result sends no message, so the list stays blank
	 * without a toast.
	 */
	public void init(){
		database=((BMapApiDemoApp)activity.getApplication()).getPostDatabase();
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		new Thread(){
			public void run() {
				if (!ConnectionUtil.isNetworkAvailable(activity)) {
					handler.sendEmptyMessage(10);
				}else {
					if (newPosts==null) {
						newPosts=new ArrayList<MyDisscussedPostBean>();
					}
					newPosts=DataService.getPostList(activity, 1);
					if (newPosts!=null&&newPosts.size()>0) {
						page=2;
						handler.sendEmptyMessage(0);
					}
				}
			};
		}.start();
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	/**
	 * Position 0 is the list header, so row i maps to posts[i-1]. clicking blocks further taps
	 * until the background thread ends; each path through that thread resets it.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, final int position,
			long id) {
		if (!clicking) {
			clicking=true;
			if (position==0) {
				clicking=false;
			}else {
				new Thread(){
					public void run() {
						int id=0;
						try {
							id=posts.get(position-1).getPostId();
						} catch (Exception e) {
							Log.d("test", "com.zenvito.zy.function.forum.test.MyDiscussedPostListUtils:onItemClick()");
							e.printStackTrace();
							clicking=false;
							return;
						}
						if (id==0) {
							clicking=false;
						}else {
							// The reply is JSON with "status" and "content". Status "0" means
							// content holds the post's JSON; any other status means content is a
							// message text.
							String content=DataService.getPostContentRaw(activity, id);
							if (!TextUtils.isEmpty(content)) {
								try {
									JSONObject jsonObject=new JSONObject(content);
									String rawContent=jsonObject.getString("content");
									if (jsonObject.getString("status").equals("0")) {
										selectedPost=JsonParser.parsePostBean(rawContent);
										handler.sendEmptyMessage(4);
									}else {
										if ("帖子不存在".equals(rawContent)) {
											// The removal is posted to the same handler queue
											// ahead of message 6, so the row is gone before 6
											// notifies the adapter.
											handler.post(new Runnable() {
												public void run() {
													posts.remove(position-1);
												}
											});
											// Drops the post's id, its row and its images from the
											// local database.
											database.deletePostId(id);
											database.deletePost(id);
											database.deletePostImages(id);
											handler.sendEmptyMessage(6);
										}else if ("查看帖子详情失败".equals(rawContent)) {
											handler.sendEmptyMessage(7);
										}
										clicking=false;
										return;
									}
								} catch (JSONException e) {
									handler.sendEmptyMessage(7);
									e.printStackTrace();
									clicking=false;
									return;
								}
							}
							clicking=false;
						}
					};
				}.start();
			}
		}
	}
	
	/**
	 * Checks that the post still exists before offering to delete it. An out-of-range position
	 * leaves id2 at 0, which is still queried. Returning true consumes the long press.
	 */
	@Override
	public boolean onItemLongClick(AdapterView parent, View view,
			final int position, long id) {

		int id2=0;
		try {
			id2=posts.get(position-1).getPostId();
		} catch (IndexOutOfBoundsException e) {
			Log.e("test", "com.zenvito.zy.function.forum.test.PostListUtils");
			e.printStackTrace();
		}
		String content=DataService.getPostContentRaw(activity, id2);
		if (!TextUtils.isEmpty(content)) {
			try {
				JSONObject jsonObject=new JSONObject(content);
				String rawContent=jsonObject.getString("content");
				if (jsonObject.getString("status").equals("0")) {
					final Dialog dialog = new Dialog(activity,R.style.dialog);
					Window window = dialog.getWindow();
					window.setGravity(Gravity.BOTTOM);
					window.setContentView(R.layout.dialog_delete_comment);
					View view2=window.findViewById(R.id.dialog_delete_comment_delete);
					view2.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Sends both the post id and the comment id, then removes the row
							// locally regardless of what the call returns.
							DataService.deletePostDiscuss(activity, posts.get(position-1).getPostId(),
									posts.get(position-1).getCommentId());
							posts.remove(position-1);
							if (adapter!=null) {
								adapter.notifyDataSetChanged();
							}
							handler.sendEmptyMessage(5);
							dialog.dismiss();
						}
					});
					View view3=window.findViewById(R.id.ddialog_delete_comment_cancel);
					view3.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					// The width is set after show so that the bottom dialog spans the display's
					// full width.
					dialog.show();
					WindowManager m = activity.getWindowManager();
					Display d = m.getDefaultDisplay();
					android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
					p.width = d.getWidth();
					dialog.getWindow().setAttributes(p);
				}else {
					if ("帖子不存在".equals(rawContent)) {
						posts.remove(position-1);
						handler.sendEmptyMessage(6);
					}else if ("查看帖子详情失败".equals(rawContent)) {
						handler.sendEmptyMessage(7);
					}
				}
			} catch (JSONException e) {
				handler.sendEmptyMessage(7);
				e.printStackTrace();
			}
		}
		return true;
	}
		
	/**
	 * Written by onItemClick's thread and read by message 4.
	 */
	ForumPostBean selectedPost=new ForumPostBean();
	/**
	 * Set while a tap's lookup is running, so that taps in the meantime are ignored.
	 */
	boolean clicking=false;
	
}
