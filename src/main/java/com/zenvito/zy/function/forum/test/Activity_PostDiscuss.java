/*
 * Shows one forum post, with the post page in a WebView that sits as the header of a ListView and
 * the post's comments as the rows below it. The author, the flags and the counts arrive as intent
 * extras. onCreate runs initViews, refreshAll and then refreshPostState, so the executor and prefs
 * must be set up before those calls. Comments load through DataService on a background executor
 * and are bound to the list on the UI thread. Praise, collect and send update the icons and
 * counters locally and call DataService or the local database, and a failed comment rolls its
 * count back. Nickname posting depends on userInfo, which onResume fetches on a new thread, and on
 * the handler, which posts the two nickname runnables.
 */
package com.zenvito.zy.function.forum.test;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvito.Http.ImageDownloader;
import com.zenvito.diary.widget.CircularImage;
import com.zenvito.utils.FileUtils;
import com.zenvito.utils.ZenvitoDialogShow;
import com.zenvito.utils.Utils;
import com.zenvito.zy.custom.CustomEditText;
import com.zenvito.zy.function.me.personal.PersonalDetailsActivity;
import com.zenvito.zy.function.publicnumber.PublicNumberDetailsActivity;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 帖子详情
 */
public class Activity_PostDiscuss extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		CompoundButton.OnCheckedChangeListener {
	private ImageView backImage, commentImage, praiseImage, collectImage,
			deleteImage, shareImage;
	CircularImage avatarImage;
	private Button commentButton, sendButton;
	List<PostDiscussBean> postDiscussList;// 帖子评论列表
	/**
	 * Stays 0 when the intent carries no postId extra, and every server call and result intent
	 * then uses 0.
	 */
	int postId = 0;
	private WebView webView;
	private View webViewContainer;
	ListView listView;
	private TextView praiseCountText, usernameText, hospitalText,
			commentCountText, plusText, middleUsernameText;
	TextView nicknameText;
	private LinearLayout commentLayout;
	private int userId = 0;// 用户ID
	private String username = "";// 用户名
	private String hospital = "";// 医院
	private String userRole = "";// 用户角色
	private String userImageUrl = "";// 头像地址
	/**
	 * Expected to be "Y" or "N": refreshPostState and the praise branch of onClick change nothing
	 * for any other value.
	 */
	private String praiseFlag = "";// 赞标记
	private int praiseCount = 0;// 点赞数
	private String collectFlag = "";// 收藏标记
	private int commentCount = 0;// 评论数
	private SharedPreferences prefs;
	private ExecutorService executor;
	String cachedSession = null;
	IWXAPI wxApi;
	com.sina.weibo.sdk.api.share.IWeiboShareAPI weiboApi;
	JXPostSQLiteDatabase postDatabase;
	/**
	 * Read from the intent in onCreate and used only by the share tasks; content is cut to 60
	 * characters plus "...".
	 */
	String subject, contentUrl, imageUrl, content;
	Dialog dialog;
	private InputMethodManager inputMethodManager;
	LinearLayout commentInputLayout;
	CheckBox nickCheckBox;
	CustomEditText commentEdit;
	Adapter_CommentsList commentsAdapter;
	MyApplication app;
	/**
	 * When true, onBackPressed writes cachedPosts back into MyApplication before finishing.
	 */
	boolean listChanged = false;
	ForumPostBean forumPost;
	/**
	 * Starts as the app-wide post list taken in onCreate, or an empty list when the app has none.
	 */
	ArrayList<ForumPostBean> cachedPosts = new ArrayList<ForumPostBean>();
	List<ForumPostBean> pendingList = new ArrayList<ForumPostBean>();
	ProgressDialog progressDialog;
	/**
	 * Created as a field of the activity, so it runs on the main thread. Message 0 opens nickname
	 * registration and message 1 unchecks the nickname box. Both are sent from the dialog in
	 * onCheckedChanged.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				post(new RegisterNicknameRunnable(Activity_PostDiscuss.this));
			}
				break;
			case 1: {
				post(new UncheckNickRunnable(Activity_PostDiscuss.this));
			}
				break;
			default:
				break;
			}
		}
	};
	private List<PostDiscussBean> listItems = new ArrayList<PostDiscussBean>();
	private boolean commentMode = false;
	private List<PostDiscussBean> tempList = new ArrayList<PostDiscussBean>();
	Bitmap bitmap;
	/**
	 * Stays null until the thread started in onResume returns; until then onCheckedChanged shows a
	 * toast and ignores the toggle.
	 */
	UserInfoBean userInfo;

