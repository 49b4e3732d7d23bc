/*
 * Shows details of one document passed in the intent's "data" bundle and, on a button press,
 * downloads it into /yaya/ on external storage and then opens it. onCreate builds the static
 * docUrl from the bundle's "deid" and attaches the click handler only when a network is available.
 * onClick checks the "taocan" preference and the current file count, then startDownload runs
 * downloadFile on a DownloadThread. downloadFile writes the response to disk and posts to
 * DownloadHandler, which moves the progress bar per chunk and opens the file by extension when
 * done.
 */
package com.demo.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvito.yaya.ConnectionUtil;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

//医师名家箱添加下载和打开功能
public class AndroidDownLoad_yis extends Activity implements View.OnClickListener {
	ProgressBar progressBar;
	private Button downloadButton;
	/**
	 * Running total of bytes written by downloadFile; DownloadHandler reads this field, not
	 * msg.arg1, to set progress.
	 */
	int downloadedBytes;
	Bundle dataBundle;
	/**
	 * Created with the activity itself, so the worker thread can post progress and completion back
	 * to the thread that built the activity.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new DownloadHandler(this);
	/**
	 * Entry count of /yaya/ from the last countFiles call; keeps its old value when the folder
	 * cannot be listed.
	 */
	int fileCount = 0;

	private String content;
	private int contentLength;
	/**
	 * Set in onCreate and read by downloadFile, which takes its URL from here, so onCreate must
	 * run before any download.
	 */
	static String docUrl;
	static String saveDir = Environment.getExternalStorageDirectory() + "/yaya/";

