/*
 * Builds the screen for composing a circle share from typed text, photos held in the static lists
 * of Bimp, an optional location and a list of friends to remind. Draft state outlives the activity
 * through MyApplication (text, location, reminded friends), so the text is saved before leaving
 * for another screen and restored in initViews. Photos arrive from the camera or the album screen,
 * and GridAdapter.refresh later decodes each new path on a background thread and hands the bitmap
 * to a main-thread Handler. Sending posts the text first and reads a shareId from the reply. It
 * then uploads each saved image, notifies each reminded friend and clears all draft state before
 * returning to ShareFriendActivity.
 */
package com.zenvito.testpic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvito.Http.Conn;
import com.zenvito.Http.HttpUtil;
import com.zenvito.friendscircle.Friendcircle_tixingduixing_list_Activity;
import com.zenvito.friendscircle.SearchInCityActivity;
import com.zenvito.friendscircle.ShareFriendActivity;
import com.zenvito.friendscircle.ShareFriend_XML;
import com.zenvito.goutong.Bean.GT_FriendList_Bean;
import com.zenvito.userinfomanager.ActionUtil;
import com.zhuanyeban.yaya.R;

import csy.asyncdownpicdemo.RemoteImageView1;
import it.sephiroth.demo.slider.widget.MyApplication;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布圈子分享的界面
 */
public class PublishedActivity extends Activity {
	// 自定义控件
	private GridView noScrollgridview;
	private GridView noScrollgridview1;
	/**
	 * Feeds noScrollgridview. Its Handler calls notifyDataSetChanged on this field, so the field
	 * must be assigned before refresh starts the decoding thread, as initViews does.
	 */
	private GridAdapter adapter;
	private GridAdapter1 adapter1;
	private ArrayList friendList;
	private TextView activity_selectimg_send;
	private TextView btn_quxiao;
	private TextView textView1;
	private TextView textView2;
	private TextView TextView01;
	private ImageView imageView1;
	private ImageView ImageView01;
	private ProgressBar progressBar;
	private TextView shanc;
	/**
	 * Read from the "info" preferences in initViews and spliced into the server URLs as the
	 * jsessionid path parameter. It is empty when no session was stored.
	 */
	String sessionId;
	// 要提醒的好友列表
	ArrayList<GT_FriendList_Bean> atFriends=new ArrayList<GT_FriendList_Bean>();
	/**
	 * Created on demand when the add-photo cell is tapped.
	 */
	public String formatsDir = Environment.getExternalStorageDirectory()+ "/formats/";
	LinearLayout ll_popup;
	// 位置信息
	String address="";
	/**
	 * Label sent back to the location search. The clear button and an empty result reset it to its
	 * default text.
	 */
	String adress1="不显示位置";
	/**
	 * Detailed address from the last search, cleared together with the location.
	 */
	String adress2="";
	/**
	 * Set by openCamera before the camera starts and read in onActivityResult for request code 0.
	 * The camera writes its file at this path.
	 */
	private String photoPath = "";
	EditText edit;
	
	/**
	 * Returns null when the file is missing, decoding throws, or memory runs out. Callers get null
	 * instead of an exception.
	 */
	private Bitmap loadBitmap(String imgpath) {
		Bitmap bitmap = null;

		try {
			File file = new File(imgpath);
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(imgpath);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError error) {
			error.printStackTrace();
		}

		return bitmap;
	}

	// 把分享提醒给选中的好友
	private void hifenxiangduixing(String sid, int fid, String fname) {

		// Posts one reminder for share sid to friend fid. The reply is stripped of angle brackets
		// and then discarded.
		String url = null;

		try {
			url = "http://www.share-server.example:8999/share!shareAtFriends;jsessionid="
					+ sessionId + "?shareId=" + sid + "&frid=" + fid
					+ "&shareToUname=" + fname;

		} catch (Exception e) {
			e.printStackTrace();
		}

		HttpUtil.postUrlWithQuery(url).replace("<", "").replace(">", "").trim();

	}

