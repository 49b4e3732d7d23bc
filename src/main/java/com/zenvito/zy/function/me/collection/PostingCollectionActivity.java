/*
 * Shows the user's collected forum posts in a pull-to-refresh list that pages through the server
 * by page number. Worker threads fetch a page into fetchedIds and post a numbered message to the
 * handler, which on the main thread rebuilds or extends postIds and the adapter, then usually
 * calls onLoadFinished. The flags isRefreshing, isLoadingMore, isItemBusy and isRemoving keep
 * refresh, load-more, item opening and removal from overlapping. Tapping a row fetches that post,
 * saves it to the local post database and opens Activity_PostDiscuss for a result. The result then
 * removes the id or re-fetches that single post.
 */
package com.zenvito.zy.function.me.collection;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvito.friendscircle.BMapApiDemoApp;
import com.zenvito.news.XListView;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.yaya.ConnectionUtil;
import com.zenvito.zy.function.forum.test.Activity_PostDiscuss;
import com.zenvito.zy.function.forum.test.Adapter_PostList;
import com.zenvito.zy.function.forum.test.CollectedPostBean;
import com.zenvito.zy.function.forum.test.DataService;
import com.zenvito.zy.function.forum.test.ForumPostBean;
import com.zenvito.zy.function.forum.test.JXPostSQLiteDatabase;
import com.zenvito.zy.function.forum.test.JsonParser;
import com.zenvito.zy.function.forum.test.PostImageUrlBean;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PostingCollectionActivity extends Activity {

	/** 收藏文章集 */
	List collectedPosts;
	/** 当前加载页的数字 */
	int pageIndex = 2; // 第一页的pagIndex=1，预置加载页为第二页
	/** 文章Id */
	List postIds = new ArrayList();
	/** 加载获得的文章Id集*/
	List fetchedIds = new ArrayList();
	/** 对话框 */
	ProgressDialog loadingDialog;
	/**
	 * Shown instead of listView when the first page comes back empty (message 3), or when message
	 * 0 finds no fetched ids.
	 */
	LinearLayout emptyLayout;

	/** 正在加载更多 */
	boolean isLoadingMore = false; 
	/**
	 * Set on the main thread before the refresh worker starts and cleared by the worker. While it
	 * is true, load-more and removePost do nothing.
	 */
	boolean isRefreshing = false; 
	/** 当前页正在加载文章 */
	boolean isItemBusy = false;
	/** XListView组件 */
	XListView listView;
	/** XListView数据实体 */
	Adapter_PostList adapter;

	/**
	 * Taken from the application object in onCreate. Message 8 writes the opened post into it, and
	 * the click worker deletes a vanished post's rows from it.
	 */
	JXPostSQLiteDatabase database;
	/** 文章页面解析文章 */
	ForumPostBean selectedPost = new ForumPostBean();
	/** 根据文章Id存储文章集 */
	SparseArray postsById = new SparseArray();
	/** 刷新后的文章 */
	ForumPostBean updatedPost = new ForumPostBean();

	/**
	 * Read from the "info" preferences in initViews, defaulting to an empty string. It is used
	 * only to name the per-user preferences file that holds the last refresh time.
	 */
	private String userId;
	/**
	 * True only while removePost runs its loop on the main thread; onRefresh checks it.
	 */
	boolean isRemoving = false;
	
	/**
	 * Message codes: 0 replaces the list with page one; 1 is a network failure; 2 appends a page;
	 * 3 means page one was empty; 4 drops the row at arg1; 5 just stops loading; 6 applies a
	 * refreshed post at the index in obj; 7 means no further page; 8 opens selectedPost.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			// Every message closes the spinner dialog shown by loadCollectedPosts, so the first
			// reply from any worker ends the initial wait.
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}

			String text = "";
			switch (msg.what) {
			case 0: {
				/** 显示加载结果情况 */
				listView.setVisibility(View.VISIBLE);
				if (postIds == null) {
					postIds = new ArrayList();
				} else {
					postIds.clear();
				}
				/** 加载为当前页的数据 */
				if (fetchedIds != null && fetchedIds.size() != 0) {
					postIds.addAll(fetchedIds);// 文章Id集
					/** 加载适配器 */
					if (postIds != null && postIds.size() > 0) {
						emptyLayout.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						// A new cache map and a new adapter are built so entries from the previous
						// list are not carried over. Messages 2 and 4 instead change postIds in
						// place and only call notifyDataSetChanged.
						postsById = new SparseArray();
						adapter = new Adapter_PostList(PostingCollectionActivity.this, postIds, listView, "collect", postsById);
						listView.setAdapter(adapter);
					} else {
						emptyLayout.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}
					onLoadFinished();
					
				} else {
					emptyLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					onLoadFinished();
				}
			}
				break;
			case 1: {
				ActionUtil.showToast(PostingCollectionActivity.this,"网络故障！");
				onLoadFinished();
			}
				break;
			case 2: {
				// fetchedIds holds only the latest page, because the load-more worker clears it
				// before filling it, so this appends just the new page.
				if (fetchedIds != null && fetchedIds.size() != 0) {

					postIds.addAll(fetchedIds);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					text = "刷新成功！";
					ActionUtil.showToast(PostingCollectionActivity.this, text);
					onLoadFinished();
				} else {
					onLoadFinished();
				}
			}
				break;
			case 3: {
				text = "没有更多数据！";
				ActionUtil.showToast(PostingCollectionActivity.this,text);
				// Used by both the initial load and refresh when page one has no posts.
				emptyLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				onLoadFinished();
			}
				break;
			case 4: {
				text = "帖子已经不存在！";
				ActionUtil.showToast(PostingCollectionActivity.this,text);
				// The bounds check covers a list that shrank or was replaced between the tap and
				// the server reply.
				if (msg.arg1 < postIds.size()) {
					postIds.remove(msg.arg1);
				}
				adapter.notifyDataSetChanged();
				onLoadFinished();
			}
				break;
			case 5: {
				onLoadFinished();
			}
				break;
			case 6: {
				// getReplyCount carries the post id here, the same value message 8 sends as
				// "postId". Zero means the fetch gave no usable post, and the message is then
				// ignored.
				if (updatedPost != null && updatedPost.getReplyCount() != 0) {
					// The index comes from refreshPost's snapshot of postIds, so it points at the
					// row that matched when the worker started.
					int index = (Integer) msg.obj;
					// getCreateTime carries the collected flag (sent as "scFlag" in message 8).
					// "N" means the post is no longer collected, so its row is dropped. Otherwise
					// the id slot and its cache entry are replaced with the fresh post.
					if (updatedPost.getCreateTime().equals("N")) {
						postIds.remove(index);
						if (postIds != null && postIds.size() != 0) {
							listView.setVisibility(View.VISIBLE);
						} else {
							listView.setVisibility(View.INVISIBLE);
						}
					} else {

						postIds.set(index, updatedPost.getReplyCount());
						postsById.put(updatedPost.getReplyCount(), updatedPost);
					}
					adapter.notifyDataSetChanged();
				}
			}
				break;
			case 7: {
				text = "没有更多数据！";
				ActionUtil.showToast(PostingCollectionActivity.this,text);
				onLoadFinished();
			}
				break;
			case 8: {
				onLoadFinished();
				// A parsed post whose id getter returns 0 is treated as a failed fetch, and a
				// network error toast is shown instead.
				if (selectedPost != null && selectedPost.getReplyCount() != 0) {
					

					Intent i = new Intent();
					Bundle bundle = new Bundle();
					// 更新帖子
					database.updateForumPost(selectedPost);
					// Here the bundle key, not the getter name, tells what each value means. For
					// example, the post id comes from getReplyCount and the user id from
					// getViewCount.
					bundle.putInt("postId", selectedPost.getReplyCount());
					bundle.putInt("userId", selectedPost.getViewCount());
					bundle.putString("postUrl", selectedPost.getContent());// 整个帖子url
					bundle.putString("username", selectedPost.getTitle());
					
					bundle.putString("hospital", selectedPost.getTags());
					bundle.putString("userRole", selectedPost.getCoverUrl());
					bundle.putString("userImageUrl",
							selectedPost.getAuthor());
					// The first image's url is sent, or an empty string when the image list is
					// null or empty.
					if (selectedPost.getImages() != null) {
						if (selectedPost.getImages().size() == 0) {
							bundle.putString("imageUrl", "");
						} else if (selectedPost.getImages().size() > 0) {
							bundle.putString("imageUrl",
									((PostImageUrlBean) selectedPost.getImages()
											.get(0)).getImageUrl());
						}
					} else {
						bundle.putString("imageUrl", "");
					}
					bundle.putString("dzFlag", selectedPost.getNickname());// 点赞标识
					bundle.putInt("dzCount", selectedPost.getShareCount());// 点赞数量
					bundle.putString("scFlag", selectedPost.getCreateTime());// 收藏标识
					bundle.putInt("commentCount", selectedPost.getStatus());// 本帖评论总数
					bundle.putString("subject", selectedPost.getCategory());// 主题
					bundle.putString("contentUrl", selectedPost.getVideoUrl());// 正文图片链接
					bundle.putString("content", selectedPost.getAvatarUrl());// 正文文本
					bundle.putInt("readCount", selectedPost.getType());// 文章查看次数
					i.setClass(PostingCollectionActivity.this,
							Activity_PostDiscuss.class);
					i.putExtras(bundle);
					// Request code 1. onActivityResult switches only on the result code.
					PostingCollectionActivity.this.startActivityForResult(i, 1);
				} else {
					text = "网络故障！";
					ActionUtil.showToast(PostingCollectionActivity.this,text);
				}

			}
				break;
			default:
				break;
			}
		}

	};

	
	/** 初始化视图控件 */
	private void initViews() {

		SharedPreferences sp = getSharedPreferences("info",
				Context.MODE_PRIVATE);
		userId = sp.getString("userId", "");
		
		listView = (XListView) findViewById(R.id.myxlistview_xlistview);
		// Both pulls are enabled; the listener below decides what each pull fetches.
		listView.setPullLoadEnable(true); // 是否允许加载条目列表状态
		listView.setPullRefreshEnable(true); // 是否允许刷新条目列表状态
		TextView txt_title = (TextView)findViewById(R.id.myxlistview_title);
		txt_title.setText(getString(R.string.mycollection_posting));
		emptyLayout = (LinearLayout)findViewById(R.id.myxlistview_layout_null);
		ImageView img_info = (ImageView)findViewById(R.id.myxlistview_image_null);
		img_info.setImageResource(R.drawable.zy_not_posting);
		TextView txt_info = (TextView)findViewById(R.id.myxlistview_text_null);
		txt_info.setText(getString(R.string.not_info_posting));
		
		
		/** xListView刷新与加载更多事件 */
		listView.setXListViewListener(new XListView.IXListViewListener() {

			/** 刷新 */
			@Override
			public void onRefresh() {
				// A refresh that starts during a removal or a load-more only stops the header
				// spinner, so the two never replace the list at the same time.
				if(isRemoving || isLoadingMore){
					onLoadFinished();
				}else if (!isRefreshing) {
				isRefreshing = true;
				new Thread() {
					public void run() {
						try {
							// The flag is set before the worker starts, so only one refresh fetch
							// runs at a time. Every path that gets past this check clears it
							// again.
							if (isRefreshing) {
								if (!ConnectionUtil.isNetworkAvailable(PostingCollectionActivity.this)) {
									handler.sendEmptyMessage(1);
									isRefreshing = false;
								} else {
									// Refresh always fetches page one again.
									collectedPosts = DataService.getMyScPosts(PostingCollectionActivity.this, 1);
									/** 加载获取文章Id集中 */
									if (fetchedIds == null) {
										fetchedIds = new ArrayList();
									}else{
										// Cleared rather than replaced, so the main thread reads
										// the same list object when message 0 arrives.
										fetchedIds.clear();
									}
									/** 重新导入当前页帖子 */
									if ((collectedPosts != null)	&& (collectedPosts.size() > 0)) {
										for (int i = 0; i < collectedPosts.size(); i++) {
											fetchedIds
													.add(((CollectedPostBean) collectedPosts
															.get(i))
															.getCommentCount());
										}
									}
									/** 判断加载结果 */
									if (fetchedIds != null
											&& fetchedIds.size() > 0) {
										// Page one has just been loaded, so the next load-more
										// asks for page 2.
										pageIndex = 2;// 刷新后重置页数为2
										handler.sendEmptyMessage(0);
									} else {
										handler.sendEmptyMessage(3);
									}
									isRefreshing = false;
								}
							}
						} catch (Exception e) {
							// Any failure also clears the flag, so a later pull can refresh again.
							e.printStackTrace();
							isRefreshing = false;
							handler.sendEmptyMessage(1);
						}
					}
				}.start();
				}
			}

			/** 加载更多 */
			@Override
			public void onLoadMore() {
				// Ignored while a refresh runs, and one load-more runs at a time.
				if (!isLoadingMore && !isRefreshing) {
					isLoadingMore = true; // 防止多次点击加载更多
					new Thread() {
						public void run() {
							/**该页帖子数据流向文章Id集*/
							collectedPosts = DataService.getMyScPosts(
									PostingCollectionActivity.this, pageIndex);
							if (fetchedIds == null) {
								fetchedIds = new ArrayList();
							}else{
								fetchedIds.clear();
							}
							if ((collectedPosts != null)
									&& (collectedPosts.size() > 0)) {
								for (int i = 0; i < collectedPosts.size(); i++) {
									fetchedIds
											.add(((CollectedPostBean) collectedPosts
													.get(i)).getCommentCount());
								}
							}
							/** 加载结果判定 */
							if (fetchedIds != null && fetchedIds.size() > 0) {
								if (fetchedIds != null && fetchedIds.size() > 0) {
									pageIndex++;
									handler.sendEmptyMessage(2);
									isLoadingMore = false;
								} else {
									handler.sendEmptyMessage(7);
									isLoadingMore = false;
								}

							} else {
								handler.sendEmptyMessage(7);
								isLoadingMore = false;
							}
						}
					}.start();
				}
			}
		});

		/** 查看选中的文章事件 */
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Blocks further taps until the worker finishes. Each worker path clears the flag
				// before it returns.
				if (!isItemBusy) {
					isItemBusy = true;
					// Position 0 is skipped, and row n maps to postIds index n-1. For example,
					// position 3 reads postIds.get(2).
					if (position == 0) {
						isItemBusy = false;
					} else {
					new Thread() {
						public void run() {
							/** postId = 选中的帖子Id */
							int postId;
							try {
								// The list may have shrunk since the tap, so a stale position just
								// clears the busy flag and stops.
								postId = (Integer) postIds.get(position - 1);
							} catch (IndexOutOfBoundsException e) {
								Log.e("test", "com.zenvito.zy.function.forum.test.PostListUtils");
								e.printStackTrace();
								isItemBusy = false;
								return;
							}
							// An id of 0 is not fetched.
							if (postId != 0) {
								try {
									/**查找选中帖子*/
									String str = DataService.getPostContentRaw(
											PostingCollectionActivity.this,
											postId);
									if (!TextUtils.isEmpty(str)) {
										try {
											JSONObject json = new JSONObject(
													str);
											String content = json
													.getString("content");
											// Status "0" means success; the "content" string is
											// then parsed into selectedPost, and message 8 opens
											// it.
											if (json.getString("status")
													.equals("0")) {
												/**选中的帖子赋给selectedPost*/
												selectedPost = JsonParser.parsePostBean(content);
												handler.sendEmptyMessage(8);
											} else if ("帖子不存在"
													.equals(content)) {
												// A post the server reports as missing is removed
												// from the three local tables before its row is
												// dropped.
												database.deletePostId(postId);
												database.deletePost(postId);
												database.deletePostImages(postId);
												// The row at position - 1 is removed on the main
												// thread, which owns the list.
												handler.sendMessage(handler.obtainMessage(4, position - 1, 0));
											} else if ("查看帖子详情失败"
													.equals(content)) {
												handler.sendEmptyMessage(5);
											}
											isItemBusy = false;
										} catch (JSONException e) {
											handler.sendEmptyMessage(5);
											e.printStackTrace();
											isItemBusy = false;
										}
									} else {// 返回内容为空
										isItemBusy = false;
										handler.sendEmptyMessage(5);
									}
								} catch (Exception e) {
									e.printStackTrace();
									handler.sendEmptyMessage(5);
									isItemBusy = false;
								}
							} else {
								isItemBusy = false;
							}
						}
					}.start();
					}

				}
			}
		});

	}
	
	/** 加载收藏的帖子 */
	private void loadCollectedPosts() {
		/** 获取等待对话框 */
		loadingDialog = new ProgressDialog(this);
		// The dialog is shown before the worker starts and closed by the handler's first message.
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setTitle("提示");
		loadingDialog.setMessage("正在加载数据...");
		loadingDialog.setIcon(R.drawable.xiang);
		loadingDialog.setIndeterminate(true);
		loadingDialog.show();

		new Thread(new Runnable() {
			public void run() {
				try {
					if (fetchedIds == null) {
						fetchedIds = new ArrayList();
					}
					// Always loads page one; load-more then continues from pageIndex 2.
					collectedPosts = new ArrayList();
					collectedPosts = DataService.getMyScPosts(PostingCollectionActivity.this,
							1);
					if ((collectedPosts != null) && (collectedPosts.size() > 0)) {
						for (int i = 0; i < collectedPosts.size(); i++) {
							fetchedIds.add(((CollectedPostBean) collectedPosts
									.get(i)).getCommentCount());
						}
					}
					// A non-empty page goes to message 0, an empty page to 3, and an exception to
					// 1.
					if (fetchedIds != null && fetchedIds.size() > 0) {
						handler.sendEmptyMessage(0);
					} else {
						handler.sendEmptyMessage(3);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	final void onLoadFinished() {
		// Both header and footer spinners are stopped, whichever one was running.
		listView.stopRefresh();
		listView.stopLoadMore();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);
		int end = sdf.format(new Date()).length();
		String date = sdf.format(new Date()).substring(0, end);
		SharedPreferences sp = getSharedPreferences("refresh_collection_"
				+ userId, Context.MODE_PRIVATE);
		// The header shows the time stored by the previous call, and only then is the current time
		// saved. So the label always lags one load behind.
		listView.setRefreshTime(sp.getString("time", ""));
		SharedPreferences.Editor sp1 = sp.edit();
		sp1.putString("time", date);
		sp1.commit();
	}

	public void refreshPost(final int postId) {
		if (!ConnectionUtil.isNetworkAvailable(this)) {
			Toast.makeText(this, "您的网络未连接，请检查网络设置！", Toast.LENGTH_SHORT)
					.show();
		} else {
			// The worker iterates a copy of postIds, so main-thread changes to the list cannot
			// shift its loop.
			final List ids = new ArrayList(postIds);
			new Thread() {
				public void run() {
					/** 依次便利刷新 */
					for (int i = 0; i < ids.size(); i++) {
						// Each index holding postId triggers its own fetch and message 6. An id
						// listed twice is fetched twice.
						if (postId == (Integer) ids.get(i)) {
							updatedPost = DataService.getPostContent(
									PostingCollectionActivity.this, postId);
							Message m = new Message();
							m.what = 6;
							m.obj = i;
							handler.sendMessage(m);
						}
					}
				};
			}.start();

		}
	}

	/**
	 * 删除选中的帖子，并刷新
	 */
	public void removePost(final int postId) {
		// Skipped while a refresh is running, because the refresh will replace the list anyway.
		if (!isRefreshing) {
			isRemoving = true;
			for (int i = 0; i < postIds.size(); i++) {
				if (postId == (Integer) postIds.get(i)) {
					postIds.remove(i);
					// Stepping back rechecks the element that shifted into slot i. For example,
					// removing 7 from [5,7,7] deletes index 1 twice and leaves [5].
					i--;
				}
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			isRemoving = false;
		}
	}

	//页面返回的时刷新
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		// Result OK with scFlag "N" removes the post; any other flag re-fetches it. A missing
		// postId extra reads as 0.
		case RESULT_OK: // -1 取消收藏则移除，否则刷新
			if (data != null) {
				int postId = data.getIntExtra("postId", 0);
				String scFlag = data.getStringExtra("scFlag");
				if ("N".equals(scFlag)) {
					removePost(postId);
				} else {
					refreshPost(postId);
				}
			}
			break;
		// Result code 1 also removes the post by id.
		case 1: // 删除帖子刷新
			if (data != null) {
				int postId = data.getIntExtra("postId", 0);
				removePost(postId);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 返回事件
	 * 
	 * @param v
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myxlistview_back:
			// Closes this screen.
			this.finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_xlistview);
		MyApplication.f().a(this);
		
		// The database must be set before initViews and the first load, since the click worker and
		// message 8 use it.
		database = ((BMapApiDemoApp) getApplication()).getPostDatabase();

		initViews();
		// Runs after initViews, because the handler's first message uses listView and emptyLayout.
		loadCollectedPosts();
	}

}
