/*
 * Lets the user compose a forum post from a title, a body that mixes text with inline pictures,
 * and an optional nickname, and then publish it. A picture from the camera or the gallery is
 * shrunk, written back to its file, and put into the body as a placeholder token carrying an image
 * index with an image span over it. The file is then uploaded on a worker thread. Worker threads
 * report back through numbered messages to the handler, which updates the shared fields uploading,
 * imageCount, imageIndex and imageBeans on the main thread. On publish, submitPost turns the body
 * into HTML, replacing each token with an img element built from imageBeans and imageSizes, and
 * posts it from another thread. Nickname state is fetched in the background into userInfo and
 * applied through messages 6 and 7.
 */
package com.zenvito.zy.function.forum.test;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvito.utils.Utils;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements OnClickListener so the cancel text, the publish text and the image picker all share
 * the single onClick switch.
 */
public class Activity_IssuePost extends Activity implements View.OnClickListener {

	/** 上传进度对话框 **/
	ProgressDialog progressDialog;
	/** 是否显示昵称 **/
	CheckBox nickCheckBox;
	UserInfoBean userInfo;

	/** 取消发帖 **/
	private TextView cancelText;
	private TextView remainText; // 显示已选图片数，最多9张

	/** 帖子标题 **/
	EditText titleEdit;

	/** 插入图片后的光标位置 **/
	int cursorPosition = 0;
	/** 昵称 **/
	String nickName = null;
	/** 发布帖子 **/
	private TextView issueText;
	private Bitmap bitmap;
	/** 显示昵称 **/
	TextView nicknameText;
	/** 设置昵称的提示对话框 **/
	Dialog nicknameDialog;
	private Editable contentEditable;

	/** 选择图片 **/
	private ImageView chooseImageView;
	/** 帖子内容 **/
	EditText contentEdit;

	private int screenWidth;
	private int screenHeight;
	/**
	 * 拉取昵称时的加载对话框
	 */
	ProgressDialog loadingDialog;