	/**
	 * 微信会话分享线程
	 */
	private Runnable shareWechatTask = new Runnable() {
		@Override
		public void run() {
			// When offline, nothing is sent and no message is shown.
			if (ConnectionUtil.isNetworkAvailable(Activity_PostDiscuss.this)) {
				final WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = contentUrl;
				final WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.description = content;
				msg.title = subject;
				// The thumbnail falls back to the default image when no local cover exists.
				msg.setThumbImage(loadCoverBitmap(imageUrl));
				// 构造一个Req
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// Uses the current time in milliseconds as the request's transaction tag.
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneSession;
				wxApi.sendReq(req);
			}
		}
	};

	/**
	 * 微信朋友圈分享线程
	 */
	private Runnable shareMomentsTask = new Runnable() {
		@Override
		public void run() {
			if (ConnectionUtil.isNetworkAvailable(Activity_PostDiscuss.this)) {
				final WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = contentUrl;
				final WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.description = content;
				msg.title = subject;
				msg.setThumbImage(loadCoverBitmap(imageUrl));
				// 构造一个Req
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = msg;
				// Differs from the chat share only in this scene, which targets the Moments
				// timeline.
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				wxApi.sendReq(req);
			}
		}
	};

	/**
	 * 微博 分享线程
	 */
	private Runnable shareWeiboTask = new Runnable() {
		@Override
		public void run() {
			if (!ConnectionUtil.isNetworkAvailable(Activity_PostDiscuss.this)) {
				Toast.makeText(Activity_PostDiscuss.this, "分享需要连接网络",
						Toast.LENGTH_SHORT).show();
			}
		}
	};
	/**
	 * QQ分享线程
	 */
	private Runnable shareQqTask = new Runnable() {
		@Override
		public void run() {
			if (ConnectionUtil.isNetworkAvailable(Activity_PostDiscuss.this)) {
				// A null or blank contentUrl gets a long toast, and being offline gets a short
				// one.
				if (contentUrl == null
						|| "".equals(contentUrl.trim().toString())) {
					Toast toast = Toast.makeText(Activity_PostDiscuss.this,
							"该新闻无可分享的内容", Toast.LENGTH_LONG);
					toast.show();
				}
			} else {
				Toast.makeText(Activity_PostDiscuss.this, "分享需要网络",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * 加载封面bitmap，本地无图像时使用默认图片
	 */
	final Bitmap loadCoverBitmap(String imageUrl) {
		Bitmap bitmap = null;
		// A null, empty or blank URL goes straight to the default_news resource; the null check
		// must come first, or trim() would throw.
		if (imageUrl == null || "".equals(imageUrl) || "".equals(imageUrl.trim())) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.default_news);
		} else {
			bitmap = FileUtils.loadLocalBitmap(this, imageUrl);

			// 认为本地无图像
			if (bitmap == null) {
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.default_news);
			}
		}
		return bitmap;
	}

	/**
	 * 构建一个多媒体对象
	 */
	final WebpageObject buildWebpageObject() {
		WebpageObject mediaObject = new WebpageObject();
		// A fresh GUID gives each Weibo share object its own identifier.
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = subject;
		mediaObject.description = content;
		mediaObject.setThumbImage(loadCoverBitmap(imageUrl));
		mediaObject.actionUrl = contentUrl;
		mediaObject.defaultText = "yaya发帖";
		return mediaObject;
	}

	/**
	 * 删除Dialog
	 * 
	 * @return 返回Dialog便于在需要时点击事件中取消dialog
	 */
	public Dialog showDeleteDialog(Activity activity) {

		// Declared final so that the two button listeners can dismiss this same dialog.
		final Dialog dialog = new Dialog(activity, R.style.dialog2);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_delete_post);
		TextView cancelText = (TextView) window
				.findViewById(R.id.dialog_delete_post_cancel);
		cancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		window.findViewById(R.id.dialog_delete_post_delete).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// The result code 1 with postId is set before deletion starts, so the
						// caller receives it when finish runs later.
						setResult(1, new Intent().putExtra("postId", postId));
						// The delete request runs on the executor, off the UI thread, and only
						// finish is posted back to the UI thread.
						executor.execute(new Runnable() {
							@Override
							public void run() {
								DataService.deleteMyPost(Activity_PostDiscuss.this, postId);
								runOnUiThread(new Runnable() { // closed once deleted: the hub reloads its posts on return
									@Override
									public void run() {
										finish();
									}
								});
							}
						});
					}
				});
		dialog.show();
		return dialog;
	}

	/**
	 * 初始化视图
	 */
	public void initViews() {
		nickCheckBox = (CheckBox) findViewById(R.id.activity_post_discuss_checkbox_nick);
		avatarImage = (CircularImage) findViewById(R.id.activity_post_discuss_image_avator);
		nicknameText = (TextView) findViewById(R.id.activity_post_discuss_text_show_nickname);
		backImage = (ImageView) findViewById(R.id.activity_post_discuss_image_back);
		commentImage = (ImageView) findViewById(R.id.activity_post_discuss_image_comment);
		collectImage = (ImageView) findViewById(R.id.activity_post_discuss_image_collect);
		deleteImage = (ImageView) findViewById(R.id.activity_post_discuss_image_delete);
		shareImage = (ImageView) findViewById(R.id.activity_post_discuss_image_share);
		praiseImage = (ImageView) findViewById(R.id.activity_post_discuss_image_praise);
		commentButton = (Button) findViewById(R.id.activity_post_discuss_btn_comment);
		sendButton = (Button) findViewById(R.id.activity_post_discuss_btn_send);
		commentEdit = (CustomEditText) findViewById(R.id.activity_post_discuss_edittext_comment);
		// Lets a long comment scroll inside the edit box.
		commentEdit.setMovementMethod(ScrollingMovementMethod.getInstance());
		commentEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		praiseCountText = (TextView) findViewById(R.id.activity_post_discuss_text_praisecount);
		usernameText = (TextView) findViewById(R.id.activity_post_discuss_text_username);
		hospitalText = (TextView) findViewById(R.id.activity_post_discuss_text_hospital);
		commentCountText = (TextView) findViewById(R.id.activity_post_discuss_text_comment_count);
		plusText = (TextView) findViewById(R.id.activity_post_discuss_text_plus);
		middleUsernameText = (TextView) findViewById(R.id.activity_post_discuss_text_username_middle);
		commentLayout = (LinearLayout) findViewById(R.id.ll_comment);
		commentInputLayout = (LinearLayout) findViewById(R.id.ll_comment2);
		listView = (ListView) findViewById(R.id.activity_post_discuss_listview);
		// Tapping the author area opens a profile page chosen by role in onClick.
		this.findViewById(R.id.rl_msg_content).setOnClickListener(this);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		commentButton.setOnClickListener(this);
		commentImage.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		nickCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Forwards to the activity's own onCheckedChanged, which needs userInfo to be
				// loaded.
				Activity_PostDiscuss.this.onCheckedChanged(buttonView, isChecked);
			}
		});
		praiseImage.setOnClickListener(this);
		collectImage.setOnClickListener(this);
		backImage.setOnClickListener(this);
		deleteImage.setOnClickListener(this);
		shareImage.setOnClickListener(this);
		// The listener set further down replaces this one; both open the comment details screen.
		listView.setOnItemClickListener(this);
		// prefs must be set before refreshPostState and onItemLongClick compare its userId with
		// the post or comment author.
		prefs = getSharedPreferences("info", Context.MODE_PRIVATE);// 获取SahredPreference对象
		// 获得收藏数据库SQLiteDatabase对象
		postDatabase = new JXPostSQLiteDatabase(this);

		Intent intent = getIntent();
		postId = intent.getIntExtra("postId", 0);
		userId = intent.getIntExtra("userId", 0);
		username = intent.getStringExtra("username");
		hospital = intent.getStringExtra("hospital");
		userRole = intent.getStringExtra("userRole");
		// A missing role is treated as "nickuser", so the role switch below and loadAvatar never
		// see null.
		if (userRole == null) {
			userRole = "nickuser";
		}
		userImageUrl = intent.getStringExtra("userImageUrl");
		praiseFlag = intent.getStringExtra("dzFlag");
		praiseCount = intent.getIntExtra("dzCount", 0);
		collectFlag = intent.getStringExtra("scFlag");
		commentCount = intent.getIntExtra("commentCount", 0);
		String postUrl = getIntent().getStringExtra("postUrl");
		// 实例化WebView控件
		webViewContainer = LayoutInflater.from(this).inflate(R.layout.show_webview, null);
		webView = (WebView) webViewContainer.findViewById(R.id.wv);
		final WebSettings settings = webView.getSettings();
		try {
			// On KitKat and later a MyWebViewClient is installed; older versions get a
			// single-column layout and an inline client.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 系统版本为4.4及以上时，设置webviewclient为自定义的
				MyWebViewClient webViewClient = new MyWebViewClient();
				webView.setWebViewClient(webViewClient);
			} else {// 系统版本低于4.4时，设置布局适应单列
				settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
				webView.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageStarted(WebView view, String url,
							Bitmap favicon) {
						super.onPageStarted(view, url, favicon);
					}

					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		settings.setJavaScriptEnabled(true);// 设置支持javascript脚本
		settings.setLoadWithOverviewMode(true);
		webView.loadUrl(postUrl);
		// 设置监听
		listView.setDividerHeight(0);
		// The header is added before loadComments calls setAdapter, which older Android versions
		// require. It also shifts every comment row's position up by one.
		listView.addHeaderView(webViewContainer);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("postId", postId);
				bundle.putInt("userId", 0);
				bundle.putString("postUrl",
						getIntent().getStringExtra("postUrl"));
				intent.putExtras(bundle);
				intent.setClass(Activity_PostDiscuss.this,
						Activity_CommentsDetails.class);
				startActivity(intent);
			}
		});
		listView.setOnItemLongClickListener(this);

		// "pubuser" and "nickuser" show only the centred name, "docuser" shows the name and the
		// hospital, and any other role keeps the layout's visibility.
		if (userRole.equals("pubuser")) {
			usernameText.setVisibility(View.GONE);
			hospitalText.setVisibility(View.GONE);
			middleUsernameText.setVisibility(View.VISIBLE);
			middleUsernameText.setText(username);
		} else if (userRole.equals("nickuser")) {
			usernameText.setVisibility(View.GONE);
			hospitalText.setVisibility(View.GONE);
			middleUsernameText.setVisibility(View.VISIBLE);
			middleUsernameText.setText(username);
		} else if (userRole.equals("docuser")) {
			usernameText.setVisibility(View.VISIBLE);
			hospitalText.setVisibility(View.VISIBLE);
			middleUsernameText.setVisibility(View.GONE);
			usernameText.setText(username);
			hospitalText.setText(hospital);

		}
	}

	/**
	 * 发布评论
	 */
	public void sendComment(String nickName) {
		// An empty session id is used when none is stored.
		String sessId = getSharedPreferences("info", Context.MODE_PRIVATE).getString("sessId", "");
		// The text is read here, before onClick clears the edit box. The failure path restores
		// this copy.
		final String contents = commentEdit.getText().toString().trim();
		// The session id is appended as a jsessionid path parameter.
		final String url = "http://forum.example:8999/fmpost!discussToPost;jsessionid="
				+ sessId;
		final Map<String, String> params = new HashMap<String, String>();
		params.put("postId", postId + "");
		params.put("contents", contents);
		// "Y" posts under the nickname and "N" posts under the account, as chosen by the checkbox
		// in onClick.
		params.put("flag", nickName);
		// 启动线程发送评论信息
		executor.execute(new Runnable() {
			@Override
			public void run() {
				List<NameValuePair> paramsToServer = new ArrayList<NameValuePair>();
				for (Map.Entry<String, String> entry : params.entrySet()) {
					paramsToServer.add(new BasicNameValuePair(entry.getKey(),
							entry.getValue()));
				}
				DefaultHttpClient client = new DefaultHttpClient();
				boolean sent = false;
				try {
					final HttpPost httpReq = new HttpPost(url);
					httpReq.setEntity(new UrlEncodedFormEntity(paramsToServer,
							"utf-8"));
					HttpResponse response = com.zenvito.Http.HttpUtil.proxied(client).execute(httpReq);
					if (response.getEntity() != null) {
						// The body is consumed so the connection is released before the status is
						// read and the manager is shut down.
						response.getEntity().consumeContent();
					}
					int code = response.getStatusLine().getStatusCode();
					// Only a 2xx status counts as sent; an exception leaves sent false and takes
					// the rollback below.
					sent = code >= 200 && code < 300;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					client.getConnectionManager().shutdown();
				}
				if (!sent) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The text is put back only if the user has not typed anything new
							// since sending.
							if (commentEdit.getText().toString().trim().equals("")) {
								commentEdit.setText(contents);
							}
							// Undoes the +1 that onClick made before sending; for example, "12"
							// goes back to "11".
							commentCountText
									.setText((Integer.valueOf(commentCountText
											.getText().toString().trim()) - 1)
											+ "");
							Toast.makeText(Activity_PostDiscuss.this,
									"评论发送失败，请重试", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});
	}

	/**
	 * 刷新赞，收藏等状态
	 */
	public void refreshPostState() {
		if (collectFlag.equals("Y")) {
			collectImage.setImageResource(R.drawable.collected);
		} else if (collectFlag.equals("N")) {
			collectImage.setImageResource(R.drawable.uncollect);
		}
		if (praiseFlag.equals("Y")) {
			praiseImage.setImageResource(R.drawable.praised);
		} else if (praiseFlag.equals("N")) {
			praiseImage.setImageResource(R.drawable.unpraise);
		}
		// For example, 1200 displays as "999" with the plus sign visible, and 998 displays as
		// "998" with the plus sign hidden.
		if (praiseCount < 999) {
			praiseCountText.setText(praiseCount + "");
			plusText.setVisibility(View.GONE);
		} else if (praiseCount >= 999) {
			praiseCountText.setText("999");
			plusText.setVisibility(View.VISIBLE);
		}
		// 判断是否是登陆用户发布的帖子
		if ((userId + "").equals(prefs.getString("userId", ""))) {
			deleteImage.setVisibility(View.VISIBLE);
		} else {
			deleteImage.setVisibility(View.GONE);
		}
		commentCountText.setText(commentCount + "");
	}

	/**
	 * 加载评论列表
	 */
	public void loadComments() {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// The network fetch runs on the executor; postDiscussList is replaced here and
				// later indexed by onItemLongClick.
				postDiscussList = DataService.getPostDiscusses(Activity_PostDiscuss.this, postId + "");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A new adapter is built on each load and set on the UI thread.
						commentsAdapter = new Adapter_CommentsList(Activity_PostDiscuss.this, postDiscussList, listView);
						listView.setAdapter(commentsAdapter);
					}
				});
			}
		});
	}

	/**
	 * 加载头像
	 */
	public void loadAvatar() {
		if (userRole.equals("nickuser")) {
			// A nickname user's avatar is a local resource picked from the post id, not a
			// download.
			int randomNum = Utils.getNickAvatar(getIntent().getIntExtra("postId", 0));
			avatarImage.setImageResource(randomNum);
		} else {
			// 设置默认头像
			avatarImage.setImageResource(R.drawable.zy_default_personal_head);
			// The avatar extra is treated as a path relative to the forum server.
			String url = "http://forum.example:8999/" + getIntent().getStringExtra("userImageUrl");
			ImageDownloader downloader = new ImageDownloader();
			downloader.loadImage(this, url, avatarImage, new ImageDownloader.OnImageDownload() {
				@Override
				public void onImageDownloaded(Bitmap bitmap, String imageUrl) {
					// A null bitmap keeps the default head.
					if (bitmap != null) {
						avatarImage.setImageBitmap(bitmap);
					}
				}
			});
		}
	}

	/**
	 * 刷新所有
	 */
	public void refreshAll() {
		// Requires userRole and postId, which initViews sets.
		loadAvatar();// 加载头像
		loadComments();// 加载评论列表
	}

	/**
	 * 获取session信息
	 */
	public void fetchSessionInfo() {
		new Thread() {
			@Override
			public void run() {
			}
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request code 1 comes from RegisterNicknameRunnable.
		case 1:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					// On success the returned nickname is stored in the application and shown, and
					// the box is checked.
					nickCheckBox.setChecked(true);
					app.setNickName(data.getStringExtra("nickName"));
					nicknameText.setVisibility(View.VISIBLE);
					nicknameText.setText(data.getStringExtra("nickName"));
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			} else if (resultCode == 2) {
				nickCheckBox.setChecked(false);
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// While the keyboard is active, back first hides it; if the input bar is showing, back
		// swaps it for the comment bar and stops there.
		if (inputMethodManager.isActive()) {
			if (!commentMode) {
				try {
					inputMethodManager.hideSoftInputFromWindow(commentEdit
							.getWindowToken(),
							InputMethodManager.HIDE_IMPLICIT_ONLY);
				} catch (Exception e) {
				}
				if (commentInputLayout.getVisibility() == View.VISIBLE) {
					commentInputLayout.setVisibility(View.GONE);
					commentLayout.setVisibility(View.VISIBLE);
					commentMode = (commentMode & commentMode);
					// Returning here keeps the activity open.
					return;
				}
			}

		}
		// The activity finishes only while the comment bar is visible, and returns RESULT_OK with
		// the postId.
		if (commentLayout.getVisibility() == View.VISIBLE) {
			if (listChanged) {
				MyApplication.getInstance().setPostList(cachedPosts);
			}
			Intent intent = new Intent();
			intent.putExtra("postId", postId);
			this.setResult(RESULT_OK, intent);
			this.finish();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The box has already toggled by this point; this early return leaves it toggled, with no
		// nickname shown.
		if (userInfo == null) {
			Toast.makeText(Activity_PostDiscuss.this, "正在加载数据，请稍后再试",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (isChecked) {
			// A non-empty signature is used as the display nickname.
			if (userInfo.getSignature() != null
					&& !userInfo.getSignature().equals("")) {
				nicknameText.setVisibility(View.VISIBLE);
				nicknameText.setText(userInfo.getSignature());

			} else {
				// With no signature set, the user is asked to register one. The listener passed
				// after the cancel label sends message 1, which unchecks the box; the other sends
				// message 0, which opens registration.
				DialogUtils.showChoiceDialog(Activity_PostDiscuss.this, "还未设置昵称，是否现在设置",
						"取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								handler.sendEmptyMessage(1);
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								handler.sendEmptyMessage(0);
							}
						});
				// An empty label stays visible until registration returns a name through
				// onActivityResult.
				nicknameText.setVisibility(View.VISIBLE);
				nicknameText.setText("");
			}
		} else {
			nicknameText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_msg_content:
			// Doctors open a personal page keyed by a string docId, and public accounts open a
			// page keyed by an int id; nickname users open nothing.
			if ("docuser".equals(userRole)) {
				Intent intent = new Intent(this, PersonalDetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("name", username);
				bundle.putString("docId", userId + "");
				intent.putExtra("data", bundle);
				startActivity(intent);
			} else if ("pubuser".equals(userRole)) {
				Intent intent = new Intent(this,
						PublicNumberDetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("id", userId);
				bundle.putString("name", username);
				intent.putExtra("data", bundle);
				startActivity(intent);
			}
			break;
		case R.id.activity_post_discuss_image_back:// 返回按钮
			this.onBackPressed();
			break;
		case R.id.activity_post_discuss_image_share:// 分享
			// The share dialog receives all four share runnables and decides which one runs.
			ZenvitoDialogShow.showShareDialog(Activity_PostDiscuss.this,
					shareWeiboTask, shareMomentsTask, shareWechatTask,
					shareQqTask);
			break;
		case R.id.activity_post_discuss_image_delete:// 删除
			showDeleteDialog(Activity_PostDiscuss.this);
			break;
		case R.id.activity_post_discuss_image_comment:// 查看评论详情
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("postId", postId);
			bundle.putInt("userId", 0);
			bundle.putString("postUrl",
					getIntent().getStringExtra("postUrl"));
			intent.putExtras(bundle);
			intent.setClass(Activity_PostDiscuss.this,
					Activity_CommentsDetails.class);
			startActivity(intent);
			break;
		case R.id.activity_post_discuss_btn_comment: {// 发表评论
			// Swaps the comment bar for the input bar, then focuses the box and shows the
			// keyboard.
			commentLayout.setVisibility(View.GONE);
			commentInputLayout.setVisibility(View.VISIBLE);
			commentEdit.requestFocus();
			inputMethodManager.showSoftInput(commentEdit, 0);
			if (nickCheckBox.isChecked()) {
				nicknameText.setVisibility(View.VISIBLE);
			} else {
				nicknameText.setVisibility(View.GONE);
			}
			break;
		}
		case R.id.activity_post_discuss_image_praise:// 点赞
			// Toggles locally; for example, "N" with a count of 5 becomes "Y" with 6, and pressing
			// again restores "N" with 5.
			if (praiseFlag.equals("N")) {
				praiseImage.setImageResource(R.drawable.praised);
				praiseFlag = "Y";
				praiseCount = praiseCount + 1;
				DataService.likePost(this, praiseFlag, postId + "");
				praiseCountText.setText(praiseCount + "");
			} else if (praiseFlag.equals("Y")) {
				praiseFlag = "N";
				DataService.likePost(this, praiseFlag, postId + "");
				praiseCount = praiseCount - 1;
				praiseImage.setImageResource(R.drawable.unpraise);
				praiseCountText.setText(praiseCount + "");
			}
			// The new flag and count are saved to the local post database in either direction.
			postDatabase.updatePostDzState(postId, praiseFlag, praiseCount);
			break;

		case R.id.activity_post_discuss_image_collect: // 收藏
			// Unlike praise, collect does nothing offline except show a toast.
			if (ConnectionUtil.isNetworkAvailable(this)) {
				if (collectFlag.equals("N")) {
					collectImage.setImageResource(R.drawable.collected);
					DataService.collectPost(this, "Y", postId + "");
					collectFlag = "Y";
				} else if (collectFlag.equals("Y")) {
					DataService.collectPost(this, "N", postId + "");
					collectFlag = "N";
					collectImage.setImageResource(R.drawable.uncollect);
				}
				postDatabase.updatePostScFlag(postId, collectFlag);
			} else {
				Toast.makeText(this, "您的网络未连接，请检查网络设置！",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.activity_post_discuss_btn_send: {// 发送评论
			// Both branches are the same apart from the flag passed to sendComment.
			if (nickCheckBox.isChecked()) {
				if (commentEdit.getText().toString().trim().equals("")) {
					Toast.makeText(this, "评论内容不能为空！",
							Toast.LENGTH_LONG).show();
				} else {
					if (ConnectionUtil.isNetworkAvailable(this)) {
						// sendComment must run before the box is cleared, because it reads the
						// text itself.
						sendComment("Y");
						commentEdit.setText("");
						// Adds 1 to the displayed count before the server replies; sendComment
						// subtracts it again on failure.
						commentCountText
								.setText((Integer.valueOf(commentCountText
										.getText().toString().trim()) + 1)
										+ "");
					} else {
						Toast.makeText(Activity_PostDiscuss.this,
								"您的网络未连接，请检查网络设置！", Toast.LENGTH_SHORT)
								.show();
					}
				}
			} else {
				if (commentEdit.getText().toString().trim().equals("")) {
					Toast.makeText(this, "评论内容不能为空！",
							Toast.LENGTH_LONG).show();
				} else {
					if (ConnectionUtil.isNetworkAvailable(this)) {
						sendComment("N");
						commentEdit.setText("");
						commentCountText
								.setText((Integer.valueOf(commentCountText
										.getText().toString().trim()) + 1)
										+ "");
					} else {
						Toast.makeText(Activity_PostDiscuss.this,
								"您的网络未连接，请检查网络设置！", Toast.LENGTH_SHORT)
								.show();
					}
				}

			}
			break;
		}
		}
	}
	
	class MyWebViewClient extends WebViewClient{
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = MyApplication.getInstance();
		app.addActivity(this);
		// Must come before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去标题栏
		this.setContentView(R.layout.activity_post_discuss);
		MyApplication.getInstance().addActivity(this);// 加入管理器
		// Created before initViews and refreshAll, because loadComments and the delete dialog
		// submit work to it.
		executor = Executors.newCachedThreadPool();//线程池
		initViews();// 初始化视图
		refreshAll();
		refreshPostState();// 刷新赞，收藏等状态
		wxApi = WXAPIFactory.createWXAPI(Activity_PostDiscuss.this,
				"YOUR_WECHAT_APP_ID", false);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		weiboApi.registerApp();
		subject = this.getIntent().getStringExtra("subject");
		contentUrl = this.getIntent().getStringExtra("contentUrl");
		imageUrl = this.getIntent().getStringExtra("imageUrl");
		content = this.getIntent().getStringExtra("content");
		// For example, a 75-character content keeps its first 60 characters followed by "...".
		if (content.length() > 60) {
			content = content.substring(0, 60) + "...";
		}
		cachedPosts = MyApplication.getInstance().getPostList();
		// Falls back to an empty list so that onBackPressed never stores null.
		if (cachedPosts == null) {
			cachedPosts = new ArrayList<ForumPostBean>();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("postId", postId);
		bundle.putInt("userId", 0);
		bundle.putString("postUrl",
				getIntent().getStringExtra("postUrl"));
		intent.putExtras(bundle);
		intent.setClass(Activity_PostDiscuss.this,
				Activity_CommentsDetails.class);
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the WebView header, so it never starts a delete.
		if (0 == position) {
			return false;
		} else {
			// Rows are offset by the header, so comment i sits at list position i + 1.
			if (this.prefs
					.getString("userId", "")
					.equals(postDiscussList.get(position - 1)
							.getUserId() + "")) {
				if (ConnectionUtil.isNetworkAvailable(this)) {
					ZenvitoDialogShow.showConfirmDialog(Activity_PostDiscuss.this,
							"是否删除？", "取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					// Returning true consumes the long press, so no click follows it.
					return true;
				} else {
					Toast.makeText(Activity_PostDiscuss.this,
							"您的网络未连接，请检查网络设置！", Toast.LENGTH_SHORT).show();
					return false;
				}
			} else {
				return false;
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The session id is re-read on every resume.
		cachedSession = app.getSessionId();
		if (cachedSession == null) {
			fetchSessionInfo();
		}
		new Thread() {
			@Override
			public void run() {
				// Runs on a new thread on every resume, and onCheckedChanged waits for this field
				// to be set.
				userInfo = TestUtils.requestUserInfo(Activity_PostDiscuss.this);
			}
		}.start();
	}
}
