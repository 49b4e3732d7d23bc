/*
 * Runs a pull-to-refresh forum post list for one post type. Post ids are loaded from the local
 * database or the network on a cached thread pool. Each result reaches a Handler as a message
 * code, and the Handler rebuilds or refreshes the list adapter and stamps the refresh time. The id
 * list, the per-id post cache and newPostIds are shared between worker threads and that Handler.
 * initView must run first: it reads the user's id and session, wires the list listeners and shows
 * the progress dialog, which starts fetchPosts. A click on a row fetches the full post on a new
 * thread and opens the discussion screen.
 */
package com.zenvito.zy.function.forum.test;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zenvito.Http.HttpUtil;
import com.zenvito.friendscircle.BMapApiDemoApp;
import com.zenvito.news.XListView;
import com.zenvito.news.XListView.IXListViewListener;
import com.zhuanyeban.yaya.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PostListUtils implements AdapterView.OnItemClickListener, IXListViewListener {
	Activity activity;
	Adapter_PostList adapter;
	XListView listView;
	String postType;
	ProgressDialog progressDialog;
	boolean fromCache = false;
	boolean loadingMore = false;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 0:// 加载帖子列表
				// After a network load the cache is emptied, because its posts belong to the
				// previous id list. After a database load the cache keeps the posts that
				// fetchPosts just put in it.
				if (!fromCache) {
					if (postCache != null) {
						postCache.clear();
					} else {
						postCache = new SparseArray<ForumPostBean>();
					}
				} else {
					if (postCache == null) {
						postCache = new SparseArray<ForumPostBean>();
					}
				}
				adapter = new Adapter_PostList(activity, postIds, listView,
						postType, postCache);
				listView.setAdapter(adapter);
				updateRefreshTime();
				// Only a fresh network list whose type is not "Hot" tells the owner's handler,
				// with message 1 carrying the post type. fromCache is then reset, so later loads
				// clear the cache.
				if (!fromCache && !"Hot".equals(postType)) {
					Message message = new Message();
					message.what = 1;
					message.obj = postType;
					uiHandler.sendMessage(message);
				}
				fromCache = false;
				break;
			case 1:// 没有更多帖子
				// Code 1 follows a network reply with no ids. For "Gz" the shown list is emptied
				// so that stale ids do not stay on screen.
				if ("Gz".equals(postType)) {
					if (postIds != null) {
						postIds.clear();
					} else {
						postIds = new ArrayList<Integer>();
					}
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
				Toast.makeText(activity,
						"没有更多数据！", Toast.LENGTH_SHORT)
						.show();
				updateRefreshTime();
				break;
			case 2:// 帖子详情获取完成
				updateRefreshTime();
				break;
			case 3:// 加载更多帖子
				// Appends the page that onLoadMore put in newPostIds and stores the whole, longer
				// list for this type.
				postIds.addAll(newPostIds);
				database.savePostIds(postIds, postType);
				adapter.notifyDataSetChanged();
				updateRefreshTime();
				break;
			case 4:// 帖子不存在
				Toast.makeText(activity, "帖子不存在！", Toast.LENGTH_SHORT).show();
				adapter.notifyDataSetChanged();
				updateRefreshTime();
				break;
			case 5:// 帖子信息获取失败
				updateRefreshTime();
				break;
			case 6:// 没有更多帖子了
				Toast.makeText(activity, "没有更多帖子了", Toast.LENGTH_SHORT)
						.show();
				updateRefreshTime();
				break;
			case 10:// 网络连接失败
				Toast.makeText(activity, "您的网络未连接，请检查网络设置！", Toast.LENGTH_SHORT)
						.show();
				updateRefreshTime();
				break;
			}
		}
	};
	boolean loading = false;// 刷新帖子列表时使用，防止重复点击
	/**
	 * Posts keyed by id. fetchPosts and refreshFromDatabase fill it from the database, onLoadMore
	 * and checkPostUpdates read it, and it is handed to each new adapter.
	 */
	SparseArray<ForumPostBean> postCache = new SparseArray<ForumPostBean>();
	List<Integer> postIds;// 当前列表帖子Id
	boolean itemClicking = false;// 防止重复点击
	/**
	 * Holds the latest page of ids from the network; case 3 appends it to postIds.
	 */
	List<Integer> newPostIds = new ArrayList<Integer>();
	private ExecutorService executor;
	JXPostSQLiteDatabase database;
	Handler uiHandler;
	private String userId;
	String sessionId;

	public PostListUtils(Activity activity, XListView listView,
			String postType, Handler uiHandler) {
		this.activity = activity;
		this.listView = listView;
		this.postType = postType;
		executor = Executors.newCachedThreadPool();
		database = ((BMapApiDemoApp) activity.getApplication()).getPostDatabase();
		this.uiHandler = uiHandler;
	}

	/**
	 * Stops both pull animations and stores the current time under preferences named from the post
	 * type and user id, e.g. "refresh_New_42".
	 */
	final void updateRefreshTime() {
		listView.stopRefresh();
		listView.stopLoadMore();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);
		String dataString = format.format(new Date()).substring(0,
				format.format(new Date()).length());
		SharedPreferences sp = activity.getSharedPreferences("refresh_"
				+ postType + "_" + userId, Activity.MODE_PRIVATE);
		// The label is set from the stored value before that value is overwritten, so it shows the
		// previous refresh. It is empty on the first run.
		listView.setRefreshTime(sp.getString("time", ""));
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("time", dataString);
		edit.commit();
	}

	@Override
	public void onRefresh() {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					if (!loading) {
						loading = true;
						if (!ConnectionUtil.isNetworkAvailable(activity)) {
							handler.sendEmptyMessage(10);
							loading = false;
						} else {
							newPostIds = DataService.getForumPostIds(activity,
									"0", postType);
							if (newPostIds != null && newPostIds.size() != 0) {
								// postIds gets its own copy, because onLoadMore later clears
								// newPostIds, and without the copy that would empty the shown
								// list.
								postIds = new ArrayList<Integer>(newPostIds);
								database.savePostIds(postIds, postType);
								if (postIds != null && postIds.size() > 0) {
									handler.sendEmptyMessage(0);
								} else {
									handler.sendEmptyMessage(1);
								}
								loading = false;
							} else {
								handler.sendEmptyMessage(1);
								loading = false;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					loading = false;
					handler.sendEmptyMessage(5);
				}
			}
		});
	}

	@Override
	public void onLoadMore() {
		if (!loadingMore) {
			loadingMore = true;
			executor.execute(new Runnable() {
				@Override
				public void run() {
					if (!ConnectionUtil.isNetworkAvailable(activity)) {
						handler.sendEmptyMessage(10);
						loadingMore = false;
					} else {
						try {
							if (postIds != null && postIds.size() != 0) {
								String time = "";
								int id = postIds.get(postIds.size() - 1);
								ForumPostBean post = postCache
										.get((Integer) id);
								if (post != null) {
								} else {
									post = DataService.getPostContent(activity,
											id);
									if (post == null) {
										handler.sendEmptyMessage(5);
										loadingMore = false;
										return;
									}
								}
								// The summary field is the paging cursor; a null summary ends the
								// load with code 5.
								time = post.getSummary();
								if (time != null) {
									if (newPostIds != null) {
										newPostIds.clear();
									}
									newPostIds = DataService
											.getForumPostIds(activity,
													time,
													postType);
									if (newPostIds != null
											&& newPostIds.size() != 0) {
										handler.sendEmptyMessage(3);
										loadingMore = false;
									} else {
										handler.sendEmptyMessage(6);
										loadingMore = false;
									}
								} else {
									handler.sendEmptyMessage(5);
									loadingMore = false;
								}
							} else {
								onRefresh();
								loadingMore = false;
							}
						} catch (Exception e) {
							e.printStackTrace();
							loadingMore = false;
							handler.sendEmptyMessage(5);
						}
					}
				}
			});
		}
	}

	/**
	 * loadUserInfo must come first so that the refresh-time preference name carries the user id.
	 * showProgressDialog comes last because it starts fetchPosts.
	 */
	public void initView() {
		loadUserInfo();
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		showProgressDialog();
	}

	public void loadUserInfo() {
		SharedPreferences sharedPreferences = activity.getSharedPreferences(
				"info", Context.MODE_PRIVATE);
		// Both values are empty strings when the preferences hold none.
		userId = sharedPreferences.getString("userId", "");
		sessionId = sharedPreferences.getString("sessId", "");
	}

	/**
	 * Empties the shown list at once and stores an empty id list for this type, then fetches the
	 * first page on the pool. The adapter is rebuilt only if one already existed. Only a non-null
	 * reply sends code 0, and that clears the cache because fromCache is false. A null reply
	 * leaves the list empty with no message.
	 */
	public void reloadPosts() {
		if (postIds != null) {
			postIds.clear();
		} else {
			postIds = new ArrayList<Integer>();
		}
		if (adapter != null) {
			adapter = new Adapter_PostList(activity, postIds, listView,
					postType, postCache);
			listView.setAdapter(adapter);
		}
		List<Integer> list = new ArrayList<Integer>();
		database.savePostIds(list, postType);
		executor.execute(new Runnable() {
			public void run() {
				if (!ConnectionUtil.isNetworkAvailable(activity)) {
					handler.sendEmptyMessage(10);
				} else {
					List<Integer> list = DataService.getForumPostIds(activity,
							"0", postType);
					if (list != null) {
						postIds = list;
						database.savePostIds(postIds, postType);
						if (postIds != null) {
							handler.sendEmptyMessage(0);
						}
					}
				}
			}
		});
	}

	/**
	 * The dialog stays up until the handler receives any message. Each call also starts another
	 * fetchPosts.
	 */
	public void showProgressDialog() {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 圈形
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在加载数据...");
		progressDialog.setIcon(R.drawable.xiang);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		fetchPosts();
	}

	/**
	 * Prefers the database. When ids are stored for this type, each post and its image urls go
	 * into the cache, ids without a stored post are skipped, and fromCache is set. Otherwise the
	 * first page is fetched and saved only if non-empty. A non-null list, even an empty one, sends
	 * code 0; null sends code 1. Offline with nothing stored, only code 10 is sent.
	 */
	public void fetchPosts() {
		executor.execute(new Runnable() {
			public void run() {
				postIds = database.getPostIdsByType(postType);
				boolean checkUp = false;
				if (postIds != null && postIds.size() != 0) {
					for (int i = 0; i < postIds.size(); i++) {
						ForumPostBean post = database.getForumPost(postIds
								.get(i));
						if (post != null) {
							post.setImages(database.getPostImageUrls(postIds
									.get(i)));
							postCache.put(postIds.get(i), post);
						}
					}
					fromCache = true;
					checkUp = true;
				} else {
					if (!ConnectionUtil.isNetworkAvailable(activity)) {
						handler.sendEmptyMessage(10);
						return;
					} else {
						postIds = DataService.getForumPostIds(activity, "0",
								postType);
						if (postIds != null && postIds.size() != 0) {
							database.savePostIds(postIds, postType);
						}
					}
				}
				if (postIds != null) {
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
				// Only a list read from the database, of type "New" or "Gz", is checked for newer
				// posts; a network load skips this.
				if (checkUp && ("New".equals(postType) || "Gz".equals(postType))) {
					checkPostUpdates();
				}
			}
		});
	}

	/**
	 * On a new thread, asks the server about posts newer than the first shown post, using its
	 * summary as latesttime and the session id read by loadUserInfo. An empty list sends 0, and
	 * only "Gz" gets that far. Any non-empty reply goes to the owner's handler as message 0. If
	 * the first post is not cached or has no summary, no request is made.
	 */
	public void checkPostUpdates() {
		if ("New".equals(postType)) {
			if (postIds == null || postIds.size() == 0) {
				return;
			}
		}
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					String url = "http://forum.example:8999/fmpost!getPostUpdateRemind;jsessionid="
							+ sessionId
							+ "?postType="
							+ postType
							+ "&latesttime=";
					if (postIds != null && postIds.size() > 0) {
						if (postCache.get(postIds.get(0)) != null
								&& postCache.get(postIds.get(0)).getSummary() != null) {
							url += postCache.get(postIds.get(0)).getSummary();
						} else {
							return;
						}
					} else {
						url += 0;
					}
					String response = HttpUtil.postUrlWithQuery(url);
					if (response != null && !response.equals("")) {
						Message message = new Message();
						message.what = 0;
						message.obj = response;
						uiHandler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		thread.start();
	}

	/**
	 * Runs on the calling thread and does nothing before the first load has created postIds and
	 * the adapter. postIds is refilled in place from the database and the adapter is notified, so
	 * the adapter is not replaced.
	 */
	public void refreshFromDatabase() {
		if (postIds != null && adapter != null) {
			newPostIds = database.getPostIdsByType(postType);
			if (postCache != null) {
				postCache.clear();
			} else {
				postCache = new SparseArray<ForumPostBean>();
			}
			if (newPostIds != null && newPostIds.size() != 0) {
				for (int i = 0; i < newPostIds.size(); i++) {
					ForumPostBean post = database.getForumPost(newPostIds
							.get(i));
					if (post != null) {
						post.setImages(database.getPostImageUrls(newPostIds
								.get(i)));
						postCache.put(newPostIds.get(i), post);
					}
				}
			}
			if (newPostIds != null) {
				postIds.clear();
				postIds.addAll(newPostIds);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long rowId) {
		// itemClicking blocks further clicks until the worker finishes, and each return path shown
		// clears it. The code treats row 0 as not a post, so row p maps to postIds[p - 1].
		if (!itemClicking) {
			itemClicking = true;
			if (position == 0) {
				itemClicking = false;
			} else if (postIds != null && postIds.size() != 0) {
				new Thread() {
					@Override
					public void run() {
						ForumPostBean post = new ForumPostBean();
						int id = 0;
						try {
							// If the list shrank after the row was drawn, the index is out of
							// range and the click is dropped.
							id = postIds.get(position - 1);
						} catch (IndexOutOfBoundsException e) {
							Log.e("test",
									"com.zenvito.zy.function.forum.test.PostListUtils");
							e.printStackTrace();
							itemClicking = false;
							return;
						}
						if (id == 0) {
							itemClicking = false;
						} else {
							String response = DataService.getPostContentRaw(
									activity, id);
							if (!TextUtils.isEmpty(response)) {
								String content = null;
								try {
									JSONObject jsonObject = new JSONObject(
											response);
									content = jsonObject.getString("content");
									String statusString = jsonObject
											.getString("status");
									// Any status other than "0" is a failure. For the not-found
									// text, the id, the post and its images are deleted locally.
									if (!statusString.equals("0")) {
										if ("帖子不存在".equals(content)) {
											database.deletePostId(id);
											database.deletePost(id);
											database.deletePostImages(id);
											// The row is removed through handler.post, so the
											// removal runs on the handler's thread ahead of
											// message 4, which then notifies the adapter.
											handler.post(new Runnable() {
												public void run() {
													postIds.remove(position - 1);
												}
											});
											handler.sendEmptyMessage(4);
										} else if ("查看帖子详情失败".equals(content)) {
											handler.sendEmptyMessage(5);
										}
										itemClicking = false;
										return;
									}
									post = JsonParser.parsePostBean(content);
									handler.sendEmptyMessage(2);
								} catch (JSONException e) {
									handler.sendEmptyMessage(5);
									e.printStackTrace();
									itemClicking = false;
									return;
								}
							}
							if (post != null) {
								// A post whose reply count is 0 ends with code 5, and the screen
								// is not opened.
								if (post.getReplyCount() == 0) {
									handler.sendEmptyMessage(5);
									itemClicking = false;
									return;
								} else {
									// The fresh post is stored before leaving. Each bundle key is
									// filled from the getter beside it, e.g. "userId" from
									// getViewCount and "commentCount" from getStatus. Changing a
									// pair changes what Activity_PostDiscuss receives.
									Intent intent = new Intent();
									Bundle bundle = new Bundle();
									database.updateForumPost(post);
									bundle.putInt("postId", id);
									bundle.putInt("userId", post.getViewCount());
									bundle.putString("postUrl",
											post.getContent());
									bundle.putString("username",
											post.getTitle());
									bundle.putString("hospital", post.getTags());
									bundle.putString("userRole",
											post.getCoverUrl());
									bundle.putString("userImageUrl",
											post.getAuthor());
									// Passes the first image's url, or "" when the image list is
									// empty or null.
									if (post.getImages() != null) {
										if (post.getImages().size() == 0) {
											bundle.putString("imageUrl", "");
										} else if (post.getImages().size() > 0) {
											bundle.putString(
													"imageUrl",
													((PostImageUrlBean) post.getImages().get(0))
															.getImageUrl());
										}
									} else {
										bundle.putString("imageUrl", "");
									}
									bundle.putString("dzFlag",
											post.getNickname());
									bundle.putInt("dzCount",
											post.getShareCount());
									bundle.putString("scFlag",
											post.getCreateTime());
									bundle.putInt("commentCount",
											post.getStatus());
									bundle.putString("subject",
											post.getCategory());
									bundle.putString("contentUrl",
											post.getVideoUrl());
									bundle.putString("content",
											post.getAvatarUrl());
									bundle.putInt("readCount", post.getType());
									intent.setClass(activity,
											Activity_PostDiscuss.class);
									intent.putExtras(bundle);
									activity.startActivity(intent);
								}
							}
							itemClicking = false;
						}
					}
				}.start();
			} else {
				itemClicking = false;
			}
		}
	}
}