	/**
	 * Confirming clears every piece of draft state: MyApplication's text, location and friends,
	 * the saved image directory, and Bimp's bitmaps, paths and loadedCount. It then opens
	 * ShareFriendActivity and finishes. loadedCount is reset with the lists so the loop in
	 * loadImage starts again from the first path. The cancel button only dismisses the dialog.
	 */
	void showDiscardDialog() {
		// 提醒是否丢弃当前的编辑
		new AlertDialog.Builder(this)
				.setTitle("我的圈子")
				.setMessage("放弃此次编辑？")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						MyApplication.getInstance().setShareText("");
						MyApplication.getInstance().setShareLocation("");

						MyApplication.getInstance().clearAtFriends();
						// 清空临时文件
						FileUtils.deleteSaveDir();
						// 清空内存中的数据
						Bimp.bitmaps.clear();
						Bimp.imagePaths.clear();
						Bimp.loadedCount = 0;
						Intent intent=new Intent(PublishedActivity.this,ShareFriendActivity.class);
						startActivity(intent);
						PublishedActivity.this.finish();

					}
				}).show();
	}
	//发送内容不能为空
	void showEmptyWarning(){
		// Shown only by the send button when there is neither text nor a selected image.
		new AlertDialog.Builder(this)
		.setMessage("还没有输入分享内容呦")
		.setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).show();
		     
	}
	
	//提醒
	void tixinghaoyou() {
		try {
			
			friendList = new ArrayList();
			// Requests the share list with maxShareId 0 and flag down and stores the parsed result
			// in friendList. Any failure is printed and ignored, so a send still finishes.
			String url = "http://www.share-server.example:8999/share!getShareList;jsessionid=" + sessionId + "?maxShareId=" + "0" + "&flag=" + "down";

			friendList = ShareFriend_XML.loadShares(PublishedActivity.this, url, true);
			
		}

		catch (Exception e) {
			
			e.printStackTrace();
		}

	}

	void quxiaojianpan(){  
		// Hides the keyboard shown for edit, so edit must already be bound, as initViews does
		// before any click can arrive.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
		imm.hideSoftInputFromWindow(edit.getWindowToken(),0);  
		}


	/*
	 * 初始化
	 */
	public void initViews() {
	
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		btn_quxiao=(TextView) findViewById(R.id.btn_quxiao);
		// The fields are crossed with the ids: textView2 holds R.id.textView1 and textView1 holds
		// R.id.textView2. The rest of the class uses the field names.
		textView2 = (TextView) findViewById(R.id.textView1);
		textView1 = (TextView) findViewById(R.id.textView2);
		/*
		 * 提示信息
		 */
		if(Bimp.imagePaths.size()>0){
		// The photo hint is hidden once any image path exists, for example when returning with
		// photos already picked.
		textView1.setVisibility(View.GONE);
		}
		TextView01 = (TextView) findViewById(R.id.TextView01);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		ImageView01 = (ImageView) findViewById(R.id.ImageView01);
		/*
		 * 清除位置按钮
		 */
		shanc=(TextView) findViewById(R.id.shanc);
		
		
		SharedPreferences pref = getSharedPreferences("info", MODE_PRIVATE);
		// An empty string is the default when no session id is stored.
		sessionId = pref.getString("sessId", "");
		edit = (EditText) findViewById(R.id.edit);
		btn_quxiao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDiscardDialog();
			}
		});

		/**
		 * 弹出的popupWindow的点击事件
		 */
		ll_popup = (LinearLayout) findViewById(R.id.ll_popup);

		// The camera/album panel stays hidden until the add cell is tapped. initPopup wires its
		// buttons.
		ll_popup.setVisibility(View.GONE);
		initPopup(); // 弹出相机相册popupWindow
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		// Starts decoding any paths that have no bitmap yet, such as paths kept in Bimp from an
		// earlier visit to this screen.
		adapter.refresh();
		noScrollgridview.setAdapter(adapter);
		noScrollgridview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						//隐藏键盘
						quxiaojianpan();
						// The cell at position Bimp.bitmaps.size() is the trailing add cell. With
						// 3 loaded bitmaps, positions 0–2 open PhotoActivity with that index as
						// "ID", and position 3 opens the panel.
						if (arg2 == Bimp.bitmaps.size()) {
							//pop
							ll_popup.setVisibility(View.VISIBLE);
							/*  确保图片缓存目录存在  */
							File file = new File(formatsDir);
							// A failure from mkdirs is swallowed, and the panel still shows.
							if (!file.exists()) {
								try {
									//按照指定的路径创建文件夹
									file.mkdirs();
								} catch (Exception e) {
								}
							}
						} else {
							Intent intent = new Intent(PublishedActivity.this,
									PhotoActivity.class);
							intent.putExtra("ID", arg2);
							startActivity(intent);
						}
					}
				});

		//@人的列表
		atFriends=MyApplication.getInstance().getAtFriends();
		// Clears the "remind" hint while friends are chosen. GridAdapter1's delete button restores
		// it when the list empties.
		if (atFriends.size()>0) {
			textView2.setText("");
		}
		noScrollgridview1 = (GridView) findViewById(R.id.gridView1);
		noScrollgridview1.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter1 = new GridAdapter1(this);
		// Reads atFriends directly, so it reflects removals made in its own delete buttons.
		noScrollgridview1.setAdapter(adapter1);
		
		//输入内容
		edit.setText(MyApplication.getInstance().getShareText());
		
		/*
		 * 提醒谁看
		 */
		//图标点击
		imageView1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The text is saved before this screen finishes, so the next instance restores it
				// through initViews.
				MyApplication.getInstance().setShareText(edit.getText().toString());
				Intent intent=new Intent(PublishedActivity.this,Friendcircle_tixingduixing_list_Activity.class);
				startActivity(intent);
				PublishedActivity.this.finish();
			}
		});
		
		//位置
		ImageView01
		.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Saves the text but does not finish. The search result comes back to this
				// instance in onActivityResult under request code 1, carrying the current labels
				// as a starting point.
				MyApplication.getInstance().setShareText(edit.getText().toString());
				Intent intent=new Intent(PublishedActivity.this,SearchInCityActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("addressSpecific", adress2);
				bundle.putString("address", adress1);
				intent.putExtra("data", bundle);
				startActivityForResult(intent, 1);
			}
		});
		/*
		 * 清除位置
		 */
		shanc.setVisibility(View.GONE);
		shanc.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Resets the label, the icon and both address fields, and clears the location
				// stored in MyApplication, so a send carries no location.
				TextView01.setText("所在位置");
				MyApplication.getInstance().setShareLocation("");
				shanc.setVisibility(View.GONE);
				ImageView01.setImageResource(R.drawable.friendcircle_weizhi_up);
				adress2="";
				adress1="不显示位置";
			}
		});
		progressBar.setVisibility(View.GONE);
		activity_selectimg_send = (TextView) findViewById(R.id.activity_selectimg_send);
		activity_selectimg_send.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				
				String result = "";
				String type ="";
			
				String shareid = "";
				// 获取输入的分享内容
				String content = edit.getText().toString();

				// Chooses the share type: no images and empty text shows the warning and stops;
				// text only gives text/plain; images only give images/jpeg; both give textures.
				if(Bimp.imagePaths.size() == 0&&content.equals("")){
					PublishedActivity.this.showEmptyWarning();
					return;
				}else if (Bimp.imagePaths.size() == 0) {
					// 只有文字
					type = "text/plain";
				} else if (content.equals("")) {
					// 只有图片
					type = "images/jpeg";
				} else {
					// 图片和文字都有
					type ="textures";
				}
		
				// 发送成功进入我的圈子
				String tt ="";
				try {
					//发送链接  
					tt = "http://www.share-server.example:8999/share!shareContent;jsessionid=" + sessionId
							 + "?shareLocation="+MyApplication.getInstance().p()+"&shareType="
							+ type
							+ "&shareUrl="+ ""
							+ "&shareUrlTitle="+""+"&shareToRemind="+""+"&visualRange=" + "public";
							
					// The reply is reduced to tag names and values. For example,
					// "<status>0</status>" becomes "status0/status".
					result = HttpUtil.postShareText(tt,content).replace("<", "").replace(">", "").trim();
					// Takes the text between "status" and "/status". In "status0/status" that is
					// index 6 up to 7, which is "0". If the tag is missing, substring throws and
					// the catch shows the failure toast.
					String status_1 = result.substring(result.indexOf("status")+ 6,result.indexOf("/status"));
					if(status_1.equals("0")){
					// Same extraction for shareId, skipping its 7 letters.
					shareid = result.substring(result.indexOf("shareId")
							+ 7, result.indexOf("/shareId"));
					List<String>list = new ArrayList<String>();
					for (int i = 0; i < Bimp.imagePaths.size(); i++) {
						// Rebuilds each saved copy's path from the same base name that loadImage
						// passed to FileUtils.saveBitmap. For example, "/x/IMG_1.jpg" gives
						// FileUtils.saveDir + "IMG_1.JPEG".
						String patha = FileUtils.saveDir
								+ Bimp.imagePaths.get(i).substring(
										Bimp.imagePaths.get(i).lastIndexOf("/") + 1,
										Bimp.imagePaths.get(i).lastIndexOf("."))
								+ ".JPEG";
						list.add(patha);
					}
					//上传图片
					for (int n = 0; n < list.size(); n++) {
						// Every image is uploaded under the name "1.JPEG". A failed upload shows a
						// toast inside uploading, but the loop continues.
						Bitmap bitmap = loadBitmap(list.get(n));
						uploading(Conn.encodeBitmapToBase64(bitmap),
								shareid, "1.JPEG");
					}
					// Reminders go out only after the share exists, since each one needs its
					// shareId.
					for (int n = 0; n < atFriends.size(); n++) {
						
						hifenxiangduixing(shareid, atFriends.get(n).getDocId(), atFriends.get(n).getNickname());
					}								
					tixinghaoyou();
					// 清空缓存图片

					MyApplication.getInstance().setShareText("");
					MyApplication.getInstance().setShareLocation("");
					
					MyApplication.getInstance().clearAtFriends();
					FileUtils.deleteSaveDir();
					Bimp.bitmaps.clear();
					Bimp.imagePaths.clear();
					Bimp.loadedCount = 0;
					Intent intent=new Intent(PublishedActivity.this,ShareFriendActivity.class);
					startActivity(intent);
					PublishedActivity.this.finish();
					
					}else{
						
						// On a status other than "0" the draft is kept, so the user can send
						// again.
						ActionUtil.showToast(PublishedActivity.this, "分享失败！");
					}
					
				} catch (Exception e) {

					e.printStackTrace();
					ActionUtil.showToast(PublishedActivity.this, "分享失败！");
				}
				

				
			}
		});

	}

	
	public void uploading(String str11, String sid, String pn) {
		// Posts the Base64 image text str11 to share sid under name pn. A failure shows a toast
		// and returns normally to the caller.
		String url = null;
		try {
			url = "http://www.share-server.example:8999/share!SaveShareImage?shareId="
					+ sid + "&imageName=" + pn + "&imageType=" + "JPEG";

			HttpUtil.postImageContent(url, str11);
		} catch (Exception e) {
			e.printStackTrace();
			
			ActionUtil.showToast(PublishedActivity.this, "上传图片失败！");
		}
	}

	/**
	 * 初始化弹出窗口
	 */
	public void initPopup() {
	    // 拍照
		Button btnTakePhoto = (Button) findViewById(R.id.item_popupwindows_camera);
		// 从相册选取
		Button btnPickPhoto = (Button) findViewById(R.id.item_popupwindows_Photo);
		// 取消
		Button btnCancel = (Button) findViewById(R.id.item_popupwindows_cancel);
		// Both source buttons hide the hint and the panel right away. New images reach the grid
		// only when loadImage runs again.
		btnTakePhoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openCamera();
				textView1.setVisibility(View.GONE);
				ll_popup.setVisibility(View.GONE);
			}
		});
		btnPickPhoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PublishedActivity.this,TestPicActivity.class));
				textView1.setVisibility(View.GONE);
				ll_popup.setVisibility(View.GONE);
			}
		});
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ll_popup.setVisibility(View.GONE);
			}
		});
	}
	//打开相机
	public void openCamera() {
		// The file name is the current time in milliseconds under "myimage" on external storage.
		// The camera writes the photo there, and the path waits in photoPath for request code 0.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		photoPath = Environment.getExternalStorageDirectory() + "/myimage/"
				+ String.valueOf(System.currentTimeMillis()) + ".jpg";
		File file = new File(photoPath);

		Uri u = Uri.fromFile(file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Results other than RESULT_OK are ignored, so a cancelled camera adds no path and a
		// cancelled search keeps the current location.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			case 0: {
				// Appends the camera file only while fewer than 9 paths exist. Decoding happens
				// later in loadImage.
				if (Bimp.imagePaths.size() < 9 && resultCode == RESULT_OK) {
					Bimp.imagePaths.add(photoPath);					
				}
				break;
			}
			case 1:{
				// The search returns its Bundle under "data". A non-empty address marks the
				// location as set, while an empty one restores the "no location" state.
				Bundle bundle=data.getBundleExtra("data");
				adress2=bundle.getString("addressSpecific","");
				address = bundle.getString("address","");
				adress1=address;
				MyApplication.getInstance().setShareLocation(address);
				
				if(address!=null&&!address.equals("")){
					ImageView01.setImageResource(R.drawable.friendcircle_weizhi_down);		
					TextView01.setText(address);
					shanc.setVisibility(View.VISIBLE);
				}else{
					adress1="不显示位置";
					ImageView01.setImageResource(R.drawable.friendcircle_weizhi_up);		
					TextView01.setText("所在位置");
					shanc.setVisibility(View.GONE);
				}
				break;
			}
					
			}
			
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registers this activity with MyApplication before the views are built.
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_selectimg);
		MyApplication.getInstance().addActivity(this);
		initViews();
	}


	/**
	 * Grid of Bimp.bitmaps followed by one add-photo cell. Bimp is static state that loadImage
	 * fills and that send or discard empties.
	 */
	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater; // 视图容器
		private int selectedPosition = -1;
		
		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void refresh() {
			loadImage();
		}

		@Override
		public int getCount() {
			// One extra cell for adding. With 0 bitmaps, only the add cell shows.
			return (Bimp.bitmaps.size() + 1);
		}

		public class ViewHolder {

			public ImageView image;
			
		}
		
		
		@Override
		public Object getItem(int arg0) {

			return null;
		}

		@Override
		public long getItemId(int arg0) {

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder = null;
			if (convertView == null) {
					
				convertView = inflater.inflate(R.layout.item_published_grida, parent,false);
				holder = new ViewHolder();
				
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
								
			}else{
				
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Visibility is reset because a recycled view may have been hidden as the add cell.
			holder.image.setVisibility(View.VISIBLE);
			// 最后一格是添加图片的按钮
			if (position == Bimp.bitmaps.size()) {
				
				holder.image.setImageBitmap(BitmapFactory.decodeResource(PublishedActivity.this.getResources(),R.drawable.share_tianjiatp));
				
				// Once 9 bitmaps exist, the add cell is still counted but hidden, so no further
				// picks start from the grid.
				if (position == 9) {
					holder.image.setVisibility(View.GONE);
				}
			}else{
				holder.image.setImageBitmap(Bimp.bitmaps.get(position));
			}
			return convertView;
	
		}

		// 后台解码新选的图片并保存，每张完成后刷新列表
		public void loadImage(){
			// Under the Bimp class lock, the loop advances loadedCount until it equals
			// imagePaths.size(). A path that throws IOException is removed instead, so the size
			// shrinks to meet the count. Bitmaps are posted to handler, which was built with the
			// main thread's looper when initViews created this adapter, so Bimp.bitmaps grows on
			// the thread the grid reads it from.
			new Thread(new Runnable() {
				public void run() {
					synchronized (Bimp.class) {
					while (Bimp.loadedCount != Bimp.imagePaths.size()) {
						Bitmap bm = null;
						String path = Bimp.imagePaths.get(Bimp.loadedCount);
						try {
							bm = Bimp.decodeImage(path);
							// The base name drops the folder and extension, so "/x/IMG_1.jpg" is
							// saved as "IMG_1".
							String newStr = path.substring(
									path.lastIndexOf("/") + 1,
									path.lastIndexOf("."));
							FileUtils.saveBitmap(bm, "" + newStr);	
							Message message = new Message();
							message.what = 1;
							message.obj = bm;
							handler.sendMessage(message);
							Bimp.loadedCount++;
						} catch (IOException e) {
							e.printStackTrace();
							Bimp.imagePaths.remove(Bimp.loadedCount);
						}
					}
					}
					
					// A final message with no bitmap refreshes the grid even when nothing new was
					// decoded.
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
			}).start();
		}
		
		/**
		 * A message with a bitmap appends it in decoding order, so the bitmap index matches the
		 * path index used when sending.
		 */
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					if (msg.obj != null) {
						Bimp.bitmaps.add((Bitmap) msg.obj);
					}
					adapter.notifyDataSetChanged();					
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}
	
	/**
	 * Grid of reminded friends, each with a remote avatar and a delete button, plus a trailing add
	 * cell whose image depends on how many friends are already chosen.
	 */
	@SuppressLint("HandlerLeak")
	public class GridAdapter1 extends BaseAdapter {
		private LayoutInflater inflater;
		private int selectedPosition = -1;
		
		public GridAdapter1(Context context) {
		
			this.inflater = LayoutInflater.from(context);
		}

		/**
		 * An empty list shows nothing, not even the add cell. Up to 9 friends get one extra add
		 * cell (3 friends give 4 cells). Above 9 there is no add cell.
		 */
		public int getCount() { 
			if (atFriends.size()==0) {
				return 0;
			}
			if (atFriends.size()>9) {
				return atFriends.size();
			}
			return (atFriends.size() + 1);
		}

		
		public class ViewHolder {

			public RemoteImageView1 image;
			public Button button;
		}

		
		
		@Override
		public Object getItem(int arg0) {

			return null;
		}

		@Override
		public long getItemId(int arg0) {

			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
				
			
			ViewHolder holder = null;
			
				
			try{
				// A new view is inflated on every call, so convertView is never reused, and each
				// cell gets fresh listeners bound to its own position.
				convertView = inflater.inflate(
						R.layout.item_at_grida, parent,
						false);
				holder = new ViewHolder();
				holder.image = (RemoteImageView1) convertView
						.findViewById(R.id.remote_image_view);
				holder.button=(Button) convertView.findViewById(R.id.delete);
				convertView.setTag(holder);
			}catch(Exception e){
				e.printStackTrace();
			}

			try{
				// 最后一格是继续添加提醒对象的按钮
				if (position == atFriends.size()) {
					
					// The add cell has no delete button. Its image goes from add9 for one friend
					// down to add1 for nine.
					holder.button.setVisibility(View.GONE);
					if(atFriends.size()==1){
						holder.image.setImageBitmap(BitmapFactory
								.decodeResource(PublishedActivity.this.getResources(),R.drawable.add9));
					}else if(atFriends.size()==2){
						holder.image.setImageBitmap(BitmapFactory
								.decodeResource(PublishedActivity.this.getResources(),R.drawable.add8));
					}else if(atFriends.size()==3){
						holder.image.setImageBitmap(BitmapFactory
								.decodeResource(PublishedActivity.this.getResources(),R.drawable.add7));
					}else if(atFriends.size()==4){
						holder.image.setImageBitmap(BitmapFactory
								.decodeResource(PublishedActivity.this.getResources(),R.drawable.add6));
					}else if(atFriends.size()==5){
						holder.image.setImageBitmap(BitmapFactory
								.decodeResource(PublishedActivity.this.getResources(),R.drawable.add5));
					}else if(atFriends.size()==6){
						holder.image.setImageBitmap(BitmapFactory
								.decodeResource(PublishedActivity.this.getResources(),R.drawable.add4));
					}else if(atFriends.size()==7){
						holder.image.setImageBitmap(BitmapFactory
								.decodeResource(PublishedActivity.this.getResources(),R.drawable.add3));
					}else if(atFriends.size()==8){
						holder.image.setImageBitmap(BitmapFactory
								.decodeResource(PublishedActivity.this.getResources(),R.drawable.add2));
					}else if(atFriends.size()==9){
						holder.image.setImageBitmap(BitmapFactory
								.decodeResource(PublishedActivity.this.getResources(),R.drawable.add1));
					}

					holder.image.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Opens the friend picker and finishes this screen. The picker's
							// return builds a new instance that reads the updated list from
							// MyApplication.
							if (position == atFriends.size()) {
								Intent intent=new Intent(PublishedActivity.this,Friendcircle_tixingduixing_list_Activity.class);
								
								startActivity(intent);
								finish();
							}
						}
					});
					
				}else {
					holder.button.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Removes the friend at the position captured when this cell was
							// built, writes the list back to MyApplication and rebuilds the grid.
							// Removing the last friend restores the hint text.
							atFriends.remove(position);
							if (atFriends.size()==0) {
								textView2.setText("提醒谁看");
							}
							MyApplication.getInstance().setAtFriends(atFriends);
							adapter1.notifyDataSetChanged();			
						}
					});
						
					
						//加载图片的地址
						String strUrl = "http://www.share-server.example:8999/Docinfo!getShowDocImage?did="
								+ atFriends.get(position).getDocId();
						//服务器加载并显示图片
						holder.image.setDefaultImage(R.drawable.friend_head_zhaopin);
						// Shows the default head image until the avatar, fetched by the friend's
						// docId, loads.
						holder.image.setImageUrl(strUrl);
					
						
				}
				
			}catch(Exception e){
				// 条目出错时保留已创建的视图
			}
	return convertView;
		}
	}

	// 返回本界面时加载新选的图片
	@Override
	protected void onRestart() {
		// Decodes paths added while the user was away, for example after picking from the album
		// screen.
		adapter.refresh();
		super.onRestart();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through the discard dialog and consumes the event, so the draft is
		// never dropped without confirmation.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			
			showDiscardDialog();
			
			return true;
			}
			return super.onKeyDown(keyCode, event);
		}
    
}