	/** 处理信息 **/
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any message except 6 and 7 closes the upload or post progress dialog.
			if (msg.what != 6 && msg.what != 7 && progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// Codes 0, 1 and 2 come from upload or post threads, and 4 from either of them. Codes
			// 6 and 7 come from user-info threads, which do not use progressDialog.
			switch (msg.what) {
			// The post was accepted, so the image count is reset and the screen closes.
			case 0:
				Toast.makeText(Activity_IssuePost.this, "上传帖子成功！", Toast.LENGTH_LONG).show();
				imageCount = 0;
				finish();
				break;
			case 1:
				Toast.makeText(Activity_IssuePost.this, "上传图片成功！", Toast.LENGTH_SHORT).show();
				// Stores the bean parsed by the worker under the same index that insertImageSpan
				// appended to the placeholder and that imageSizes uses. Incrementing afterwards
				// gives the next picture a fresh id, so the first picture is token 0, stored at
				// key 0, and imageIndex becomes 1.
				imageBeans.put(imageIndex, pendingImage);
				// Editing was disabled in onActivityResult for the upload, so it is enabled again
				// and the caret returns to where it stood after the picture.
				contentEdit.setFocusable(true);
				contentEdit.setFocusableInTouchMode(true);
				contentEdit.requestFocus();
				contentEdit.findFocus();
				contentEdit.setSelection(cursorPosition);
				uploading = false;
				imageIndex++;
				break;
			case 2:
				Toast.makeText(Activity_IssuePost.this, "上传图片失败！", Toast.LENGTH_SHORT).show();
				uploading = false;
				contentEdit.setFocusable(true);
				contentEdit.setFocusableInTouchMode(true);
				contentEdit.requestFocus();
				contentEdit.findFocus();
				contentEdit.setSelection(cursorPosition);
				// The worker already decremented imageCount, so removing the token just inserted
				// before cursorPosition and refreshing the label keep the text and the count
				// matching.
				deleteImageBeforeCursor(contentEdit, cursorPosition);
				remainText.setText(imageCount + "/9");
				break;
			case 4:
				Toast.makeText(Activity_IssuePost.this, "连接服务器失败！", Toast.LENGTH_SHORT).show();
				contentEdit.setFocusable(true);
				contentEdit.setFocusableInTouchMode(true);
				contentEdit.requestFocus();
				contentEdit.findFocus();
				// Message 4 also comes from submitPost, where uploading is false, so the token is
				// only removed when a picture upload caused the failure.
				if (uploading) {
					deleteImageBeforeCursor(contentEdit, cursorPosition);
				}
				uploading = false;
				remainText.setText(imageCount + "/9");
				break;
			case 6:
				// 主要是对昵称进行缓存
				if (userInfo != null) {
					if (userInfo.getSignature() != null && userInfo.getSignature() != null) {
						app.a(userInfo.getSignature().trim());
					}
				}
				break;
			// Answers loadUserInfo, started when the nickname box was ticked. A null signature
			// shows a toast and leaves the box ticked. An empty signature opens a prompt whose
			// first action unticks the box and whose second starts registration with request code
			// 2, which onActivityResult handles.
			case 7:
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				if (userInfo != null) {
					if (userInfo.getSignature() == null) {
						Toast.makeText(Activity_IssuePost.this, "服务器异常，获取不到昵称状态！", Toast.LENGTH_SHORT).show();
						break;
					}
					nickName = userInfo.getSignature();
					app.a(nickName);
					nickCheckBox.setChecked(true);
					if (!nickName.equals("")) {
						nicknameText.setVisibility(View.VISIBLE);
						nicknameText.setText(nickName);
					} else {
						nicknameDialog = DialogUtils.showSettingNickDialog(Activity_IssuePost.this, "还未设置昵称，是否现在设置", "取消",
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
										Intent intent = new Intent(Activity_IssuePost.this,
												Activity_RegisterNickname.class);
										startActivityForResult(intent, 2);
									}
								});
					}
				} else {
					Toast.makeText(Activity_IssuePost.this, "服务器异常，获取不到昵称状态！", Toast.LENGTH_SHORT).show();
				}
				break;	
			}
		}
	};
	/**
	 * Prefix of every picture token in the body; the decimal image index follows it, so picture 3
	 * becomes this character then "3", and the image span covers the whole token.
	 */
	private String imagePlaceholder = "￼";
	/** 最近一次上传图片返回的信息 **/
	PostImageBean pendingImage;
	/** 记录帖子中图片的个数 **/
	int imageCount = 0;
		/**
		 * Last picture id parsed from the body by removeDeletedImages.
		 */
		private int imageId = 0;
	
	 CharSequence cachedText = null;
		/**
		 * 帖子内容的输入监听
		 */
		private TextWatcher contentWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Re-applies the current vertical scroll offset with the horizontal offset set to
				// 0 after every edit.
				int scrollY = contentEdit.getScrollY();
				contentEdit.scrollTo(0, scrollY);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Keeps the text as it was just before the latest edit.
				cachedText = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};

	String draftText = "";
	/** 图片【id值】的唯一性 **/
	int imageIndex = 0;
	/** 用来保存根据屏幕大小调节图片的尺寸 **/
	private Map imageSizes = new HashMap();
	/** 加载进来的图片的路径 **/
	private String imagePath = "";
	/** 已上传图片的信息，按图片id保存 **/
	Map imageBeans = new HashMap<>();
	/** 判断图片是否正在上传中 **/
	boolean uploading = false;
	String resultText = "";
    MyApplication app;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = MyApplication.f();
		setContentView(R.layout.activity_issue);
		 MyApplication.f().a(this);
		// initViews must run first because initSettings configures contentEdit, which initViews
		// looks up.
		initViews();
		initSettings();
	}

	@Override
	protected void onDestroy() {
		/** 释放堆内存 **/
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the nickname from app.c() each time the screen returns; a null value starts a
		// background fetch answered by message 6.
		nickName = app.c();
		if (nickName == null) {
			requestUserInfo(this, 0);
		}
	}

	/*--------------------------------------------图文混排初始化---------------------------------------*/

	/**
	 * 往contentEdit中插入图片
	 */
	private void insertImageSpan(Context context, EditText contentEdit, Bitmap bitmap, int imageIndex) {
		// The drawable is centred horizontally: with screenWidth 1080 and an intrinsic width of
		// 600, the bounds run from 240 to 840.
		if (bitmap != null) {
			Drawable drawable = new BitmapDrawable(getResources(), bitmap);
			drawable.setBounds(screenWidth / 2 - drawable.getIntrinsicWidth() / 2, 0,
					screenWidth / 2 + drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight());

			MyImageSpan span = new MyImageSpan(drawable);

			SpannableString sp = new SpannableString((new StringBuilder(String.valueOf(imagePlaceholder))).append(
					imageIndex).toString());
			sp.setSpan(span, 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// A blank body inserts into the existing text. A non-blank body that does not already
			// end with this token first gets a newline, so the picture starts on its own line.
			// Otherwise contentEditable keeps the value from an earlier call.
			if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
				contentEditable = contentEdit.getText();

			} else if (!TextUtils.isEmpty(contentEdit.getText().toString().trim())
					&& !contentEdit.getText().toString().trim()
							.endsWith((new StringBuilder(String.valueOf(imagePlaceholder))).append(imageIndex).toString())) {
				contentEditable = contentEdit.getText().append("\n");
			}
			// The selection is read after the optional newline. The selected range is replaced by
			// the token, and a newline follows it so typing continues below the picture.
			int selectionStart = contentEdit.getSelectionStart();// 获取光标所在位置
			int selectionEnd = contentEdit.getSelectionEnd();
			contentEditable.replace(selectionStart, selectionEnd, sp).append("\n");
			contentEdit.requestFocus();
		} else {
			Toast.makeText(this, "添加失败", Toast.LENGTH_LONG).show();
		}
	}

	/***
	 * 上传图片
	 * 
	 * @param urlString 图片路径
	 */
	private void uploadImage(final String urlString) {
		// Without a network only a toast is shown and no thread starts.
		if (!ConnectionUtil.isNetworkAvailable(this)) {
			Toast.makeText(this, "您的网络未连接，请检查网络设置！", Toast.LENGTH_SHORT).show();
		} else {
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setTitle("提示");
			progressDialog.setMessage("图片正在上传中...");
			progressDialog.setIcon(R.drawable.xiang);
			progressDialog.setIndeterminate(false);
			progressDialog.show();
			new Thread() {
				@Override
				public void run() {
					// Set on the worker before the request, so the publish guard in onClick sees
					// it for the whole upload.
					uploading = true;
					String response = TestUtils.uploadPostImage(urlString, "forum/imgUpdate");
					if (response != null && !response.equals("")) {
						pendingImage = TestUtils.getPostImageUploadInfos(response);
						// Success needs a parsed bean whose b() value is non-null and non-empty;
						// any other parsed response counts as an upload failure (message 2).
						if (pendingImage != null && pendingImage.b() != null && !pendingImage.b().equals("")) {
							handler.sendEmptyMessage(1);
						} else {
							// The count is lowered here, before the message, so the handler's
							// label refresh already shows the reduced number.
							imageCount = imageCount - 1;
							handler.sendEmptyMessage(2);
						}
					} else {
						imageCount = imageCount - 1;
						handler.sendEmptyMessage(4);
					}
				}
			}.start();
		}
	}

	private void showInvalidImageDialog() {
		new AlertDialog.Builder(this).setTitle("提示").setMessage("您选择的不是有效图片！")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();

					}
				}).create().show();
	}

	/**
	 * 统计needle在haystack中出现的次数
	 */
	public int countOccurrences(String haystack, String needle) {
		// Counts matches that do not overlap, because each search resumes after the previous
		// match: "ab" in "ababab" gives 3.
		int count = 0;
		int startIndex = haystack.indexOf(needle);
		while (startIndex != -1) {
			count++;
			startIndex = haystack.indexOf(needle, startIndex + needle.length());
		}
		return count;
	}

	/**
	 * 初始化控件
	 */
	public void initViews() {

		issueText = (TextView) findViewById(R.id.activity_issue_text_issue);

		nickCheckBox = (CheckBox) findViewById(R.id.activity_issue_checkbox_nick);

		cancelText = (TextView) findViewById(R.id.activity_issue_text_cancel);
		remainText = (TextView) findViewById(R.id.activity_issue_text_remain);
		titleEdit = (EditText) findViewById(R.id.activity_issue_text_post_title);
		nicknameText = (TextView) findViewById(R.id.activity_issue_text_show_nickname);
		chooseImageView = (ImageView) findViewById(R.id.activity_issue_image_choose_image);
		contentEdit = (EditText) findViewById(R.id.activity_issue_text_post_content);

		// The checkbox state from the layout decides whether the nickname label starts visible.
		if (nickCheckBox.isChecked()) {
			nicknameText.setVisibility(View.VISIBLE);
		} else {
			nicknameText.setVisibility(View.GONE);
		}

		titleEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// On ticking, a non-empty value from app.c() is shown at once. Otherwise a local nickName
		// is shown, or, if that is empty too, a loading dialog opens and loadUserInfo fetches one,
		// answered by message 7. Unticking only hides the label.
		nickCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {

					if (TextUtils.isEmpty(app.c())) {
						if (TextUtils.isEmpty(nickName)) {
							loadingDialog = ProgressDialog.show(Activity_IssuePost.this, null, "正在拉取昵称");
							loadUserInfo();
						} else {
							nicknameText.setVisibility(View.VISIBLE);
							nicknameText.setText(nickName);
						}
					} else {
						nickName = app.c();
						nicknameText.setVisibility(View.VISIBLE);
						nicknameText.setText(nickName);
					}
				} else {
					nicknameText.setVisibility(View.GONE);
				}
			}
		});

		issueText.setOnClickListener(this);
		cancelText.setOnClickListener(this);
		chooseImageView.setOnClickListener(this);

		contentEdit.addTextChangedListener(contentWatcher);

	}

	/**
	 * 有网络时在后台请求用户信息
	 */
	public void requestUserInfo(final Context context, int imageId) {
		// Runs only with a network. A null result sends no message, so case 6 does not run. The
		// imageId argument is not read here.
		if (ConnectionUtil.isNetworkAvailable(this)) {
			new Thread() {
				public void run() {
					UserInfoBean requestInfo = TestUtils.requestUserInfo(context);
					if (requestInfo != null) {
						userInfo = requestInfo;
						handler.sendEmptyMessage(6);
					}
				}
			}.start();
		}
	}

	/**
	 * 初始化设置
	 */
	public void initSettings() {
		getContentResolver();
		// The screen width is used to centre picture drawables and to cap the width of compressed
		// pictures.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		// 屏蔽长按正文时弹出的文本操作菜单
		contentEdit.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
			@Override
			public boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
				return false;
			}

			@Override
			public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
				return false;
			}

			@Override
			public void onDestroyActionMode(ActionMode actionMode) {
			}

			@Override
			public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
				return false;
			}
		});

		// Stops the keyboard from opening its full-screen extracted editor, so the body with its
		// image spans stays on screen while typing.
		contentEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		// First nickname fetch, answered by message 6.
		requestUserInfo(this, 0);
	}

	/**
	 * 加载用户信息
	 */
	public void loadUserInfo() {
		new Thread() {
			@Override
			public void run() {
				// Exceptions are caught so that message 7 is still sent and the loading dialog is
				// dismissed; a null result leaves userInfo as it was.
				try {
					UserInfoBean requestInfo = TestUtils.requestUserInfo(Activity_IssuePost.this);
					if (requestInfo != null) {
						userInfo = requestInfo;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(7);
			}
		}.start();
	}

	/**
	 * 发布帖子，发布前检查网络
	 */
	public void submitPost() {
		if (!ConnectionUtil.isNetworkAvailable(this)) {
			Toast.makeText(this, "您的网络未连接，请检查网络设置！", Toast.LENGTH_SHORT).show();
		} else {
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setTitle("提示");
			progressDialog.setMessage("帖子正在上传中...");
			progressDialog.setIcon(R.drawable.xiang);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
			new Thread() {
				@Override
				public void run() {
					// Request fields for the post: the trimmed, URL-encoded title, the Y/N
					// nickname flag, three empty image fields and the HTML body.
					ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
					pairs.add(new BasicNameValuePair("form", "bt"));
					pairs.add(new BasicNameValuePair("id", "0"));
					/** 帖子的标题 **/
					pairs.add(new BasicNameValuePair("subject",
							URLEncoder.encode(titleEdit.getText().toString().trim())));
					/** 帖子是否显示昵称 **/
					if (nickCheckBox.isChecked()) {
						pairs.add(new BasicNameValuePair("includeNick", "Y"));
					} else {
						pairs.add(new BasicNameValuePair("includeNick", "N"));
					}
					pairs.add(new BasicNameValuePair("imgHead", ""));
					pairs.add(new BasicNameValuePair("imgBody", ""));
					pairs.add(new BasicNameValuePair("imgTail", ""));
					String content = contentEdit.getText().toString().trim();
					pairs.add(new BasicNameValuePair("content", replaceImagesWithHtml(content)));
					// A blank title sends message 4 without making a request, so the user sees the
					// connection-failure toast.
					if (!titleEdit.getText().toString().trim().equals("")) {
						String id = TestUtils.requestCommonPost(pairs,
								Constant.platformData + "forum/update");
						// A non-blank id from the server counts as success (message 0); anything
						// else becomes message 4.
						if (id != null && !id.trim().equals("")) {
							Message msg = Message.obtain();
							msg.what = 0;
							handler.sendMessage(msg);
						} else {
							Message msg = Message.obtain();
							msg.what = 4;
							handler.sendMessage(msg);
						}
					} else {
						Message msg = Message.obtain();
						msg.what = 4;
						handler.sendMessage(msg);
					}
				}
			}.start();
		}
	}

	/**
	 * 统计正文中剩余的图片，更新图片数，并对每张图片调用 requestUserInfo
	 * 
	 * @param content
	 */
	public void removeDeletedImages(String content) {
		// Called with the trimmed body when leaving the screen. It subtracts the number of tokens
		// still present from imageCount and refreshes the label, then walks the tokens and calls
		// requestUserInfo with each matching bean's a() value.
		try {
			
			if (content.contains(imagePlaceholder)) {
				int count = countOccurrences(content, imagePlaceholder);
				uploading = false;
				imageCount = imageCount - count;
				remainText.setText(imageCount + "/9");
				int beginIndex = content.indexOf(imagePlaceholder);
				while (beginIndex != -1) {
					// The digit width of each id is chosen from imageIndex, the next unused index,
					// not from the token itself. With imageIndex 3, the token placeholder+"1"
					// reads 1 digit, so imageId is 1. The search then resumes 2, 3 or 4 characters
					// further on.
					if (imageIndex >= 0 && imageIndex <= 9) {
						imageId = Integer.valueOf(content.substring(beginIndex, beginIndex + imagePlaceholder.length() + 1)
								.substring(imagePlaceholder.length(), imagePlaceholder.length() + 1));
						requestUserInfo(this, ((PostImageBean) imageBeans
								.get(Integer.valueOf(imageId))).a());
						beginIndex = content.indexOf(imagePlaceholder, beginIndex + 2);
					} else if (imageIndex > 9 && imageIndex < 100) {
						imageId = Integer.valueOf(content.substring(beginIndex, beginIndex + imagePlaceholder.length() + 2)
								.substring(imagePlaceholder.length(), imagePlaceholder.length() + 2));
						requestUserInfo(this, ((PostImageBean) imageBeans
								.get(Integer.valueOf(imageId))).a());
						beginIndex = content.indexOf(imagePlaceholder, beginIndex + 3);

					} else if (imageIndex >= 100 && imageIndex <= 999) {
						imageId = Integer.valueOf(content.substring(beginIndex, beginIndex + imagePlaceholder.length() + 3)
								.substring(imagePlaceholder.length(), imagePlaceholder.length() + 3));
						requestUserInfo(this, ((PostImageBean) imageBeans
								.get(Integer.valueOf(imageId))).a());

						beginIndex = content.indexOf(imagePlaceholder, beginIndex + 4);
					}
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 删除光标前最后插入的图片占位符
	 */
	public void deleteImageBeforeCursor(EditText contentEdit, int cursorPosition) {
		// Only text before cursorPosition is searched, and only the last token in it is
		// considered; nothing happens when cursorPosition is 0 or below.
		try {
			if (cursorPosition > 0) {
				String content = contentEdit.getText().toString();
				if (!TextUtils.isEmpty(content)) {
					content = content.substring(0, cursorPosition);
					int beginIndex = 0;
					if (content.lastIndexOf("￼") != -1) {
						beginIndex = content.lastIndexOf("￼");
						int lastIndexOfBackground = beginIndex;
						// Distance from that token to the caret. Only 2, 3 or 4 characters are
						// deleted, matching a token with 1 to 3 digits. For example, a token at 10
						// with the caret at 12 deletes 10..12 and moves the caret to 10. Any other
						// distance deletes nothing.
						int delCount = content.length() - lastIndexOfBackground;
						if (delCount == 2) {
							contentEdit.getEditableText().delete(lastIndexOfBackground, lastIndexOfBackground + 2);
							this.contentEdit.setSelection(cursorPosition - 2);
						} else if (delCount == 3) {
							contentEdit.getEditableText().delete(lastIndexOfBackground, lastIndexOfBackground + 3);
							this.contentEdit.setSelection(cursorPosition - 3);
						} else if (delCount == 4) {
							contentEdit.getEditableText().delete(lastIndexOfBackground, lastIndexOfBackground + 4);
							this.contentEdit.setSelection(cursorPosition - 4);
						}
					}
				}
			}

		} catch (Exception e) {
			Log.d("test", "删除图片失败");
		}
	}

	/**
	 * 富文本替换图片
	 * 
	 * @param content
	 *            编辑框内容
	 * @return 返回替换URl图片后的content
	 * 
	 */
	public String replaceImagesWithHtml(String content) {
		String replaceHtml = content;
		try {
			// Spaces and newlines are converted before the tokens are replaced, so the newline
			// inside the inserted img markup stays as it is.
			replaceHtml = content.replaceAll(" ", "&nbsp;");
			replaceHtml = replaceHtml.replaceAll("\n", "<br>");
			int beginLen = 0;
			String replaceImageElement = "";
			int imageBeginIndex;
			int replaceImageIndex = 0;
			// replaceImageIndex stays 0, so every pass finds the first token left. Replacing every
			// copy of that token removes it, and the loop ends when no token is found.
			for (int i = 0; i < replaceHtml.length(); i++) {
				beginLen = replaceHtml.indexOf(imagePlaceholder, replaceImageIndex);
				// 没有更多图片
				if (beginLen < 0) {
					break;
				}
				// The id width again follows imageIndex. With imageIndex 2, a token with id 1
				// takes its size from imageSizes key 1 and its src from imageBeans key 1. Outside
				// the listed ranges the id is taken as 0.
				if (imageIndex > 0 && imageIndex <= 9) {
					imageBeginIndex = Integer.valueOf(replaceHtml.substring(beginLen + imagePlaceholder.length(),
							beginLen + imagePlaceholder.length() + 1));
				} else if (imageIndex > 9 && imageIndex < 99) {
					imageBeginIndex = Integer.valueOf(replaceHtml.substring(beginLen + imagePlaceholder.length(),
							beginLen + imagePlaceholder.length() + 2));
				} else if (imageIndex > 99 && imageIndex < 999) {
					imageBeginIndex = Integer.valueOf(replaceHtml.substring(beginLen + imagePlaceholder.length(),
							beginLen + imagePlaceholder.length() + 3));
				} else {
					imageBeginIndex = 0;
				}
				// 替换后响应的宽度和高度
				int width = ((int[]) imageSizes.get(imageBeginIndex))[0];
				int height = ((int[]) imageSizes.get(imageBeginIndex))[1];

				// 动态设置每个图片的id对应的文本
				replaceImageElement = "<p align=\"center\">\n<img alt=\"\" src=\"" + ((PostImageBean) imageBeans.get(imageBeginIndex)).b()
						+ "\"  width=\"" + width + "\" height=\"" + height + "\"/>\n</p>";
				replaceHtml = replaceHtml.replace(imagePlaceholder + imageBeginIndex, replaceImageElement);
			}
		} catch (Exception e) {
			// On an exception, such as a missing map entry, the text replaced so far is returned.
			Log.e("test", "com.zenvito.zy.function.forum.test.Activity_IssuePost：replaceImageObject()");
			e.printStackTrace();
		}
		return replaceHtml;
	}

	/**
	 * 处理拍照、本地相册选图和设置昵称的返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on the result code. Result 2 from nickname registration unticks the box.
		// RESULT_OK is then split by request code: 0 for camera, 1 for gallery, 2 for nickname.
		switch (resultCode) {
		case 2:
			nickCheckBox.setChecked(false);
			break;
		case RESULT_OK:
			if (requestCode == 0) {
				// The camera wrote its photo to Constant.serverUrl through EXTRA_OUTPUT in
				// onClick, so the same path is read back here.
				String path = Constant.serverUrl;
				if (path.endsWith(".jpg") || path.endsWith(".png") || path.endsWith(".jpeg") || path.endsWith(".JPG")
						|| path.endsWith(".JPEG")) {
					int size = CompressImage.a(path);
					/** 逐步缩小图片，直到宽度小于可用宽度 **/
					int width = 480;
					int tranWidth = Utils.a(Activity_IssuePost.this, 25.0F);

					// Decodes at width 480, then 384, 307, 245 and so on (each time ×0.8,
					// truncated), repeating while the bitmap is at least as wide as screenWidth
					// minus tranWidth.
					do {
						bitmap = CompressImage.a(path, width, 720.0F);
						width = (int) (width * 0.8);
					} while (screenWidth - tranWidth <= bitmap.getWidth());
					bitmap = CompressImage.a(size, bitmap);
					File file = new File(path);
					// The shrunk bitmap is written over the picked file as JPEG, so the upload
					// sends the shrunk picture.
					if (file.exists()) {
						// 覆盖保存压缩后的图片
						FileOutputStream fileOutputStream;
						try {
							fileOutputStream = new FileOutputStream(file);
							if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
								fileOutputStream.flush();
								fileOutputStream.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else {
						// 创建一个对应路径的文件对象
						try {
							file.createNewFile();
							FileOutputStream fileOutputStream = new FileOutputStream(file);
							if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
								fileOutputStream.flush();
								fileOutputStream.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// Uses the current imageIndex. The index only advances on upload success, so
					// after a failed upload the next picture reuses the same id.
					insertImageSpan(Activity_IssuePost.this, contentEdit, bitmap, imageIndex);
					// 记录插入图片后的光标位置
					cursorPosition = contentEdit.getSelectionStart();
					int[] scaleSize = TestUtils.scaleDimensions(bitmap.getWidth(), bitmap.getHeight());
					imageSizes.put(imageIndex, scaleSize);

					/** 上传期间禁止编辑正文 **/
					contentEdit.setFocusable(false);
					contentEdit.setFocusableInTouchMode(false);
					// Counted before the upload starts; the worker lowers it again on failure.
					// onClick compares the "n/9" label to block a tenth picture.
					imageCount = imageCount + 1;
					remainText.setText(imageCount + "/9");
					uploadImage(path);
				} else {
					showInvalidImageDialog();
				}
			} else if (requestCode == 1) {
				// The file path is read from the MediaStore DATA column. A null cursor shows the
				// invalid-picture dialog. If no path is found, Utils.a is tried, and a null result
				// becomes "", which then fails the extension check.
				Uri uri = data.getData();
				String path = null;
				try {
					ContentResolver resolver = getContentResolver();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = resolver.query(uri, filePathColumn, null, null, null);
					if (cursor != null) {
						int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						if (cursor.moveToFirst()) {
							path = cursor.getString(columnIndex);
						}
						cursor.close();
					} else {
						showInvalidImageDialog();
						break;
					}
					if (path == null) {
						path = Utils.a(Activity_IssuePost.this, uri);
					}
					if (path == null) {
						path = "";
					}
					if (path.endsWith(".jpg") || path.endsWith(".png") || path.endsWith(".PNG")
							|| path.endsWith(".jpeg") || path.endsWith(".JPG") || path.endsWith(".JPEG")) {
						imagePath = path;
					} else {
						showInvalidImageDialog();
						break;
					}
					/** 逐步缩小图片，直到宽度小于可用宽度 **/
					int width = 480;

					int tranWidth = Utils.a(Activity_IssuePost.this, 25.0F);
					do {
						bitmap = CompressImage.a(imagePath, width, 720.0F);
						width = (int) (width * 0.8);
					} while (screenWidth - tranWidth <= bitmap.getWidth());

					int degree = CompressImage.a(imagePath);
					bitmap = CompressImage.a(degree, bitmap);
					File file = new File(imagePath);
					if (file.exists()) {
						// 覆盖保存压缩后的图片
						FileOutputStream fileOutputStream;
						try {
							fileOutputStream = new FileOutputStream(file);
							if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
								fileOutputStream.flush();
								fileOutputStream.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else {
						// 创建一个对应路径的文件对象
						try {
							file.createNewFile();
							FileOutputStream fileOutputStream = new FileOutputStream(file);
							if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
								fileOutputStream.flush();
								fileOutputStream.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					insertImageSpan(Activity_IssuePost.this, contentEdit, bitmap, imageIndex);
					// 记录插入图片后的光标位置
					cursorPosition = contentEdit.getSelectionStart();
					int[] scaleSize = TestUtils.scaleDimensions(bitmap.getWidth(), bitmap.getHeight());
					imageSizes.put(imageIndex, scaleSize);
					/** 上传期间禁止编辑正文 **/
					contentEdit.setFocusable(false);
					contentEdit.setFocusableInTouchMode(false);
					imageCount = imageCount + 1;
					remainText.setText(imageCount + "/9");
					uploadImage(imagePath);
				} catch (Exception e) {

					e.printStackTrace();
				}

			} else if (2 == requestCode && data != null) {
				nickCheckBox.setChecked(true);
				app.a(data.getStringExtra("nickName"));
				nicknameText.setVisibility(View.VISIBLE);
				nicknameText.setText(data.getStringExtra("nickName"));
				if (nicknameDialog != null && nicknameDialog.isShowing()) {
					nicknameDialog.dismiss();
				}
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Runs before the screen closes so imageCount and the label reflect the tokens left in the
		// body.
		removeDeletedImages(contentEdit.getText().toString().trim());
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_issue_text_cancel:
			// Cancel behaves exactly like the back key.
			onBackPressed();
			break;
		case R.id.activity_issue_image_choose_image:
			Utils.a(Activity_IssuePost.this);
			if (ConnectionUtil.isNetworkAvailable(Activity_IssuePost.this)) {
				// The limit is enforced through the label text, which reads "9/9" once imageCount
				// reaches 9.
				if (remainText.getText().equals("9/9")) {
					Toast.makeText(Activity_IssuePost.this, "您最多只能选择9张图片！", Toast.LENGTH_LONG).show();
					break;
				}
				new AlertDialog.Builder(Activity_IssuePost.this).setTitle("请选择")
						.setSingleChoiceItems(new String[] { "拍照", "本地相册" }, 0, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								Intent intent = new Intent();
								switch (which) {
								case 0:
									// 拍照，照片保存到 Constant.serverUrl
									intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
									intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Constant.serverUrl)));
									startActivityForResult(intent, 0);
									break;
								case 1:
									intent.setType("image/*"); // 设置文件类型
									intent.setAction(Intent.ACTION_GET_CONTENT);
									startActivityForResult(intent, 1);
									break;
								}

							}
						}).setNegativeButton("取消", null).create().show();
			} else {
				Toast.makeText(Activity_IssuePost.this, "您的网络未连接，请检查网络设置！", Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.activity_issue_text_issue:
			Utils.a(Activity_IssuePost.this);
			// Publishing waits for any upload in progress. The trimmed title must not be empty or
			// exceed 60 characters, and an empty body is rejected only when no pictures were
			// counted.
			if (uploading) {
				Toast.makeText(Activity_IssuePost.this, "正在上传图片，请稍后发布...", Toast.LENGTH_SHORT).show();
			} else {
				if (titleEdit.getText().toString().trim().length() > 60) {
					Toast.makeText(Activity_IssuePost.this, "标题字数不能超过60字！", Toast.LENGTH_SHORT).show();
				} else {
					if (titleEdit.getText().toString().trim().equals("")
							|| (imageCount <= 0 && contentEdit.getText().toString().trim().equals(""))) {
						Toast.makeText(Activity_IssuePost.this, "帖子标题或者内容不能为空！", Toast.LENGTH_SHORT).show();
					} else {
						submitPost();
					}
				}
			}
			break;
		}
	}

	/*--------------------------------------------图文混排初始化--------------------------------------------*/

}
