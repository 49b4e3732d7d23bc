/*
 * Runs the start-up screen: it prepares local storage folders, loads an optional advert page,
 * refreshes six locally cached catalogue tables from the server and, when the last stored login
 * status is "0", logs in again with saved credentials. onCreate starts background work, and
 * startSplash schedules a timer task that calls fetchVersions before login and checkUpdate. Worker
 * threads and timers report through the handler's messages (0 navigate, 1 and 5 show advert, 2
 * load advert URL, 3 hide splash). The volatile flags shared by those threads decide when message
 * 0 finally opens the next screen.
 */
package com.zenvito.yaya;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenvito.Http.Conn;
import com.zenvito.Http.HttpUtil;
import com.zenvito.databean.DBHelper1;
import com.zenvito.genximulu.GenXin_Jyz_XML;
import com.zenvito.genximulu.GenXin_Mulu_Bean;
import com.zenvito.genximulu.Genxin_Version_Bean;
import com.zenvito.genximulu.Genxin_Version_XML;
import com.zenvito.utils.FileUtils;
import com.zenvito.ywfl.FileOperation;
import com.umeng.analytics.MobclickAgent;
import com.zhuanyeban.yaya.R;
import com.zenvito.zy.function.login.LoginActivity;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class Kaiji extends Activity {

	/**
	 * Tagged-string maps built by saveMenu for the table just downloaded, each under key "ML";
	 * rebuilt on every save.
	 */
	protected ArrayList menuList = new ArrayList();	
	
	/**
	 * Cached rows for one table as read back by readMenuCache; checkUpdate only looks at the "ML"
	 * string of the first row.
	 */
	protected ArrayList menuCache = new ArrayList();

	/**
	 * GenXin_Mulu_Bean rows returned by the last fetchMenu call; saveMenu turns these into
	 * menuList.
	 */
	private ArrayList fetchedMenu = new ArrayList();
	/**
	 * Server version beans from fetchVersions; findVersion scans it by table name. Stays an empty
	 * list if the version request throws.
	 */
	ArrayList versionList;
	String rootDir = Environment.getExternalStorageDirectory() + "/yaya/";
	String genxinDir = rootDir + "genxin/";
	String myMesslistDir = rootDir + "MyMesslist/";
	String chattingDir = rootDir + "chatting/";
	String qunChattingDir = rootDir + "qunchatting/";
	String personalImgDir = rootDir + "img/geren/";
	String groupImgDir = rootDir + "img/qun/";
	String meetingImgDir = rootDir + "img/Meeting/";
	String publicMessageImgDir = rootDir + "img/TPublicMessage/";
	String lcgxDir = rootDir + "lcgx/";
	String lcfxDir = rootDir + "lcfx/";
	
	String publicMessageDir = rootDir + "TPublicMessage/";
	String meetingDir = rootDir + "Meeting/";
	String circleImgDir = rootDir + "/circle/img/";

	String myImageDir = Environment.getExternalStorageDirectory()
			+ "/myimage/" ;
	public String formatsDir =Environment.getExternalStorageDirectory()
			+ "/formats/";

	/**
	 * Launch marker read from the "kaiji" preferences before markLaunched overwrites it, so 3
	 * means an earlier launch already happened and -1 means a first run.
	 */
	int launchState = -1;

	/**
	 * Set only by a login whose status does not contain "-1"; message 0 then opens MainActivity
	 * instead of LoginActivity.
	 */
	boolean loggedIn = false;

	Timer splashTimer;
	ImageView splashImage;

	WebView adWebView;
	String adUrl = "http://app.example:8999/adv!getAppAdvert";
	/**
	 * Advert state written from the WebView client, the advert thread and timers, and read by
	 * handler cases 1 and 5; adShown stays true for the 2 s the advert is on screen, so the 3 s
	 * timeout cannot navigate during that time.
	 */
	volatile boolean adPageLoaded = false;
	volatile boolean adFailed = false;
	volatile boolean adShown = false;

	/**
	 * loginDone is set whether login succeeds, fails or throws, so the 3 s timeout task can always
	 * navigate; timeoutReached lets a late message 5 navigate at once.
	 */
	volatile boolean loginDone = false;
	volatile boolean timeoutReached = false;
	/**
	 * Guards message 0 so the several timers that may post it start the next screen only once.
	 */
	boolean navigated = false;

	/**
	 * 1 when no network was found in onCreate; startSplash then skips versions, login and updates
	 * and navigates straight away.
	 */
	int networkError = 0;

	String sessionId = "";
	/**
	 * Server status text from login; "-1" stands for not logged in and is kept when the request
	 * fails or returns a non-200 code.
	 */
	String loginStatus = "-1";
	
	/**
	 * 找到对应的版本，如有变化就重新下载目录xml
	 * @param xmlname 目录表名
	 */
	final void checkUpdate(String xmlname) {
			// Clearing and replacing the list makes sure a failed readMenuCache leaves it empty,
			// so the size check below triggers a download.
			menuCache.clear();
			menuCache = new ArrayList();
			readMenuCache(xmlname);
			if (menuCache == null) {
				// readMenuCache can leave null here only if the stored helper's getList returns
				// null.
				fetchMenu(xmlname);
			} else {
				if (menuCache.size() == 0) {
					fetchMenu(xmlname);
				} else {
					// Takes the version between the tags, e.g. "<cid>4</cid>...<vno>12</vno> "
					// yields "12" because the index of "<vno>" plus its 5 characters skips the
					// opening tag.
					String menulistCheck = (String) ((HashMap)menuCache.get(0)).get("ML");
					String need = menulistCheck.substring(menulistCheck
							.indexOf("<vno>") + 5, menulistCheck.indexOf("</vno>"));
					// findVersion returns a single space when no server version is known, so any
					// real cached version compares unequal and the table is downloaded again.
					if (!need.equals(findVersion(xmlname))) {
						fetchMenu(xmlname);
					}
				}
			}
		
	}
	
	/**
	 * Linear scan that keeps the last match, so if duplicate table names appear the later bean's
	 * version wins; the default of one space means no version was found.
	 */
	private String findVersion(String str){
		String findedversion =" ";
		if(versionList!=null&&versionList.size()>0){
		for(int i=0;i<versionList.size();i++){
			if(((Genxin_Version_Bean)versionList.get(i)).getVtable().equals(str)){
				findedversion = ((Genxin_Version_Bean)versionList.get(i)).getVno();
			}
		}
		return findedversion;
		}else{
			return findedversion;
		}
	}
	
	/**
	 * Binds the splash image and advert WebView, then asks the server for an advert on a worker
	 * thread. A reply with status "0" passes its content URL to handler case 2. An empty reply,
	 * any other status or an exception sets adFailed so message 5 does not wait for the advert.
	 */
	private void initViews()
	{
		splashImage = (ImageView)findViewById(R.id.kaiji_image);
		
		adWebView = (WebView)findViewById(R.id.kaiji_web_ad);
		WebSettings settings = adWebView.getSettings();
		// The advert page is loaded with JavaScript on; adPageLoaded turns true once the page
		// finishes, which is what cases 1 and 5 test before showing it.
		settings.setJavaScriptEnabled(true);
		adWebView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				adPageLoaded = true;
			}
		});
		
		new Thread(new Runnable(){

			@Override
			public void run() {
				try
				{
					String datas = HttpUtil.postUrlWithQuery(adUrl);
					if(datas == null || datas.trim().equals(""))
					{
						adFailed = true;
					}
					else
					{
						JSONObject root = new JSONObject(datas);
						String status = root.getString("status");
						if("0".equals(status))
						{
							String content = root.getString("content");
							Message msg = new Message();
							msg.what = 2;
							msg.obj = content;
							handler.sendMessage(msg);
						}
						else
						{
							adFailed = true;
						}
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
					adFailed = true;
					Log.d("test", "com.zenvito.yaya.kaiji: getADWebView");
				}
			}
			
		}).start();
	}

	/**
	 * 下载指定目录的更新并保存
	 * 
	 * @param vtable 目录表名
	 */
	private void fetchMenu(String vtable) {
		// The request sends the table name URL-encoded together with the server's current version
		// from findVersion. If parsing throws, saveMenu is skipped and the cache file is left as
		// it was.
		fetchedMenu = new ArrayList();
			try {
				fetchedMenu = (GenXin_Jyz_XML.parse(
						Kaiji.this,
						"http://app.example:8999/Verup!getVerupda?vtable="
								+ URLEncoder.encode(vtable, "UTF-8") + "&vno="
								+ findVersion(vtable)));
				saveMenu(vtable);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}


	/**
	 * Blocking login, run on the startup timer thread. It posts the saved username and password
	 * with role "doc" and parses the reply by text. When status succeeds, it stores the session
	 * fields in the "info" preferences and in the application object, then fetches the avatar on
	 * another thread.
	 */
	final void login()
	{
		String re = null;
		try
		{
			SharedPreferences settings = getSharedPreferences("login", Activity.MODE_PRIVATE);
			String name = settings.getString("username", "");
			String pwd = settings.getString("password", "");
			
			String role = "doc";
			
			LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
			params.add(new BasicNameValuePair("username", name));
			params.add(new BasicNameValuePair("password", pwd));
			params.add(new BasicNameValuePair("role", role));
			
			HttpResponse response = Conn.post("http://app.example:8999/UseMed!LoginMD5", params);
			if (response.getStatusLine().getStatusCode() == 200)
			{
				// Angle brackets are stripped, so "<status>0</status>" becomes "status0/status"
				// and the substrings below are taken between each tag name and its "/name"
				// counterpart.
				re = EntityUtils.toString(response.getEntity()).replace("<", "")
						.replace(">", "").trim();
			}
			
			if(re != null)
			{
				
				// In "status0/status" the first "status" is at 0, plus 6 is 6, and "/status" is at
				// 7, giving "0".
				loginStatus = re.substring(re.indexOf("status") + 6,
						re.indexOf("/status"));
	
				if(loginStatus != null && !loginStatus.contains("-1"))
				{
					String content = re.substring(re.indexOf("content") + 7, re.indexOf("/content"));
					sessionId = re.substring(re.indexOf("sessId") + 6, re.indexOf("/sessId"));
					final String userId = re.substring(re.indexOf("userId") + 6, re.indexOf("/userId"));
					String taocan = re.substring(re.indexOf("taocan") + 6,
							re.indexOf("/taocan"));
					String sign = re.substring(re.indexOf("sign") + 4,
							re.indexOf("/sign"));
					
					settings = getSharedPreferences("info", MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putString("status", loginStatus);
					editor.putString("sessId", sessionId);
					editor.putString("userId", userId);
					editor.putString("content", content);
	
					editor.putString("loginName", name);
					editor.putString("loginPwd", pwd);
					editor.putString("role", role);
					// "zt" repeats the status so that the next launch's startSplash can decide
					// whether to log in again; only "0" triggers it.
					editor.putString("zt", loginStatus);
					editor.putString("taocan", taocan);
					editor.putString("sign", sign);
					editor.commit();
					MyApplication.getInstance().setSessionId(sessionId);
					MyApplication.getInstance().updateUserIdList(sessionId,userId);//更新用户id列表
					MyApplication.getInstance().setDefaultUserId(userId);//更新默认用户id
					//更新数据
					MyApplication.getInstance().updateData((ArrayList) null);
					
					new Thread(new Runnable(){
	
						@Override
						public void run() {
							try
							{
							
								// Avatar download runs separately so login can mark loginDone
								// without waiting; a decoded image is written as avatar.jpg at
								// JPEG quality 100 in the user's picture folder, and a failed
								// decode writes nothing.
								String urlpath = "http://app.example:8999/Docinfo!getShowDocImage?did="+userId;
							    URL url = new URL(urlpath);
								HttpURLConnection conn = (HttpURLConnection) url.openConnection();
								try {
								conn.setConnectTimeout(10000);
					        	conn.setReadTimeout(10000);
								conn.connect();
					            Bitmap bitmap = BitmapFactory.decodeStream(conn.getInputStream()); 
					            if (bitmap != null) {  
					                File filePic = FileUtils.getOrCreateDir(FileUtils.getPicturePath(userId));//在sd中保存头像  
					        	        try{  
					        	            File foutputFile = new File(filePic, "avatar.jpg");  
					        	            FileOutputStream fos = new FileOutputStream(foutputFile);  
					        	            try {
					        	            	bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);  
					        	            	fos.flush(); 
					        	            } finally {
					        	            	fos.close(); 
					        	            }
					        	        }catch (Exception e) {  
					        	        	 e.printStackTrace();  
					        	        }  
					            }
								} finally {
									conn.disconnect();
								}
							}
							catch(Exception e)
							{
								e.printStackTrace();
							}
						}
						
					}).start();
					
					loggedIn = true;
				}
			}
				
			loginDone = true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			loginDone = true;
		}
	}

	/**
	 * Rebuilds menuList with one map per downloaded bean, encoding cid, pid, name and vno as a
	 * tagged string under "ML". checkUpdate later parses the vno part of this same format. Only a
	 * non-empty download is passed to FileOperation.saveUpdates, so an empty reply keeps the old
	 * cache.
	 */
	private void saveMenu(String vtable) {
		try {
			menuList = new ArrayList();
			menuList.clear();
			if (fetchedMenu.size() > 0) {
				for (int i = 0; i < fetchedMenu.size(); i++) {
					HashMap map = new HashMap();
					map.put(
							"ML",
							"<cid>"
									+ ((GenXin_Mulu_Bean) fetchedMenu.get(i))
											.getCid()
									+ "</cid>"
									+ "<pid>"
									+ ((GenXin_Mulu_Bean) fetchedMenu.get(i))
											.getPid()
									+ "</pid>"
									+ "<name>"
									+ ((GenXin_Mulu_Bean) fetchedMenu.get(i))
											.getName()
									+ "</name>" 
									+ "<vno>"
									+ ((GenXin_Mulu_Bean) fetchedMenu.get(i))
											.getVno()
									+ "</vno> ");
					menuList.add(map);
				}
				FileOperation.saveUpdates(menuList, vtable);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Runs the request on a new thread but joins it at once, so the caller blocks until
	 * versionList is replaced. Every checkUpdate call that follows sees the final list.
	 */
	final void fetchVersions(){
		versionList = new ArrayList();	
		try{
			Thread versionThread = new Thread() {
				public void run() {
					try {
						versionList = Genxin_Version_XML
								.fetchVersions("http://app.example:8999/Verup!getVersion");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			versionThread.start();
			versionThread.join();
		}catch(Exception e) {
					e.printStackTrace();
		}
	}

	/**
	 * Reads the serialized DBHelper1 from genxin/Object.<table> and takes its list into menuCache.
	 * A missing file or any read error is only logged, leaving menuCache as checkUpdate set it.
	 */
	private void readMenuCache(String vtable) {
		try {
			String path;
			path = Environment.getExternalStorageDirectory() + "/yaya/genxin/Object." + vtable;
			File file = new File(path);
			FileInputStream fileIn = new FileInputStream(file);
			try {
			// resolveClass is overridden so every class named in the stream must pass
			// isMenuCacheClass before it is loaded; any other class stops reading with
			// InvalidClassException.
			ObjectInputStream objectIn = new ObjectInputStream(fileIn) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc)
						throws IOException, ClassNotFoundException {
					Class<?> c = super.resolveClass(desc);
					if (!isMenuCacheClass(c)) {
						throw new InvalidClassException(desc.getName());
					}
					return c;
				}
			};
			DBHelper1 si = (DBHelper1) objectIn.readObject();
			menuCache = si.getList();
			objectIn.close();
			} finally {
				fileIn.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Array types are unwrapped to their element type first. Primitives pass, as do DBHelper1 and
	 * the types it extends or implements. Classes directly in java.lang pass, but none below it.
	 * For example, "java.lang.String" has no dot after index 10 and passes, while
	 * "java.lang.reflect.Proxy" has one at 17 and fails. Anything under java.util also passes.
	 */
	private static boolean isMenuCacheClass(Class<?> c) {
		while (c.isArray()) {
			c = c.getComponentType();
		}
		if (c.isPrimitive() || c.isAssignableFrom(DBHelper1.class)) {
			return true;
		}
		String name = c.getName();
		return name.startsWith("java.lang.") && name.indexOf('.', 10) < 0
				|| name.startsWith("java.util.");
	}
	

	/**
	 * Writes 3 under "content", the value onCreate tests as launchState to tell a repeat launch
	 * from the first one.
	 */
	@SuppressLint("WorldWriteableFiles")
	public void markLaunched() {
		SharedPreferences kaijiFlg = getSharedPreferences("kaiji", MODE_PRIVATE);
		SharedPreferences.Editor editor = kaijiFlg.edit();
		editor.putInt("content", 3);
		editor.commit();
	}
	
	
	/**
	 * When the stored status is "0", a 3 s timer allows navigation once login has finished and no
	 * advert is showing, and the work below starts with no delay. Otherwise the work waits 2800 ms
	 * and shows the advert through message 1 without logging in. Table updates run after the
	 * message is posted and in the background.
	 */
	public void startSplash()
	{
		int delay = 0;
		
		SharedPreferences prefr = getSharedPreferences("info", MODE_PRIVATE);
		final String zt = prefr.getString("zt", "");
		if(zt.equals("0"))
		{
			//3秒超时
			splashTimer = new Timer();
			splashTimer.schedule(new TimerTask(){

				@Override
				public void run() {
					timeoutReached = true;
					if(loginDone && !adShown)
					{
						handler.sendEmptyMessage(0);
					}
				}
				
			}, 3000);
		}
		else
		{
			delay = 2800;
		}
		
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					if (networkError == 0) {// 无网络跳过直接跳转到首页，从caches读取
						
						fetchVersions();
						if(zt.equals("0"))
						{
							login();
							handler.sendEmptyMessage(5);
						}
						else
						{
							handler.sendEmptyMessage(1);
						}
									// Each table is checked in turn on this timer thread; every
									// call may block on a network download.
									checkUpdate("检验值");
									checkUpdate("药师建议");
									
									checkUpdate("医师建议");
									checkUpdate("临床指南");
									checkUpdate("临床分享");
									checkUpdate("药品目录");
					} else {
						handler.sendEmptyMessage(0);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, delay);
	}

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		// Only logs disk and network access on this thread; nothing is stopped.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
        .detectDiskReads()
        .detectDiskWrites()
        .detectNetwork()   // or .detectAll() for all detectable problems
        .penaltyLog()
        .build());
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kaiji);
		MobclickAgent.onEvent(this, "AndroidAppLogin_id"); // 友盟
		MyApplication.getInstance().addActivity(this);
		
		// Reading the launch marker must happen before markLaunched, or launchState would always
		// be 3.
		SharedPreferences settings = getSharedPreferences("kaiji", Activity.MODE_PRIVATE);
		launchState = settings.getInt("content", -1);
		markLaunched();
		
		
		initViews();
		new Thread(new Runnable() {
			public void run() {
				File myimage = new File(myImageDir);
				if (!myimage.exists()) {
					try {
						myimage.mkdirs();
					} catch (Exception E) {
					}
				}
				
				File formats = new File(formatsDir);
				if (!formats.exists()) {
					try {
						formats.mkdirs();
					} catch (Exception E) {
					}
				}
				
				//临床 下 lcgx 指南
				File lcgx = new File(lcgxDir);
				if (!lcgx.exists()) {
					try {
						lcgx.mkdirs();
					} catch (Exception E) {
					}
				}
				//临床 下 lcgx 分享
				File lcfx = new File(lcfxDir);
				if (!lcfx.exists()) {
					try {
						lcfx.mkdirs();
					} catch (Exception E) {
					}
				}
				// 个人信息头像
				File personalImg = new File(personalImgDir); 
				if (!personalImg.exists()) {
					try {
						personalImg.mkdirs();
					} catch (Exception E) {
					}
				}
				//群头像
				File groupImg = new File(groupImgDir);
				if (!groupImg.exists()) {
					try {
						groupImg.mkdirs();
					} catch (Exception E) {
					}
				}
				
				// 目录
				File genxin = new File(genxinDir);
				if (!genxin.exists()) {
					try {
						genxin.mkdirs();
					} catch (Exception E) {
					}
				}
				// On a repeat launch the folders are only created if absent; on a first run files
				// directly inside the root and message-list folders are deleted instead.
				if(launchState == 3)
				{
					//已运行过app，确保文件夹存在
					File myMesslist = new File(myMesslistDir);
					if (!myMesslist.exists()) {
						try {
							myMesslist.mkdirs();
						} catch (Exception E) {
						}
					}
					
					File yayaFile = new File(rootDir);
					if(!yayaFile.exists()){
						try {
							yayaFile.mkdirs();
						} catch (Exception e) {
						}
					}
				}
				else
				{
					//首次运行app，清空文件夹yaya中的文件；文件夹为空时删除它并结束
					File myMesslist = new File(myMesslistDir);
					File yayaFile = new File(rootDir);
					if(yayaFile.exists()){
						try {
							if(yayaFile.isDirectory()){
							File newfiles[] = yayaFile.listFiles();
							// An empty or unreadable root folder is deleted and the whole thread
							// returns, so the chat, message, meeting and circle folders below are
							// not created during that launch.
							if (newfiles == null || newfiles.length == 0) {
								yayaFile.delete();
								return;
							}
							for (int i = 0; i < newfiles.length; i++) {
								// File.delete removes only plain files and empty directories, so
								// non-empty subfolders stay.
								newfiles[i].delete();
							}
							}
						} catch (Exception e) {
						}
					}
					
					if(myMesslist.exists()){
						try {
							if(myMesslist.isDirectory()){
							File newfiles[] = myMesslist.listFiles();
							if (newfiles == null || newfiles.length == 0) {
								myMesslist.delete();
								return;
							}
							for (int i = 0; i < newfiles.length; i++) {
								newfiles[i].delete();
							}
							}
						} catch (Exception e) {
						}
					}
				}		
				
				// 首页列表单聊聊天数据
				File chatting = new File(chattingDir);
				if (!chatting.exists()) {
					try {
						chatting.mkdirs();
					} catch (Exception E) {
					}
				}				

				// 首页列表群聊聊天数据
				File qunChatting = new File(qunChattingDir);
				if (!qunChatting.exists()) {
					try {
						qunChatting.mkdirs();
					} catch (Exception E) {
					}
				}
				
				//公共消息
				File publicMessageFile = new File(publicMessageDir);
				if (!publicMessageFile.exists()) {
					try {
						publicMessageFile.mkdirs();
					} catch (Exception e) {
					}
				}
				
				//公共消息图片
				File publicMessageImgFile = new File(publicMessageImgDir);
				if (!publicMessageImgFile.exists()) {
					try {
						publicMessageImgFile.mkdirs();
					} catch (Exception e) {
					}
				}
				
				//会议信息
				File meetingMessageFile = new File(meetingDir);
				if (!meetingMessageFile.exists()) {
					try {
						meetingMessageFile.mkdirs();
					} catch (Exception e) {
					}
				}

				//会议图片
				File meetingImgFile = new File(meetingImgDir);
				if (!meetingImgFile.exists()) {
					try {
						meetingImgFile.mkdirs();
					} catch (Exception e) {
					}
				}
				//圈子头像
				File circleImgFile = new File(circleImgDir);
				if (!circleImgFile.exists()) {
					try {
						circleImgFile.mkdirs();
					} catch (Exception e) {
					}
				}
			}
		}).start();

		// Without a network a toast is shown and networkError makes startSplash navigate at once,
		// keeping whatever caches already exist.
		if (!ConnectionUtil
				.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(Kaiji.this, "无可用网络!", Toast.LENGTH_SHORT)
					.show();
			networkError = 1;
		}
		try {
			startSplash();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Created on the thread that builds the activity, so every case runs there and may touch
	 * views. Worker threads and timers post only message codes, plus the URL carried by message 2.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		public void handleMessage(Message msg)
		{
				switch(msg.what)
				{
					case 0://跳转到下一个页面
						if (navigated)
						{
							break;
						}
						navigated = true;
						// A repeat launch goes to the main screen when this run's login succeeded,
						// otherwise to the login screen; a first launch always goes to the
						// switch-view screen.
						if (launchState==3)
						{
							Intent i = new Intent();
							if(loggedIn){
								i.setClass(Kaiji.this,
										com.zenvito.zy.function.MainActivity.class);
								
							}else
							{
								i.setClass(Kaiji.this, LoginActivity.class);
							}
							startActivity(i);
							Kaiji.this.finish();
						} else {
	
							Intent i = new Intent();
							i.setClass(Kaiji.this,
									com.zenvito.kaiji.New_SwitchViewActivity.class);
							startActivity(i);
							Kaiji.this.finish();
						}
						break;
					case 1://显示广告
						// Shows the loaded advert and hides the splash image 500 ms later; if the
						// page has not finished loading, navigation happens at once without an
						// advert.
						if(adPageLoaded){
							adWebView.setVisibility(View.VISIBLE);

							new Timer().schedule(new TimerTask(){

								@Override
								public void run() {
									handler.sendEmptyMessage(3);
								}
							}, 500);
						}
						else{
							handler.sendEmptyMessage(0);
						}
						break;
					case 2:
						// This local shadows the adUrl field; it holds the page address from the
						// advert reply, and an empty one marks the advert as failed.
						String adUrl = (String)msg.obj;
						if(adUrl != null && !adUrl.trim().equals(""))
						{
							adWebView.loadUrl(adUrl);
						}
						else
						{
							adFailed = true;
						}
						break;
					case 3://隐藏启动图，2秒后跳转
						// Marks the advert as showing for 2 s, then clears the mark and navigates,
						// so the 3 s timeout task cannot navigate meanwhile.
						adShown = true;
						splashImage.setVisibility(View.GONE);
						
						new Timer().schedule(new TimerTask(){

							@Override
							public void run() {
								adShown = false;
								handler.sendEmptyMessage(0);
							}
						}, 2000);
						break;
					case 5://登录
						// After login: a loaded advert is shown and the 3 s timeout is cancelled.
						// If the timeout already passed or the advert failed, navigation happens
						// now. Otherwise nothing happens here, and the still-pending timeout sends
						// message 0 itself, since loginDone is already true.
						if(adPageLoaded){
							adWebView.setVisibility(View.VISIBLE);

							new Timer().schedule(new TimerTask(){

								@Override
								public void run() {
									handler.sendEmptyMessage(3);
								}
							}, 500);
							
							if(splashTimer != null)
							{
								splashTimer.cancel();
							}
						}
						else if(timeoutReached || adFailed){
							handler.sendEmptyMessage(0);
							if(splashTimer != null)
							{
								splashTimer.cancel();
							}
						}
						break;
					default:
						break;
				}
		}
	};

	/**
	 * Pauses the analytics session together with the activity.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Resumes the analytics session together with the activity.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
