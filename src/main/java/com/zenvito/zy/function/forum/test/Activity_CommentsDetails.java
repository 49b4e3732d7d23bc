/*
 * Shows the comments of one forum post, whose id comes from the "postId" int extra, in a list that
 * supports pull-to-refresh and pull-to-load-more, and lets the user post, page through and delete
 * comments. Network calls run on plain background threads that store their results in fields such
 * as comments, moreComments, fetchedComments or userInfo, then send a numbered message to handler.
 * The handler then updates the adapter, the title and the dialogs on the main thread. The nickname
 * checkbox decides whether a comment is sent with flag "Y" or "N", and an empty nickname leads to
 * a dialog that can open the nickname registration screen. Ids of deleted comments collect in
 * deletedIds and are handed to the application object when the user leaves.
 */
package com.zenvito.zy.function.forum.test;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvito.news.XListView;
import com.zenvito.news.XListView.IXListViewListener;
import com.zenvito.utils.ZenvitoDialogShow;
import com.zenvito.utils.Utils;
import com.zenvito.zy.custom.CustomEditText;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the back, comment and send buttons, as the long-click
 * listener for deleting comments, and as the XListView refresh and load-more listener.
 */
public class Activity_CommentsDetails extends Activity implements
		View.OnClickListener, AdapterView.OnItemLongClickListener, IXListViewListener {

	/**
	 * <br>
	 * UI 控件<br>
	 */
	private ImageView backImage;
	CheckBox nickCheckBox;
	TextView nicknameText;
	TextView titleText;
	XListView listView;
	CustomEditText commentEditText;
	private Button commentButton;
	private Button sendButton;
	private RelativeLayout sendLayout;
	RelativeLayout nickLayout;
	private InputMethodManager inputMethodManager;
	/**
	 * <br>
	 * 数据源<br>
	 */
	Adapter_CommentsList adapter;
	UserInfoBean userInfo;
	private SharedPreferences preferences;
	MyApplication app;
	ProgressDialog progressDialog;
	/**
	 * Filled by the thread that reloads comments after a successful post, then copied into
	 * comments by handler message 3.
	 */
	List fetchedComments;
	Dialog dialog;

	/**
	 * Stays empty until loadComments or submitComment reads the intent, and onRefresh and
	 * onLoadMore send whatever value it holds at that moment.
	 */
	String postId = "";// 文章ID

	@Override
	public void onRefresh() {
		new Thread() {
			public void run() {
				if (comments == null) {
					comments = new ArrayList();
				}
				comments = DataService.getPostDiscussPage(
						Activity_CommentsDetails.this, postId, 1);
				handler.sendEmptyMessage(0);
			};
		}.start();
	}

	/**
	 * <br>
	 * 向后台请求评论列表<br>
	 */
	public void loadComments() {
		new Thread() {
			@Override
			public void run() {

				if (comments == null) {
					comments = new ArrayList();
				}
				// A missing extra gives the default 0, so postId becomes "0".
				postId = getIntent().getIntExtra("postId", 0) + "";
				// Assigns a new list object, and handler message 0 binds it to a new adapter
				// because the reference no longer matches the adapter's list.
				comments = DataService.getPostDiscusses(Activity_CommentsDetails.this, postId);
				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	// 加载用户信息
	public void loadUserInfo() {

		new Thread() {
			@Override
			public void run() {

				// userId defaults to an empty string when nobody is stored, and message 6 then
				// stores the trimmed signature of the result as the app-wide nickname.
				SharedPreferences preferences = getSharedPreferences("info",
						MODE_PRIVATE);
				String userId = preferences.getString("userId", "");
				userInfo = DataService.getUserInfo(Activity_CommentsDetails.this, userId);
				handler.sendEmptyMessage(6);
			}
		}.start();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		
		// Request code 1 is the nickname registration screen opened from the nickname dialog. A
		// result of OK with data checks the box, stores and shows the new nickname and closes the
		// dialog, while result code 2 only unchecks the box.
		if (Activity.RESULT_OK == resultCode) {
			if (1 == requestCode && data != null) {
				nickCheckBox.setChecked(true);
				app.setNickname(data.getStringExtra("nickName"));
				nicknameText.setVisibility(View.VISIBLE);
				nicknameText.setText(data.getStringExtra("nickName"));
				if (dialog != null && dialog.isShowing()) {
					
					dialog.dismiss();
				}
			}
		} else if (resultCode == 2) {
			
			nickCheckBox.setChecked(false);
		}
	}
	//go back
	private boolean inputLocked = false;
	@Override
	public void onBackPressed() {
		
		// While the comment editor is open, the first back press hides the keyboard and collapses
		// the editor row back to the comment button, and the activity stays open.
		if (inputMethodManager.isActive() && !inputLocked) {
			// 收起软键盘
			try {
				inputMethodManager.hideSoftInputFromWindow(commentEditText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
			} catch (Exception e) {
				Log.d("test", "IME error");
			}
			
			if (nickLayout.getVisibility() == View.VISIBLE) {
				nickLayout.setVisibility(View.GONE);
				commentButton.setVisibility(View.VISIBLE);
				commentEditText.setVisibility(View.GONE);
				inputLocked |= inputLocked;
				return;
			}
		}
		// The activity is left only when the comment button is showing, so a back press while the
		// editor is still open and the keyboard is inactive does nothing.
		if (commentButton.getVisibility() == View.VISIBLE) {
			// The shared deleted-id list is written back only if this screen removed something.
			if (hasDeleted) MyApplication.getInstance().setDeletedIds(deletedIds);
			super.onBackPressed();
		}
	}
	
	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.activity_comment_details_image_back:
			Utils.hideSoftInput(this);
			if (hasDeleted) MyApplication.getInstance().setDeletedIds(deletedIds);
			finish();
			break;
		case R.id.activity_comment_details_btn_send:
			// Both branches are the same except for the flag, which is "Y" when the nickname box
			// is checked and "N" otherwise. Clearing the text right after submitComment is fine
			// because submitComment reads the text before it starts its thread.
			if (nickCheckBox.isChecked()) {
				if (commentEditText.getText().toString().trim().equals("")) {
					Toast.makeText(this, "评论内容不能为空！", Toast.LENGTH_LONG).show();
				} else {
					// 提交评论
					submitComment("Y");
					commentEditText.setText("");
					// 收起软键盘
					Utils.hideSoftInput(this);
				}
			} else {
				if (commentEditText.getText().toString().trim().equals("")) {
					Toast.makeText(this, "评论内容不能为空！", Toast.LENGTH_LONG).show();
				} else {
					// 提交评论
					submitComment("N");
					commentEditText.setText("");
					// 收起软键盘
					Utils.hideSoftInput(this);
				}
			}
			break;
		// Swaps the comment button for the editor and the nickname row, then focuses the editor
		// and shows whether the nickname will be shown.
		case R.id.activity_comment_details_btn_comment:
			commentButton.setVisibility(View.GONE);
			commentEditText.setVisibility(View.VISIBLE);

			nickLayout.setVisibility(View.VISIBLE);
			commentEditText.requestFocus();
			// 显示软键盘
			inputMethodManager.showSoftInput(commentEditText, 0);
			if (nickCheckBox.isChecked()) {
				nicknameText.setVisibility(View.VISIBLE);
			} else {
				nicknameText.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = MyApplication.getInstance();
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 要在setContentView壳子之前,隐去标题栏
		setContentView(R.layout.activity_comment_details);
		MyApplication.getInstance().addActivity(this);
		preferences = getSharedPreferences("info", Context.MODE_PRIVATE);
		// Starts from the ids the application object already holds, so deletions from earlier
		// visits keep adding to the same list, and a null value becomes an empty list.
		deletedIds = MyApplication.getInstance().getDeletedIds();
		if (deletedIds == null) deletedIds = new ArrayList();
		initViews();
		// Views are bound first because the handler message sent by loadComments uses listView and
		// titleText.
		loadComments();
	}

	/**
	 * <br>
	 * 初始化模块<br>
	 */
	public void initViews() {
		nickCheckBox = (CheckBox) findViewById(R.id.activity_comment_details_checkbox_nick);
		nickCheckBox.setChecked(false);
		nicknameText = (TextView) findViewById(R.id.activity_comment_details_text_show_nickname);
		backImage = (ImageView) findViewById(R.id.activity_comment_details_image_back);
		titleText = (TextView) findViewById(R.id.activity_comment_details_text_title);
		commentButton = (Button) findViewById(R.id.activity_comment_details_btn_comment);
		sendButton = (Button) findViewById(R.id.activity_comment_details_btn_send);
		commentEditText = (CustomEditText) findViewById(R.id.activity_comment_details_edittext_comment);
		commentEditText.setMovementMethod(new ScrollingMovementMethod());
		commentEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				// Limits the text to 1000 characters. For example, pasting 1200 characters keeps
				// the first 1000 and puts the caret at the end. The setText call fires this
				// listener again with length 1000, which does not pass the check, so it does not
				// repeat.
				if (s.length() > 1000) {
					
					commentEditText.setText(s.subSequence(0, 1000));
					commentEditText.setSelection(1000);
					Toast.makeText(Activity_CommentsDetails.this, "只能输入1000个字", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		listView = (XListView) findViewById(R.id.activity_comment_details_listview);
		sendLayout = (RelativeLayout) findViewById(R.id.rl_send);
		nickLayout = (RelativeLayout) findViewById(R.id.rl_nick);

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		commentButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		nickCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						// If the application has no nickname yet (null), toggling the box changes
						// nothing else, and onResume is what starts loading it.
						nickname = app.getNickname();
						if (nickname != null) {

							if (isChecked) {

								// An empty nickname opens a dialog. Its cancel action unchecks the
								// box, and its confirm action opens the registration screen with
								// request code 1, which is handled in onActivityResult.
								if ("".equals(nickname)) {
									
									// 如果昵称为空，提示用户设置昵称
									dialog = DialogUtils.showSettingNickDialog(
											Activity_CommentsDetails.this,
											"还未设置昵称，是否现在设置", "取消",
											new Runnable() {
												@Override
												public void run() {
													
													if (nickCheckBox.isChecked()) {
														
														nickCheckBox.setChecked(false);
													}
												}
											}, new Runnable() {
												@Override
												public void run() {
													Intent intent = new Intent(
															Activity_CommentsDetails.this,
															Activity_RegisterNickname.class);
													startActivityForResult(intent, 1);
												}
											});
									// Dismissing the dialog without choosing an action unchecks
									// the box only if no nickname has been set in the meantime.
									dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
										
										@Override
										public void onCancel(DialogInterface dialog) {
											
											if (nickname == null || "".equals(nickname)) {
												
												if (nickCheckBox.isChecked()) {
													
													nickCheckBox.setChecked(false);
												}
											}
										}
									});
								} else {
									nicknameText.setVisibility(View.VISIBLE);
									nicknameText.setText(nickname);
								}
							} else {
								nicknameText.setVisibility(View.GONE);
							}
						}
					}
				});
		backImage.setOnClickListener(this);
		// ListView
		listView.setDividerHeight(0);
		// Both pull gestures come back to this activity, as onRefresh for pulling down and
		// onLoadMore for pulling up.
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);

		listView.setOnItemLongClickListener(this);

	}

	String nickname = null;
	/**
	 * <br>
	 * 使用Handler来绑定adapter到listview<br>
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	Handler handler = new android.os.Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				loaded = true;
				// Compares references, not contents: a reload that assigned a new list gets a new
				// adapter, and the same list object only needs a notify.
				if (adapter == null || adapter.getComments() != comments) {
					// 第一次绑定adapter
					adapter = new Adapter_CommentsList(
							Activity_CommentsDetails.this, comments, listView);
					listView.setAdapter(adapter);
				} else {
					// 刷新机制
					adapter.notifyDataSetChanged();
				}

				// A null list leaves the list view and title as they were.
				if (comments != null && comments.size() != 0) {

					listView.setVisibility(View.VISIBLE);
					titleText.setText("全部" + comments.size() + "条评论");
				} else {

					if (comments != null && comments.size() == 0) {
						
						listView.setVisibility(View.INVISIBLE);
						titleText.setText("暂无评论");
					}
				}

				listView.stopRefresh();
				listView.stopLoadMore();
				// Page 1 is what is now shown, so the next load-more asks for page 2.
				pageIndex = 2;// 刷新后重置页数为2，为加载过多做准备
				break;
			case 1:
				// 发送评论成功
				Toast.makeText(Activity_CommentsDetails.this, "评论成功！",
						Toast.LENGTH_LONG).show();

				// After a successful post, the thread fetches the whole list again in the
				// background and hands it to message 3.
				new Thread() {
					public void run() {
						fetchedComments = new ArrayList();
						fetchedComments = DataService.getPostDiscusses(
								Activity_CommentsDetails.this, getIntent()
										.getIntExtra("postId", 0) + "");
						handler.sendEmptyMessage(3);
					}
				}.start();
				break;
			case 2:
				Toast.makeText(Activity_CommentsDetails.this,
						"评论失败，请重新发送您的评论！", Toast.LENGTH_LONG).show();
				break;
			case 3:
				// Refills the existing list in place so the adapter, which holds this same object,
				// only needs notifyDataSetChanged.
				if (comments != null) comments.clear();
				// 赋值给原评论list
				comments.addAll(fetchedComments);
				pageIndex = 2;// 重新加载第一页后，加载更多从第二页开始
				// 向 listview 绑定adapter
				if (adapter != null) {
					// 刷新机制
					adapter.notifyDataSetChanged();
				} else {
					// 第一次绑定adapter
					adapter = new Adapter_CommentsList(
							Activity_CommentsDetails.this, comments, listView);
					listView.setAdapter(adapter);
				}

				if (comments != null && comments.size() != 0) {

					listView.setVisibility(View.VISIBLE);
					titleText.setText("全部" + comments.size() + "条评论");
				} else {

					if (comments != null && comments.size() == 0) {

						listView.setVisibility(View.INVISIBLE);
						titleText.setText("暂无评论");
					}
				}
				break;

			case 4:
				// An empty page only shows a toast. Otherwise the rows are appended and the page
				// advances, so after page 2 loads pageIndex becomes 3. The title counts the
				// adapter's list, which is the same object as comments.
				if (moreComments.size() == 0) {
					Toast.makeText(Activity_CommentsDetails.this, "没有更多评论！",
							Toast.LENGTH_LONG).show();
				} else {
					comments.addAll(moreComments);
					adapter.notifyDataSetChanged();
					pageIndex++;
				}
				titleText.setText("全部" + adapter.getComments().size() + "条评论");
				listView.stopRefresh();
				listView.stopLoadMore();
				break;
			case 5:
				Toast.makeText(Activity_CommentsDetails.this, "网络异常！",
						Toast.LENGTH_LONG).show();
				break;
			case 6:
				// Copies the signature field of the user info, trimmed, into the app-wide nickname
				// that the checkbox listener reads.
				if (userInfo != null) {

					if (userInfo.getSignature() != null
							&& userInfo.getSignature() != null) {
						app.setNickname(userInfo.getSignature()
								.trim());
					}
				}
				break;
			case 7:

				// Closes the progress dialog and then applies the nickname from userInfo. When the
				// editor row is open it checks the box and either shows the nickname or, if it is
				// empty, opens the same set-nickname dialog as the checkbox listener.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				if (userInfo != null) {

					if (userInfo.getSignature() == null) {
						Toast.makeText(Activity_CommentsDetails.this,
								"服务器异常，获取不到昵称状态！", Toast.LENGTH_SHORT).show();
					} else {

						nickname = userInfo.getSignature();
						app.setNickname(nickname);
						
						if (nickLayout.getVisibility() == View.VISIBLE) {
							
							nickCheckBox.setChecked(true);
							
							if (!nickname.equals("")) {
								
								nicknameText.setVisibility(View.VISIBLE);
								nicknameText.setText(nickname);
							} else {

								dialog = DialogUtils.showSettingNickDialog(
										Activity_CommentsDetails.this,
										"还未设置昵称，是否现在设置", "取消",
										new Runnable() {
											@Override
											public void run() {
												if (nickCheckBox.isChecked()) {
													nickCheckBox.setChecked(false);
												}
											}
										}, new Runnable() {
											@Override
											public void run() {
												Intent intent = new Intent(
														Activity_CommentsDetails.this,
														Activity_RegisterNickname.class);
												startActivityForResult(intent, 1);
											}
										});
							}
						}
					}
				} else {
					// 没有userInfo
					Toast.makeText(Activity_CommentsDetails.this,
							"服务器异常，获取不到昵称状态！", Toast.LENGTH_SHORT).show();
				}
				break;
			case 8:
				Toast.makeText(Activity_CommentsDetails.this, "删除评论成功！",
						Toast.LENGTH_SHORT).show();
				// The row was already removed from comments by the delete runnable, so a notify is
				// enough here.
				if (adapter != null) adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Shared by the worker threads and the handler, and the adapter holds this same reference
	 * until a reload replaces it.
	 */
	private List comments = new ArrayList();
	private List placeholderList = new ArrayList();

	// 提交评论
	public void submitComment(final String flag) {

		SharedPreferences preferences = getSharedPreferences("info",
				MODE_PRIVATE);
		// The stored session id is added to the request URL as a jsessionid path parameter, and it
		// is empty if none is stored.
		final String sessionId = preferences.getString("sessId", "");
		final String contents = commentEditText.getText().toString().trim();

		final String url = "http://forum.example:8999/fmpost!discussToPost;jsessionid="
				+ sessionId;

		final Map params = new HashMap();
		postId = getIntent().getIntExtra("postId", 0) + "";
		params.put("postId", postId + "");
		params.put("contents", contents);
		params.put("flag", flag);
		new Thread() {
			public void run() {

				// Only a status of "0" together with content "Success" counts as success. A null
				// response, any other value, or JSON without either key (getString throws
				// JSONException) sends message 2.
				String result = HttpUtil.postForm(url, params);
				if (result == null) {
					handler.sendEmptyMessage(2);
				} else {
					try {
						JSONObject jsonObject = new JSONObject(result);
						String status = jsonObject.getString("status");
						String message = jsonObject.getString("content");

						if (status.equals("0")) {

							if (message.equals("Success")) {
								handler.sendEmptyMessage(1);
							} else {
								handler.sendEmptyMessage(2);
							}
						} else {

							handler.sendEmptyMessage(2);
						}

					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(2);
					}
				}
			}
		}.start();
	}

	List moreComments = new ArrayList();
	/**
	 * The next page to request, reset to 2 by messages 0 and 3 and increased by message 4 after
	 * each page that has rows.
	 */
	int pageIndex = 2;// 当前页前记录
	boolean loadingMore = false;
	boolean loaded = false;

	@Override
	public void onLoadMore() {
		// loadingMore keeps repeated pull events from starting parallel requests, and it is reset
		// after both success and failure.
		if (!loadingMore) {
			// 防止onLoad 方法反复被调用
			loadingMore = true;
			new Thread() {
				public void run() {
					try {
						moreComments = DataService.getPostDiscussPage(
								Activity_CommentsDetails.this, postId, pageIndex);
						handler.sendEmptyMessage(4);
						loadingMore = false;
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(5);
						loadingMore = false;
						Log.d("test", "com.zenvito.zy.function.forum.test.Activity_CommentsDetails:onLoadMore()");
					}
				};
			}.start();
		}
	}

	/**
	 * Ids of comments removed here, handed to the application object on leaving when hasDeleted is
	 * set.
	 */
	ArrayList deletedIds = new ArrayList();
	/**
	 * <br>
	 * 长按评论删除<br>
	 */
	@Override
	public boolean onItemLongClick(final AdapterView<?> parent, final View view,
			final int position, long id) {
		// Adapter positions are one ahead of comments indexes, so position 3 is comments.get(2),
		// and positions past the last comment are ignored.
		if (position == 0 || position > comments.size()) { // the header, or the no-comment row
		} else {
			String loginUserId = preferences.getString("userId", "");
			// Turns the comment's user id into a string to compare with the logged-in id from
			// preferences. Only the author's own comments offer deletion, and other long presses
			// are still consumed by returning true.
			final String userId = new StringBuilder(String.valueOf(((PostDiscussBean) comments.get(position - 1)).getUserId())).toString();
			if (loginUserId.equals(userId)) {
				// 谁能删除评论 = 谁发的评论
				if (!ConnectionUtil.isNetworkAvailable(this)) {
					Toast.makeText(this, "您的网络未连接，请检查网络设置！",
							Toast.LENGTH_SHORT).show();
					// Returns false when offline, so the long press is not consumed.
					return false;
				} else {
					ZenvitoDialogShow.showDownloadDialog(this, "是否删除？",
						"取消", new Runnable() {
							
							@Override
							public void run() {
								try {
									// Runs when the user confirms. It deletes on the server first,
									// and only after that removes the row locally and records its
									// id, so if the call throws, the list stays unchanged and
									// message 5 is sent.
									DataService.deletePostDiscuss(
											Activity_CommentsDetails.this, Integer
													.parseInt(postId),
											((PostDiscussBean) comments
													.get(position - 1))
													.getDiscussId());
									// 从评论列表移除
									int removedId;
									removedId = ((PostDiscussBean) comments
											.get(position - 1)).getDiscussId();
									comments.remove(position - 1);
									
									handler.sendEmptyMessage(8);
									hasDeleted = true;
									// Marks the screen as changed so that leaving passes
									// deletedIds back to the application object.
									deletedIds.add(removedId);
								} catch (Exception e) {
									e.printStackTrace();
									handler.sendEmptyMessage(5);
								}
							}
						});	
				}
			}
		}
		return true;
	}
	boolean hasDeleted;
	@Override
	protected void onResume() {
		super.onResume();
		// The nickname is cached in the application object, so user info is fetched only while
		// none is stored, and returning from the registration screen with a nickname set does not
		// fetch again.
		nickname = app.getNickname();
		if (nickname == null) {
			loadUserInfo();
		}
	}
}
