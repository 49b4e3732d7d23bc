/*
 * Shows one drug's instruction sheet. onCreate reads the drug name and id from the "aqyy"
 * preferences, then fetchDrugInfo downloads the sheet, cuts each field out of the tag-delimited
 * reply and builds infoText, the full text shown and saved, and summaryText, the friend-circle
 * post. The nested listeners and runnables all read these activity fields: saving writes infoText
 * to a per-user folder, and the share dialog runs one of four runnables that send shareUrl or
 * summaryText. onResume reloads the favourites list from a serialized file and sets favState,
 * which the favourite button then toggles.
 */
package com.zenvito.yaya;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvito.Http.HttpUtil;
import com.zenvito.databean.DBHelper1;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.friendscircle.FriendCircle_newssave_Activity;
import com.zenvito.friendscircle.ShareFriend_XML;
import com.zenvito.utils.FileUtils;
import com.zenvito.utils.ZenvitoDialogShow;
import com.zenvito.ywfl.FileOperation;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的说明书查看
 */
public class Wodeshuomingshu_ckActivity extends Activity {
	/**
	 * Value of the "aqyy_name" preference; used as the page heading, the share title and the saved
	 * file's name.
	 */
	String drugName;
	/**
	 * Value of the "aqyy_mid" preference; compared with the text after "@" in each favourite's
	 * "name" entry.
	 */
	String drugId;
	/**
	 * Raw list of HashMaps, each with a "name" key; replaced by loadFavorites whenever the file is
	 * read successfully.
	 */
	protected ArrayList favorites;
	String summaryText;
	/**
	 * Stays null until fetchDrugInfo parses a reply; the save listener writes this text to disk.
	 */
	String infoText;
	/**
	 * 1 when the current drug is in favorites, 0 otherwise; set by onResume and flipped by the
	 * favourite listener.
	 */
	int favState = 0;
	/**
	 * Written only by countFiles and read by the save listener's plan limits.
	 */
	int fileCount = 0;
	/**
	 * Taken from the showurl field of the reply; used as the page link in every Weibo and WeChat
	 * share.
	 */
	String shareUrl;
	Button favButton;
	IWXAPI wxApi;
	IWeiboShareAPI weiboApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A custom title must be requested before setContentView, and its layout can only be set
		// with setFeatureInt after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.h1224_sms);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.title3);
		TextView tv=(TextView)findViewById(R.id.Titletext);
		tv.setText("安全用药");
		//将本Activity交给MyApplication管理
		MyApplication.getInstance().addActivity(this);
		SharedPreferences sp=getSharedPreferences("aqyy", Activity.MODE_PRIVATE);
		drugName = sp.getString("aqyy_name","");
		drugId = sp.getString("aqyy_mid","");
		TextView txView=(TextView)findViewById(R.id.textView2);
		txView.setText(drugName);
		//创建显示药品信息的内容视图
		fetchDrugInfo();
		//返回按钮事件
		Button btnback=(Button)findViewById(R.id.imageButton_back);
		btnback.setOnClickListener(new BackClickListener(this));
		//保存说明书按钮事件
		Button btnEmail = (Button) findViewById(R.id.button2);
		// The save listener reads infoText and fileCount from this activity when it is clicked.
		btnEmail.setOnClickListener(new Wodeshuomingshu_ckActivity$6(this));
		//收藏按钮事件
		favButton = (Button) findViewById(R.id.button1);
		// Starts empty so onResume can iterate it even when loadFavorites fails to read the file.
		favorites = new ArrayList();
		favButton.setOnClickListener(new FavoriteClickListener(this));
		//初始化微信API
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
		wxApi.registerApp("YOUR_WEIXIN_APP_ID");
		//初始化微博API
		weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		weiboApi.registerApp();
	}
	/**
	 * 创建显示药品信息的内容视图
	 */
	public void fetchDrugInfo() {
		// The mid is appended straight after "?", e.g. mid 123 gives ...FindMedSms?123; it is read
		// from preferences again rather than from drugId.
		String url = "http://medinfo.example:8999/UseMed!FindMedSms?"+getSharedPreferences("aqyy", Activity.MODE_PRIVATE).getString("aqyy_mid","");
		try {
			String result = HttpUtil.fetchWithTimeout(url);
			// Stripping the angle brackets turns <MXz>abc</MXz> into MXzabc/MXz, so each field
			// below is the text from the end of its tag name up to "/tag".
			result=result.replace("<", "");
			result=result.replace(">", "");
			result=result.trim();
			// The offset added is the tag's length ("MElement" has 8 letters). If a tag is absent,
			// indexOf gives -1, substring throws, and the whole sheet drops to the catch at the
			// end, which reports a network fault.
			String MElement = result.substring(result.indexOf("MElement")+8, result.indexOf("/MElement"));
			shareUrl = result.substring(result.indexOf("showurl")+7, result.indexOf("/showurl"));
			// The service sends "0" for an empty field; it is shown as 尚不明确 so each section still
			// has a body.
			if(MElement.equals("0")){
				MElement="尚不明确";
			}

			String MXz = result.substring(result.indexOf("MXz")+3, result.indexOf("/MXz"));
			if(MXz.equals("0")){
				MXz="尚不明确";
			}

			String MSyz = result.substring(result.indexOf("MSyz")+4, result.indexOf("/MSyz"));
			if(MSyz.equals("0")){
				MSyz="尚不明确";
			}

			String MSpecification = result.substring(result.indexOf("MSpecification")+14, result.indexOf("/MSpecification"));
			if(MSpecification.equals("0")){
				MSpecification="尚不明确";
			}

			String MUsage = result.substring(result.indexOf("MUsage")+6, result.indexOf("/MUsage"));
			if(MUsage.equals("0")){
				MUsage="尚不明确";
			}

			String MReaction = result.substring(result.indexOf("MReaction")+9, result.indexOf("/MReaction"));
			if(MReaction.equals("0")){
				MReaction="尚不明确";
			}

			String MJjz = result.substring(result.indexOf("MJjz")+4, result.indexOf("/MJjz"));
			if(MJjz.equals("0")){
				MJjz="尚不明确";
			}

			String MZyxx = result.substring(result.indexOf("MZyxx")+5, result.indexOf("/MZyxx"));
			if(MZyxx.equals("0")){
				MZyxx="尚不明确";
			}

			String MYfyy = result.substring(result.indexOf("MYfyy")+5, result.indexOf("/MYfyy"));
			if(MYfyy.equals("0")){
				MYfyy="尚不明确";
			}

			String MChildyy = result.substring(result.indexOf("MChildyy")+8, result.indexOf("/MChildyy"));
			if(MChildyy.equals("0")){
				MChildyy="尚不明确";
			}

			String MOlderyy = result.substring(result.indexOf("MOlderyy")+8, result.indexOf("/MOlderyy"));
			if(MOlderyy.equals("0")){
				MOlderyy="尚不明确";
			}

			String MInteraction = result.substring(result.indexOf("MInteraction")+12, result.indexOf("/MInteraction"));
			if(MInteraction.equals("0")){
				MInteraction="尚不明确";
			}

			String MYwgl = result.substring(result.indexOf("MYwgl")+5, result.indexOf("/MYwgl"));
			if(MYwgl.equals("0")){
				MYwgl="尚不明确";
			}

			String MYldl = result.substring(result.indexOf("MYldl")+5, result.indexOf("/MYldl"));
			if(MYldl.equals("0")){
				MYldl="尚不明确";
			}

			String MZc = result.substring(result.indexOf("MZc")+3, result.indexOf("/MZc"));
			if(MZc.equals("0")){
				MZc="尚不明确";
			}

			String MBz = result.substring(result.indexOf("MBz")+3, result.indexOf("/MBz"));
			if(MBz.equals("0")){
				MBz="尚不明确";
			}

			String MYxq = result.substring(result.indexOf("MYxq")+4, result.indexOf("/MYxq"));
			if(MYxq.equals("0")){
				MYxq="尚不明确";
			}

			String MZxbz = result.substring(result.indexOf("MZxbz")+5, result.indexOf("/MZxbz"));
			if(MZxbz.equals("0")){
				MZxbz="尚不明确";
			}

			String MPznum = result.substring(result.indexOf("MPznum")+6, result.indexOf("/MPznum"));
			if(MPznum.equals("0")){
				MPznum="尚不明确";
			}
			String MProducer = result.substring(result.indexOf("MProducer")+9, result.indexOf("/MProducer"));
			if(MProducer.equals("0")){
				MProducer="尚不明确";
			}
			String MName = result.substring(result.indexOf("MName")+5, result.indexOf("/MName"));
			if(MName.equals("0")){
				MName="尚不明确";
			}
			String MEname = result.substring(result.indexOf("MEname")+6, result.indexOf("/MEname"));
			if(MEname.equals("0")){
				MEname="尚不明确";
			}
			String MPname = result.substring(result.indexOf("MPname")+6, result.indexOf("/MPname"));
			// Unlike the other fields, an empty trade name becomes an empty line instead of 尚不明确.
			if(MPname.equals("0")){
				MPname="";
			}

			//药品信息每一部分的标题文字
			String productName = "【药品中文名】";
			String phname = "【药品商品名】";
			String engname = "【英文或拉丁名】";
			String yaochengfen = "【成份】";
			String yaoxingzhuangtai="【性状】";
			String shiyongzheng = "【适应症】";
			String yaoguige="【规格】";
			String yongfayongliang = "【用法用量】";
			String budingfanying = "【不良反应】";
			String jinji = "【禁忌】";
			String zhuyishixiang = "【注意事项】";
			String yunfunvzhanyongyao="【孕妇及哺乳期妇女用药】";
			String ertongyongyao = "【儿童用药】";
			String laorenyongyao = "【老人用药】";
			String yaowu="【药物相互作用】";
			String yaowuguoliang = "【药物过量】";
			String yaoliduli = "【药理毒理】";
			String yaodaidongli = "【药代动力学】";
			String canguan = "【贮藏】";
			String baozhuang = "【包装】";
			String youxiaoqi = "【有效期】";
			String zhixingbiaozhun = "【执行标准】";
			String pizhunwenhao = "【批准文号】";
			String shengchanqiye = "【生产企业】";
			//药品具体信息
			String ypzwm = MName;//药品中文名
			String ypspm=MPname;//药品商品名
			String ypywm =MEname;//药品英文或拉丁名
			String pcfzf = MElement;//成份
			String pyxzt=MXz;//性状 
			String pxyz=MSyz;//适应症
			String pgg=MSpecification;//规格 
			String pyfyl=MUsage;//用法用量 
			String pblyy=MReaction;//不良反应
			String pjj=MJjz;//禁忌
			String pzyxx=MZyxx;//注意事项
			String pyfb=MYfyy;//孕妇及哺乳期妇女用药
			String petyy=MChildyy;//儿童用药
			String plryy=MOlderyy;//老人用药
			String pywxyzy=MInteraction;//药物相互作用
			String pywgl=MYwgl;//药物过量
			String pylyl=MYldl;//药理毒理
			String pbc=MZc;//贮藏
			String pyxq=MYxq;//有效期
			String pzxbz=MZxbz;//执行标准
			String pzwh=MPznum;//批准文号
			String pzt=MProducer;//生产企业
			String pbz=MBz;//包装

			//拼接连接字符串
			infoText = productName+"\n"+ypzwm+"\n\n"+phname+"\n"+ypspm+"\n\n"+engname+"\n"+ypywm+"\n\n"+yaochengfen+"\n"+pcfzf+"\n\n"+yaoxingzhuangtai+"\n"+pyxzt+"\n\n"+shiyongzheng+"\n"+pxyz+"\n"+"\n"+yaoguige+"\n"+pgg+"\n\n"+yongfayongliang+"\n"+pyfyl+"\n\n"+
					budingfanying+"\n"+pblyy+"\n"+"\n"+jinji+"\n"+pjj+"\n\n"+zhuyishixiang+"\n"+pzyxx+"\n\n"+yunfunvzhanyongyao+"\n"+pyfb+"\n"+"\n"+ertongyongyao+"\n"+petyy+"\n\n"+laorenyongyao+"\n"+plryy+"\n\n"+yaowu+"\n"+pywxyzy+"\n"+"\n"+yaowuguoliang+"\n"+pywgl+"\n\n"+yaoliduli+"\n"+pylyl+"\n\n"+
					yaodaidongli+"\n"+"尚不明确"+"\n"+"\n"+canguan+"\n"+pbc+"\n\n"+baozhuang+"\n"+pbz+"\n\n"+youxiaoqi+"\n"+pyxq+"\n"+"\n"+zhixingbiaozhun+"\n"+pzxbz+"\n\n"+pizhunwenhao+"\n"+pzwh+"\n\n"+shengchanqiye+"\n"+pzt;
			//拼接发布到好友圈的字符串
			summaryText = "【用法用量】"+"\n"+pyfyl+"\n\n"+
					"【适应症】"+"\n"+pxyz+"\n"+
					"【禁忌】"+"\n"+pjj+"\n\n"+
					"【孕妇及哺乳期妇女用药】"+"\n"+pyfb+"\n\n"+
					"【儿童用药】"+"\n"+petyy+"\n\n"+
					"【老人用药】"+"\n"+plryy+"\n\n"+
					"【不良反应】"+"\n"+pblyy+"\n\n\n\n"+
					"【药物过量】"+"\n"+pywgl+"\n\n"+"【注意事项】"+"\n"+pzyxx+"\n\n\n"+
					"【贮藏】"+"\n"+pbc;

			//设置内容文字
			TextView tvContent = (TextView) findViewById(R.id.textView1);
			// The movement method lets the TextView scroll its own long text, and the scrollbar is
			// kept visible instead of fading.
			tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
			tvContent.setScrollbarFadingEnabled(false);
			tvContent.setText(infoText);
			//设置转发按钮事件
			Button shareButton = (Button) findViewById(R.id.button3);
			// This listener is set only after a successful parse, so after a failure the share
			// button does nothing.
			shareButton.setOnClickListener(new ShareClickListener(this));

		} catch (Exception e) {
			e.printStackTrace();
			ActionUtil.showMessage(this, "网络故障！");
		}

	}
	/**
	 * 统计指定目录下的文件数量
	 * @param path 目录路径
	 */
	public void countFiles(String path){
		// listFiles counts subfolders as well as files. It gives null when the path does not exist
		// or is not a folder, and fileCount is then left as it was.
		File file = new File(path);
		File[] files = file.listFiles();
		if(files!=null){
			int fileNum = files.length;
			fileCount = fileNum;
		}
	}
	/**
	 * 保存到相应文档
	 * @param content 保存内容
	 * @param path 保存路径
	 */
	public void downloadFile(String content, String path) {		
		// The target path comes from the caller, while the folder created below is always the
		// per-user yayasms folder; the two match only because the save listener builds the path
		// from the same parts.
		File file = new File(path);
		SharedPreferences prefs = getSharedPreferences("info",MODE_PRIVATE);
		String userId = prefs.getString("userId", "0");
		String dpath = Environment.getExternalStorageDirectory() + "/yayasms/" + userId + "/";
		File d = new File(dpath);
		if(!d.exists()){
			try {
				// mkdirs reports failure by returning false, so this catch seldom fires, and a
				// failed mkdirs only shows up as the createNewFile exception below.
				d.mkdirs();
			} catch (Exception e) {
			}
		}
		try {
			// If creating or writing the file throws, the stack trace is printed and no toast
			// appears, so "下载完成!" means the write returned normally.
			if (!file.exists()) file.createNewFile();
			ShareFriend_XML.writeToFile(content, path);
			Toast.makeText(this, "下载完成!", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 显示提示框
	 * @param text 显示文字
	 */
	public void showAlert(String text) {
		// The OK button's listener has an empty body; pressing it only closes the dialog.
		AlertDialog.Builder ab=new AlertDialog.Builder(this);
		ab.setIcon(R.drawable.xiang);
		ab.setTitle("提示");
		ab.setMessage(text);
		ab.setPositiveButton("确定", new AlertOkClickListener(this));
		ab.show();
	}
	/**
	 * 发布到朋友圈
	 */
	Runnable postToFriendCircle = new PostToFriendCircleRunnable(this);
	/**
	 * 分享到微博
	 */
	Runnable shareToWeibo = new ShareToWeiboRunnable(this);
	/**
	 * 分享到微信朋友圈
	 */
	Runnable shareToWeixinTimeline = new ShareToWeixinTimelineRunnable(this);
	/**
	 * 分享到微信好友对话
	 */
	Runnable shareToWeixinSession = new ShareToWeixinSessionRunnable(this);
	/**
	 * 封装微博对象
	 * @return 网页对象
	 */
	final WebpageObject buildWeiboObject() {
		// A new GUID is generated on each call, so every Weibo share carries a fresh identifier;
		// the link is shareUrl and the thumbnail comes from loadThumbnail.
		WebpageObject weiboObject = new WebpageObject();
		weiboObject.identify = Utility.generateGUID();
		weiboObject.title = drugName;
		weiboObject.description = "";
		weiboObject.setThumbImage(loadThumbnail());
		weiboObject.actionUrl = shareUrl;
		weiboObject.defaultText = "yaya药品信息";
		return weiboObject;
	}
	/**
	 * 加载缩略图
	 * @return 位图
	 */
	final Bitmap loadThumbnail() {
		// Decodes the bundled default_med image again on each call, so each share gets its own
		// bitmap.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.default_med);
		return bmp;
	}
	@SuppressWarnings("unchecked")
	private void loadFavorites(){
		try {
			SharedPreferences prefs = getSharedPreferences("info",MODE_PRIVATE);
			String userId = prefs.getString("userId", "0");
			String filePath = Environment.getExternalStorageDirectory() + "/" + userId + "/";
			String fileName = filePath + "Object.datashouchangjia";
			File f = new File(fileName);
			File fd = new File(filePath);
			if(!fd.exists()){
				fd.mkdir();
			}
			if(!f.exists()){
				f.createNewFile();
			}
			FileInputStream in = new FileInputStream(f);
			try {
			ObjectInputStream reader = new ObjectInputStream(in) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					String name = desc.getName();
					if (!name.equals(DBHelper1.class.getName())
							&& !name.equals(ArrayList.class.getName())
							&& !name.equals(HashMap.class.getName())
							&& !name.equals(String.class.getName())) {
						throw new InvalidClassException(name, "Unexpected class in favorites file");
					}
					return super.resolveClass(desc);
				}
			};
			// The file is expected to hold one DBHelper1 whose getList supplies the favourites
			// list.
			DBHelper1 lf = (DBHelper1)reader.readObject();
			favorites = lf.getList();
			reader.close();
			} finally {
				// Closing the raw stream in finally also covers the case where readObject throws
				// before reader.close is reached.
				in.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The file is re-read on each resume, and the button and favState are reset before the
		// scan, so only a match in the current list marks the drug as a favourite.
		loadFavorites();
		favButton.setBackgroundResource(R.drawable.h1228_shouc_up);
		favState = 0;
		for (int i = 0; i < favorites.size(); i++) {
			String tempString = (String) ((HashMap)favorites.get(i)).get("name");
			// Names look like 阿莫西林#药品说明书@123, so the text after the first "@" is 123. A name
			// without "@" gives indexOf -1, and the whole name is compared.
			if (tempString.substring(tempString.indexOf("@") + 1).equals(drugId)) {
				favButton.setBackgroundResource(R.drawable.h1228_shouc_down);
				favState = 1;
			}
		}
	}

	static class PostToFriendCircleRunnable implements Runnable {
		final Wodeshuomingshu_ckActivity activity;

		PostToFriendCircleRunnable(Wodeshuomingshu_ckActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			SharedPreferences sp=activity.getSharedPreferences("aqyy", Activity.MODE_PRIVATE);
			String drugName = sp.getString("aqyy_name","");
			// The post text and info are placed on the MyApplication singleton before the
			// friend-circle screen is started, so that screen can read them when it opens.
			MyApplication.getInstance().setPostContent(activity.summaryText);
			MyApplication.getInstance().setPostInfo(drugName,"","","sms");
			Intent intent = new Intent(activity,FriendCircle_newssave_Activity.class);
			activity.startActivity(intent);
		}
	}

	static class ShareToWeiboRunnable implements Runnable {
		final Wodeshuomingshu_ckActivity activity;

		ShareToWeiboRunnable(Wodeshuomingshu_ckActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Without the Weibo client installed, only a toast is shown and no request is built.
			if (activity.weiboApi.isWeiboAppInstalled()) {
				WeiboMessage weiboMessage = new WeiboMessage();
				weiboMessage.mediaObject = activity.buildWeiboObject();
				SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
				// The current time in milliseconds serves as the transaction id of the request.
				request.transaction = String.valueOf(System.currentTimeMillis());
				request.message = weiboMessage;
				activity.weiboApi.sendRequest(activity, request);
			} else {
				Toast.makeText(activity, "没有安装微博客户端", Toast.LENGTH_SHORT).show();
			}
		}
	}

	static class ShareToWeixinTimelineRunnable implements Runnable {
		final Wodeshuomingshu_ckActivity activity;

		ShareToWeixinTimelineRunnable(Wodeshuomingshu_ckActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			if (activity.wxApi.isWXAppInstalled()) {
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = activity.shareUrl;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = activity.drugName;
				msg.description = "";
				Bitmap thumb = activity.loadThumbnail();
				msg.thumbData = FileUtils.bitmapToPngBytes(thumb, true);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = msg;
				// Timeline is the only difference from the session runnable below.
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				activity.wxApi.sendReq(req);
			} else {
				Toast.makeText(activity, "没有安装微信客户端", Toast.LENGTH_SHORT).show();
			}
		}
	}

	static class ShareToWeixinSessionRunnable implements Runnable {
		final Wodeshuomingshu_ckActivity activity;

		ShareToWeixinSessionRunnable(Wodeshuomingshu_ckActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			if (activity.wxApi.isWXAppInstalled()) {
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = activity.shareUrl;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = activity.drugName;
				msg.description =  "";
				Bitmap thumb = activity.loadThumbnail();
				msg.thumbData = FileUtils.bitmapToPngBytes(thumb, true);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = msg;
				// Session scene sends the same webpage message to a WeChat chat instead of the
				// timeline.
				req.scene = SendMessageToWX.Req.WXSceneSession;
				activity.wxApi.sendReq(req);
			} else {
				Toast.makeText(activity, "没有安装微信客户端", Toast.LENGTH_SHORT).show();
			}
		}
	}

	static class BackClickListener implements View.OnClickListener {
		final Wodeshuomingshu_ckActivity activity;

		BackClickListener(Wodeshuomingshu_ckActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View arg0) {
			activity.finish();
		}
	}

	static class FavoriteClickListener implements View.OnClickListener {
		final Wodeshuomingshu_ckActivity activity;

		FavoriteClickListener(Wodeshuomingshu_ckActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View arg0) {
			if (activity.favState == 1) {
				activity.favButton.setBackgroundResource(R.drawable.h1228_shouc_up);
				// remove(i--) steps the index back so the element that slides into slot i is
				// checked too. Example: two entries ending in @5 with drugId 5 are both removed,
				// and each removal saves the list and shows a toast.
				for (int i = 0; i < activity.favorites.size(); i++) {
					String tempString = (String) ((HashMap) activity.favorites.get(i)).get("name");
					if (tempString.substring(tempString.indexOf("@") + 1).equals(activity.drugId)) {
						activity.favorites.remove(i--);
						SharedPreferences prefs = activity.getSharedPreferences("info",Activity.MODE_PRIVATE);
						String userId = prefs.getString("userId", "0");
						FileOperation.saveFavoritesIn(activity.favorites,userId);
						Toast.makeText(activity,"取消收藏", Toast.LENGTH_SHORT).show();
					}
				}
				activity.favState = 0;
			} else {
				activity.favButton.setBackgroundResource(R.drawable.h1228_shouc_down);
				HashMap map = new HashMap();
				map.clear();
				// The entry uses the same name#药品说明书@id format that onResume and the removal loop
				// parse. No duplicate check is done, because favState is 0 only when onResume
				// found no match.
				map.put("name", activity.drugName + "#药品说明书@" + activity.drugId);
				activity.favorites.add(map);
				SharedPreferences prefs = activity.getSharedPreferences("info",Activity.MODE_PRIVATE);
				String userId = prefs.getString("userId", "0");
				// The whole list is written back for the user on every add, so the file matches
				// the list in memory.
				FileOperation.saveFavoritesIn(activity.favorites,userId);
				Toast.makeText(activity,"收藏成功!", Toast.LENGTH_SHORT).show();
				activity.favState = 1;
			}
		}
	}

	static class ShareClickListener implements View.OnClickListener {
		final Wodeshuomingshu_ckActivity activity;

		ShareClickListener(Wodeshuomingshu_ckActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The four runnables are passed in this order: Weibo, WeChat timeline, WeChat session
			// and in-app friend circle.
			ZenvitoDialogShow.showShareDialog(activity,
					activity.shareToWeibo, activity.shareToWeixinTimeline, activity.shareToWeixinSession, activity.postToFriendCircle);
		}
	}

	static class AlertOkClickListener implements DialogInterface.OnClickListener {
		final Wodeshuomingshu_ckActivity activity;

		AlertOkClickListener(Wodeshuomingshu_ckActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface arg0, int arg1) {

		}
	}
}