	// 从网络上下载文件
	final void downloadFile(String dirURL, String saveDir, String fileName) {
		// Creates /yaya if missing, opens docUrl, sizes the progress bar from the reported length,
		// then copies the body in 1024-byte chunks into fileName under /yaya, sending message 0
		// after each chunk and message 1 when the stream ends.
		try {
			String expath = Environment.getExternalStorageDirectory() + "/yaya";
			File f = new File(expath);
			if (!f.exists()) {
				try {
					f.mkdirs();
				} catch (Exception e) {
				}
			}
			URL url = new URL(docUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			this.contentLength = conn.getContentLength();// 获取内容长度，即文件长度
			this.content = conn.getContent().toString();
			progressBar.setMax(this.contentLength);
			progressBar.setProgress(0);
			InputStream is = conn.getInputStream();
			 // A name resolving outside /yaya makes fileInDir throw; the catch below only prints
			 // it, so no completion message is sent.
			 File f2 = fileInDir(expath, fileName);
			if(!f2.exists())
				f2.createNewFile();
			FileOutputStream fos=new FileOutputStream(f2);//流输出到文件
			byte data[] = new byte[1024];
			int length = 0;
			while ((length = is.read(data)) != -1) {
				fos.write(data,0,length);
				downloadedBytes += length;
				Message msg = new Message();
				msg.what = 0;
				msg.arg1 = downloadedBytes;
				handler.sendMessage(msg);
			}
			// Message 1 tells DownloadHandler to hide the bar and open the saved file.
			handler.sendEmptyMessage(1);
			fos.flush();
			fos.close();
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Canonicalizes both paths and accepts only names strictly inside dir: with dir /sdcard/yaya,
	 * "a.pdf" gives /sdcard/yaya/a.pdf, while "../a.pdf" resolves to /sdcard/a.pdf and throws.
	 */
	private static File fileInDir(String dir, String fileName) throws IOException {
		File base = new File(dir).getCanonicalFile();
		File target = new File(base, fileName).getCanonicalFile();
		if (!target.getPath().startsWith(base.getPath() + File.separator)) {
			throw new IOException("Invalid file name: " + fileName);
		}
		return target;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; setFeatureInt below then fills the custom title with
		// layout title3.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);//自定义标题
		setContentView(R.layout.main_xz);
	
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.title3);
		TextView tv = (TextView) findViewById(R.id.Titletext);
		tv.setText("医师建议");
		MyApplication.getInstance().addActivity(AndroidDownLoad_yis.this);

		Button imgbtn = (Button) findViewById(R.id.imageButton_back);
		imgbtn.setOnClickListener(new BackClickListener(this));
		
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		dataBundle = getIntent().getBundleExtra("data");
		// Expects the intent to carry a "data" bundle; its int "deid" selects the document on the
		// server.
		docUrl="http://www.server.example:8999/UseMed!getYsjydoc?yid="+dataBundle.getInt("deid");
		downloadButton = (Button) findViewById(R.id.button1);
		// With no network at creation time the button never gets a listener, so pressing it does
		// nothing.
		if (!ConnectionUtil.isNetworkAvailable(this.getApplicationContext())) {
			Toast.makeText(AndroidDownLoad_yis.this, "无可用网络!", Toast.LENGTH_SHORT)
					.show();
		} else {
			downloadButton.setOnClickListener(this);
		}
		((TextView) findViewById(R.id.textView_jianjie)).setText("文件名："
				+ dataBundle.getString("MName") + "\n\n" + "文件大小：" + dataBundle.getString("size")+"\n\n" + "作者：" + dataBundle.getString("zuoze")
				);
	}

	public void startDownload() {
		progressBar.setProgress(0);//显示进度条
		progressBar.setVisibility(View.VISIBLE);
		Thread downLoadThread = new DownloadThread(this);
		downLoadThread.start();
	}

	/**
	 * listFiles also returns folders, so a goutong folder made by DownLoad_file_Activity counts as
	 * one entry.
	 */
	public void countFiles(String path) {//计算文件的总数
		File f = new File(path);
		File[] files = f.listFiles();
		if (files != null)
			fileCount = files.length;
	}

	public void showAlert(String message) {//提醒窗体
		AlertDialog.Builder buildler = new AlertDialog.Builder(
				AndroidDownLoad_yis.this);
		buildler.setIcon(R.drawable.xiang);
		buildler.setTitle("提示");
		buildler.setMessage(message);
		buildler.setPositiveButton("确定",
				new AndroidDownLoad_yis$5(this));
		buildler.show();
	}
	@Override
	public void onClick(View v) {
		SharedPreferences sp_01;
		sp_01 = getSharedPreferences("info", Context.MODE_PRIVATE);
		String taocan = sp_01.getString("taocan", "");
		this.countFiles(Environment.getExternalStorageDirectory() + "/yaya/");//取得该目录下的文件个数
		// A missing "taocan" value falls to the final else and asks for login.
		if (taocan.equals("普通")) {
			showAlert("对不起！，该板块暂时只对“健康版”和“专业版”用户开放，请在“我的资料”中升级购买。");
		} else if (taocan.equals("健康")) {
			// Allows a download only while at most 19 entries exist: with 20 entries, 20 > 19 and
			// the alert is shown.
			if (fileCount > 19) {
				showAlert("对不起！“我的药师建议已满”，请删除旧文档。");
			} else {
				startDownload();
			}
		} else if (taocan.equals("专业")) {
			// Same check with a limit of 49 entries.
			if (fileCount > 49) {
				showAlert("对不起！“我的药师建议已满”，请删除旧文档。");
			} else {
				startDownload();
			}
		} else {
			AlertDialog.Builder buildler = new AlertDialog.Builder(
					AndroidDownLoad_yis.this);
			buildler.setIcon(R.drawable.xiang);
			buildler.setTitle("提示");
			buildler.setMessage("对不起！您还没有登录，请先登录。");
			// Pressing the button opens LoginActivity through AndroidDownLoad_yis$4.
			buildler.setPositiveButton("确定",
					new AndroidDownLoad_yis$4(this));
			buildler.show();
		}
	}

	//医师名家箱添加下载和打开功能
	static class DownloadHandler extends Handler {
	  final AndroidDownLoad_yis activity;

	  DownloadHandler(AndroidDownLoad_yis activity)
	  {
	    this.activity = activity;
	  }

	  public void handleMessage(Message msg)
	  {
	    super.handleMessage(msg);
	    // Message 0 arrives per chunk and message 1 once at the end; other codes are ignored.
	    switch (msg.what){
	    case 0:
	     this.activity.progressBar.setProgress(this.activity.downloadedBytes);
	     break;
	    case 1:
	    	this.activity.progressBar.setVisibility(View.INVISIBLE);
	    	Toast.makeText(this.activity, "下载完成!", Toast.LENGTH_SHORT).show();    //开始打开下载的docx文档
	       this.activity.getIntent();
	       String fileName = this.activity.dataBundle.getString("MName");
	       Intent intent;
	       // The extension is the text after the last dot: "report.docx" gives "docx" and opens a
	       // Word intent; a name without a dot compares the whole name. Names not ending in doc,
	       // docx, pdf or ppt are saved but not opened.
	       if ((fileName.substring(1 + fileName.lastIndexOf("."))).equals("doc")
	               || (this.activity.dataBundle.getString("MName")).substring(1 + fileName.lastIndexOf(".")).equals("docx")){
	               // Same folder and name that downloadFile wrote to.
	               intent = GetFile.getWordFileIntent(Environment.getExternalStorageDirectory() + "/yaya/" + fileName);
	               this.activity.startActivity(intent);
	          return;
	        }
	        if ((fileName.substring(1 + fileName.lastIndexOf("."))).equals("pdf")){
	          intent = GetFile.getPdfFileIntent(Environment.getExternalStorageDirectory() + "/yaya/" + fileName);
	          this.activity.startActivity(intent);
	          return;
	        }
	        if((fileName.substring(1 + fileName.lastIndexOf("."))).equals("ppt")){
	          intent = GetFile.getPptFileIntent(Environment.getExternalStorageDirectory() + "/yaya/" + fileName);
	          this.activity.startActivity(intent);
	          return;
	        }
	        break;
	    default:
	    	break;
	     }
	  }
	}

	//医师名家箱添加下载和打开功能
	static class BackClickListener implements View.OnClickListener {
		final AndroidDownLoad_yis activity;

		BackClickListener(AndroidDownLoad_yis activity) {
			this.activity = activity;
		}

		public void onClick(View v){
			this.activity.finish();//点击后关闭
		}
	}

	//医师名家箱添加下载和打开功能
	static class DownloadThread extends Thread {
		final AndroidDownLoad_yis activity;

		DownloadThread(AndroidDownLoad_yis activity) {
			this.activity = activity;
		}

		public void run() {
			super.run();
			// Runs the download off the main thread, where recent Android versions refuse network
			// access.
			Bundle data = this.activity.getIntent().getBundleExtra("data");//得到数据包
			this.activity.downloadFile(AndroidDownLoad_yis.docUrl,//下载文件
					AndroidDownLoad_yis.saveDir, data.getString("MName"));//存放在saveDir变量中
		}
	}
}
