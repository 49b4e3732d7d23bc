/*
 * Drives a pull-to-refresh list of one user's own forum posts by fetching pages of post ids
 * through DataService on background threads. Each result goes to a single Handler running on the
 * thread that built this object, where the list, adapter and toasts are updated. Worker threads
 * write fetchedPosts, pageNumber, refreshedPost, postDetail and the busy flags, which the Handler
 * then reads. Call setupListView first: it wires the pull and item-click callbacks, then shows the
 * progress dialog and loads page 1. A tapped post's detail is fetched, written to the local
 * database and opened in Activity_PostDiscuss.
 */
package com.zenvito.zy.function.forum.test;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.widget.AdapterView;
import android.widget.Toast;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.zenvito.friendscircle.BMapApiDemoApp;
import com.zenvito.news.XListView;
import com.zhuanyeban.yaya.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyIssuedPostListUtils implements XListView.IXListViewListener {
	Activity activity;
	XListView listView;
	ProgressDialog progressDialog;
	JXPostSQLiteDatabase database;
	/**
	 * Integer post ids backing the adapter, in display order; clicks, loadPost and the handler all
	 * index into it.
	 */
	List postIds;
	List fetchedPosts;
	ForumPostBean refreshedPost;
	String userId;
	/**
	 * Next page to request from DataService.findMyPosts; pages start at 1, so once page 1 has
	 * loaded it is 2.
	 */
	int pageNumber;
	ForumPostBean postDetail;
	/**
	 * Each flag keeps one request of its kind in flight; it is set on the UI thread and cleared by
	 * the worker thread or on an early return.
	 */
	boolean loadingMore;
	boolean itemClickBusy;
	boolean refreshing;
	/**
	 * Posts keyed by id, filled by loadPost results and handed to the adapter; replaced by a new
	 * map on each first-page load.
	 */
	SparseArray postCache;
	Adapter_PostList adapter;

	public MyIssuedPostListUtils(Activity activity, XListView listView, String userId) {
		this.pageNumber = 1;
		this.postIds = new ArrayList();
		this.fetchedPosts = new ArrayList();
		this.refreshedPost = new ForumPostBean();
		this.postDetail = new ForumPostBean();
		this.loadingMore = false;
		this.itemClickBusy = false;
		this.refreshing = false;
		this.postCache = new SparseArray();
		this.activity = activity;
		this.listView = listView;
		this.userId = userId;
		this.database = ((BMapApiDemoApp) activity.getApplication()).getPostDatabase();
	}

	/**
	 * Ends both the refresh and load-more animations, shows the time saved by the previous call,
	 * then saves the current time, so the header shows when the list was refreshed before this one
	 * (empty on the first call). Times are kept per user in preferences named with userId.
	 */
	final void updateRefreshTime() {
		listView.stopRefresh();
		listView.stopLoadMore();
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		String time = dateFormat.format(new Date()).substring(0,
				dateFormat.format(new Date()).length());
		SharedPreferences preferences = this.activity
				.getSharedPreferences("refresh_issuedpost_" + this.userId, Context.MODE_PRIVATE);
		this.listView.setRefreshTime(preferences.getString("time",
				""));
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("time", time);
		editor.commit();
	}

	@Override
	public void onRefresh() {
		// Ignores a second pull while a refresh thread is still running.
		if (this.refreshing)
			return;
		this.refreshing = true;
		// With no network, message 10 shows a toast and stops the animations, and the flag is
		// cleared so a later pull can retry.
		if (!ConnectionUtil.isNetworkAvailable(this.activity)) {
			this.handler.sendEmptyMessage(10);
			this.refreshing = false;
			return;
		}
		new Thread() {
			@Override
			public void run() {
				if (MyIssuedPostListUtils.this.fetchedPosts == null)
					MyIssuedPostListUtils.this.fetchedPosts = new ArrayList();
				else
					MyIssuedPostListUtils.this.fetchedPosts = new ArrayList();
				List firstPage = DataService
						.findMyPosts(MyIssuedPostListUtils.this.activity,
								userId, 1);
				MyIssuedPostListUtils.this.fetchedPosts = firstPage;
				if ((firstPage != null)
						&& (firstPage.size() > 0)) {
					// Page 1 is in, so the next load-more asks for page 2 even if earlier
					// load-mores had moved pageNumber further.
					MyIssuedPostListUtils.this.pageNumber = 2;
					MyIssuedPostListUtils.this.handler.sendMessage(
							MyIssuedPostListUtils.this.handler.obtainMessage(0, firstPage));
				} else {
					// A null or empty page leaves the current list untouched; message 1 only shows
					// a toast and stops the animations.
					MyIssuedPostListUtils.this.handler.sendEmptyMessage(1);
				}
				MyIssuedPostListUtils.this.refreshing = false;
			}
		}
		.start();
	}

	/**
	 * Removes every occurrence of postId, not just the first: stepping i back after a removal
	 * rechecks the element that shifted into slot i. For [5, 7, 5] and 5, index 0 is removed, 7 is
	 * kept and the last 5 is removed, leaving [7]. Ends by redrawing the adapter if one exists.
	 */
	public void removePost(int postId) {
		for (int i = 0;; ++i) {
			if (i >= this.postIds.size()) {
				if (this.adapter != null)
					this.adapter.notifyDataSetChanged();
				return;
			}
			if (postId != ((Integer) this.postIds.get(i)).intValue())
				continue;
			this.postIds.remove(i);
			--i;
		}
	}

	@Override
	public void onLoadMore() {
		// The flag stops overlapping load-more threads from requesting the same page.
		if (this.loadingMore)
			return;
		this.loadingMore = true;
		if (!ConnectionUtil.isNetworkAvailable(this.activity)) {
			this.handler.sendEmptyMessage(10);
			this.loadingMore = false;
			return;
		}
		new Thread() {
			@Override
			public void run() {
				if (MyIssuedPostListUtils.this.fetchedPosts == null)
					MyIssuedPostListUtils.this.fetchedPosts = new ArrayList();
				else
					MyIssuedPostListUtils.this.fetchedPosts = new ArrayList();
				List morePage = DataService
						.findMyPosts(MyIssuedPostListUtils.this.activity,
								userId, MyIssuedPostListUtils.this.pageNumber);
				MyIssuedPostListUtils.this.fetchedPosts = morePage;
				if ((morePage != null)
						&& (morePage.size() > 0)) {
					MyIssuedPostListUtils.this.handler.sendMessage(
							MyIssuedPostListUtils.this.handler.obtainMessage(3, morePage));
					// pageNumber advances only on a non-empty page, so after an empty reply the
					// next pull asks for the same page again.
					MyIssuedPostListUtils.this.pageNumber += 1;
					MyIssuedPostListUtils.this.loadingMore = false;
					return;
				}
				MyIssuedPostListUtils.this.handler.sendEmptyMessage(1);
				MyIssuedPostListUtils.this.loadingMore = false;
			}
		}
		.start();
	}

	/**
	 * Re-fetches the content of each list entry equal to postId and posts message 8 with that
	 * entry's index. The scan does not stop at the first match, so duplicates each cause a fetch;
	 * a postId of 0 ends the scan at its first match without fetching.
	 */
	public void loadPost(final int postId) {
		new Thread() {
			@Override
			public void run() {
				for (int i = 0;; ++i) {
					if (i >= MyIssuedPostListUtils.this.postIds.size())
						return;
					if (postId != ((Integer) MyIssuedPostListUtils.this.postIds
							.get(i)).intValue())
						continue;
					if (postId == 0) {
						return;
					}
					MyIssuedPostListUtils.this.refreshedPost = DataService
							.getPostContent(MyIssuedPostListUtils.this.activity,
									postId);
					Message message = new Message();
					message.what = 8;
					message.obj = i;
					MyIssuedPostListUtils.this.handler.sendMessage(message);
				}
			}
		}
		.start();
	}

	/**
	 * Built at field initialization with the no-argument constructor, so it is bound to the Looper
	 * of the thread constructing this object, which must have one; the list and adapter changes
	 * below run there. Every message first dismisses the progress dialog, so a code with no case,
	 * such as 7, does only that.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 隐藏进度显示框
			if ((progressDialog != null) && (progressDialog.isShowing())) {
				progressDialog.dismiss();
			}
			// 处理消息
			switch (msg.what) {
			default:
				return;
			case 0:
				// Message 0 from onRefresh carries the page; the one from loadFirstPage is empty,
				// so the page is read from fetchedPosts instead.
				List firstPage = (msg.obj != null) ? (List) msg.obj : fetchedPosts;
				if ((firstPage == null) || (firstPage.size() == 0))
					return;
				if (postIds == null) {
					postIds = new ArrayList();
				} else {
					postIds.clear();
				}
				postIds.addAll(firstPage);
				// A new cache and adapter replace the old ones so details cached for the previous
				// list do not carry over.
				postCache = new SparseArray();
				adapter = new Adapter_PostList(activity, postIds, listView,
						"posting", postCache);
				listView.setAdapter(adapter);
				updateRefreshTime();
				return;
			case 1:
				Toast.makeText(activity, "暂无新的数据！", Toast.LENGTH_LONG).show();
				updateRefreshTime();
				return;
			case 2:
				updateRefreshTime();
				// A getReplyCount of 0 is treated as a failed fetch and reported as a network
				// error.
				if ((postDetail == null) || (postDetail.getReplyCount() == 0)) {
					Toast.makeText(activity, "网络异常！", Toast.LENGTH_LONG).show();
					return;
				}
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The fetched detail is written to the local database before the discussion screen
				// opens.
				database.updateForumPost(postDetail);
				bundle.putString("postUrl", postDetail.getContent());
				// Each key is filled from the getter on its line; that pairing, not the key's
				// name, decides what value the discussion screen receives.
				bundle.putInt("postId", postDetail.getReplyCount());
				bundle.putInt("userId", postDetail.getViewCount());
				bundle.putString("username", postDetail.getTitle());
				bundle.putString("hospital", postDetail.getTags());
				bundle.putString("userRole", postDetail.getCoverUrl());
				bundle.putString("userImageUrl", postDetail.getAuthor());
				// imageUrl is the first image's URL, or empty when the image list is null or
				// empty.
				if (postDetail.getImages() == null) {
					bundle.putString("imageUrl", "");
				} else if (postDetail.getImages().size() == 0) {
					bundle.putString("imageUrl", "");
				} else if (postDetail.getImages().size() > 0) {
					bundle.putString("imageUrl", ((PostImageUrlBean) postDetail
							.getImages().get(0)).getUrl());
				}
				bundle.putString("dzFlag", postDetail.getNickname());
				bundle.putInt("dzCount", postDetail.getShareCount());
				bundle.putString("scFlag", postDetail.getCreateTime());
				bundle.putInt("commentCount", postDetail.getStatus());
				bundle.putString("subject", postDetail.getCategory());
				bundle.putString("contentUrl", postDetail.getVideoUrl());
				bundle.putString("content", postDetail.getAvatarUrl());
				bundle.putInt("readCount", postDetail.getType());
				intent.setClass(activity, Activity_PostDiscuss.class);
				intent.putExtras(bundle);
				// Request code 1 identifies this launch when its result returns to the activity.
				activity.startActivityForResult(intent, 1);
				return;
			case 3:
				Toast.makeText(activity, "刷新成功!", Toast.LENGTH_LONG).show();
				// Message 3 appends a further page; an adapter is built here only if case 0 never
				// ran, e.g. when the first load found no posts.
				postIds.addAll((List) msg.obj);
				if (adapter == null) {
					adapter = new Adapter_PostList(activity, postIds, listView,
							"posting", postCache);
					listView.setAdapter(adapter);
				}
				adapter.notifyDataSetChanged();
				updateRefreshTime();
				return;
			case 5:
				// Drops the missing post from postIds here on the UI thread, then redraws.
				Toast.makeText(activity, "帖子已经不存在！", Toast.LENGTH_LONG).show();
				removePost(((Integer) msg.obj).intValue());
				adapter.notifyDataSetChanged();
				updateRefreshTime();
				return;
			case 8:
				int i = ((Integer) msg.obj).intValue();
				if ((refreshedPost == null)
						|| (refreshedPost.getReplyCount() == 0))
					return;
				// The entry at the sent index is replaced by the refreshed bean's getReplyCount,
				// and the bean is cached in postCache under that same key.
				postIds.set(i, refreshedPost.getReplyCount());
				postCache.put(refreshedPost.getReplyCount(), refreshedPost);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
					return;
				}
				return;
			case 10:
				Toast.makeText(activity, "您的网络未连接，请检查网络设置！",
						Toast.LENGTH_LONG).show();
				updateRefreshTime();
				return;
			}
		}
	};

	/**
	 * Run once after construction: enables pull-to-refresh and load-more with this object as
	 * listener, sets the item-click fetch, then shows the dialog and loads page 1.
	 */
	public void setupListView() {
		this.listView.setPullRefreshEnable(true);
		this.listView.setPullLoadEnable(true);
		this.listView.setXListViewListener(this);
		this.listView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView parent,
							View view, final int position, long id) {
						if (itemClickBusy)
							return;
						itemClickBusy = true;
						// Position 0 is skipped and position - 1 indexes postIds, so list
						// positions run one ahead of the ids.
						if (position == 0) {
							itemClickBusy = false;
							return;
						}
						if ((postIds == null) || (postIds.size() == 0)) {
							itemClickBusy = false;
							return;

						}
						// The detail request runs off the UI thread; every exit clears
						// itemClickBusy so the next tap is accepted.
						new Thread() {
							@Override
							public void run() {
								int i;
								try {
									i = ((Integer) postIds
											.get(position - 1)).intValue();
								} catch (NullPointerException e) {
									Log.d("test",
											"com.zenvito.zy.function.forum.test.MyIssuedPostListUtils:onItemClick()");
									e.printStackTrace();
									itemClickBusy = false;
									return;
								} catch (IndexOutOfBoundsException e) {
									Log.d("test",
											"com.zenvito.zy.function.forum.test.MyIssuedPostListUtils:onItemClick()");
									e.printStackTrace();
									itemClickBusy = false;
									return;
								}
								// An id of 0 is never requested.
								if (i == 0) {
									itemClickBusy = false;
									return;
								}
								String result = DataService
										.getPostContentRaw(activity, i);
								// An empty reply sends no message: the tap ends quietly with the
								// flag cleared.
								if (!TextUtils.isEmpty(result)) {
									try {
										JSONObject json = new JSONObject(
												result);
										String content = json
												.getString("content");
										// Status "0" means content holds the post JSON. Any other
										// status puts an error text in content: the post-missing
										// text deletes the id, post and images locally and sends
										// message 5 to drop it from the list, the detail-failure
										// text sends message 7, and other texts send nothing.
										if (!json.getString("status")
												.equals("0")) {
											if ("帖子不存在".equals(content)) {
												database.deletePostId(i);
												database.deletePost(i);
												database.deletePostImages(i);
												handler.sendMessage(handler.obtainMessage(5, i));
											} else if ("查看帖子详情失败".equals(content)) {
												handler.sendEmptyMessage(7);
											}
											itemClickBusy = false;
											return;
										}
										postDetail = JsonParser
												.parsePostBean(content);
										handler.sendEmptyMessage(2);
									} catch (JSONException e) {
										handler.sendEmptyMessage(7);
										e.printStackTrace();
										itemClickBusy = false;
										return;
									}
								}
								itemClickBusy = false;
							}
						}
						.start();
					}
				});
		showProgressDialog();
	}

	/**
	 * Shows an indeterminate spinner, then starts the first-page load; the handler dismisses it on
	 * the next message.
	 */
	public void showProgressDialog() {
		progressDialog = new ProgressDialog(this.activity);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在加载数据...");
		progressDialog.setIcon(R.drawable.xiang);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		loadFirstPage();
	}

	/**
	 * Loads page 1 with no guard flag. An empty message 0 makes the handler read fetchedPosts.
	 * pageNumber is incremented rather than set, so from its initial 1 it becomes 2 and load-more
	 * continues with page 2.
	 */
	public void loadFirstPage() {
		if (!ConnectionUtil.isNetworkAvailable(this.activity)) {
			this.handler.sendEmptyMessage(10);
			return;
		}
		new Thread() {
			@Override
			public void run() {
				fetchedPosts = DataService.findMyPosts(activity, userId, 1);
				if ((fetchedPosts != null) && (fetchedPosts.size() > 0)) {
					handler.sendEmptyMessage(0);
					pageNumber += 1;
					return;
				}
				handler.sendEmptyMessage(1);
			}
		}
		.start();
	}
}
