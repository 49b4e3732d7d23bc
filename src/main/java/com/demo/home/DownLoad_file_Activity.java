package com.demo.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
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

public class DownLoad_file_Activity extends Activity implements View.OnClickListener {
	ProgressBar progressBar;
	private Button downloadButton;
	int downloadedBytes;
	Bundle dataBundle;
	private ImageView iconView;
	@SuppressLint("HandlerLeak")
	private Handler handler = new DownloadHandler(this);
	int fileCount = 0;

	void openFile(File file) {  
        // Trigger an Intent to open the downloaded file  
        Intent intent = new Intent();  
          
        // Set the FLAG so a new activity stack is created and intents are  
        // delivered properly  
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
        intent.setAction(android.content.Intent.ACTION_VIEW);  
        
        // Set the Mime (Multipurpose Internet Mail Extensions)  
        // this will help choose the appropriate Activity/Dialog of the "Open  
        // with" list  
        String type = this.getMimeType(file);        
        intent.setDataAndType(Uri.fromFile(file), type);  
          
        // Trigger the new intent on startActivity()  
        startActivity(intent);  
    }  

	private String content;
	private int contentLength;
	static String docUrl;
	static String saveDir = Environment.getExternalStorageDirectory() + "/yaya/goutong/";

	final void downloadFile(String dirURL, String saveDir, String fileName) {
		File f2 = null;
		try {
			String expath = Environment.getExternalStorageDirectory() + "/yaya/goutong";
			File f = new File(expath);
			if (!f.exists()) {
				try {
					f.mkdirs();
				} catch (Exception e) {
				}
			}
			URL url = new URL(docUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			this.contentLength = conn.getContentLength();
			this.content = conn.getContent().toString();
			progressBar.setMax(this.contentLength);
			progressBar.setProgress(0);
			InputStream is = conn.getInputStream();
	        f2 = fileInDir(DownLoad_file_Activity.saveDir, fileName);
			if(!f2.exists())
				f2.createNewFile();
			FileOutputStream fos=new FileOutputStream(f2);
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
			handler.sendEmptyMessage(1);
			fos.flush();
			fos.close();
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			if (f2 != null)
				f2.delete();
			handler.sendEmptyMessage(2);
		}
	}
	
	private static File fileInDir(String dir, String fileName) throws IOException {
		File base = new File(dir).getCanonicalFile();
		File target = new File(base, fileName).getCanonicalFile();
		if (!target.getPath().startsWith(base.getPath() + File.separator)) {
			throw new IOException("Invalid file name: " + fileName);
		}
		return target;
	}

	 private String getMimeType(File file) {  
         
	        String extension = file.getName();
	        extension = extension.substring(extension.lastIndexOf(".") + 1, extension.length()).toLowerCase();  
	                  
	        String type = "*";  
	        if (extension.equals("m4a") || extension.equals("mp3") || extension.equals("mid") || extension.equals("xmf") || extension.equals("ogg")|| extension.equals("wav")) {  
		            //判断音频
		            type = "audio";  
	        } else if (extension.equals("3gp") || extension.equals("mp4")) {  
		            //判断视频
		            type = "video";  
	        } else if (extension.equals("jpg") || extension.equals("gif") || extension.equals("png") || extension.equals("jpeg") || extension.equals("bmp")) {  
		            //判断图片
		            type = "image";  
	        }  
	        return type + "/*";  
	    }  
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gt_file_xz);
		TextView title = (TextView)findViewById(R.id.Titletext);
		downloadButton = (Button) findViewById(R.id.button1);
		MyApplication.getInstance().addActivity(DownLoad_file_Activity.this);
		Button imgbtn = (Button) findViewById(R.id.imageButton_back);
		iconView = (ImageView) findViewById(R.id.imageView1);
		imgbtn.setOnClickListener(new BackClickListener(this));
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		 dataBundle = getIntent().getBundleExtra("data");
		 title.setText("查看文件");
        SharedPreferences sp;
 	    sp = getSharedPreferences("info", Context.MODE_PRIVATE);
 	    String userId = sp.getString("userId", "");
 	    String sessId = sp.getString("sessId", "");
		docUrl = "http://www.server.example:8999/Cs!getJsOrRefusFile;jsessionid=" 
		                       + sessId + "?jsrid=" + userId + "&tid="
					           + dataBundle.getInt("deid") + "&action=download";
		 
		 if(fileExists(Environment.getExternalStorageDirectory() + "/yaya/goutong/"+dataBundle.getString("MName")))
         {
        	 downloadButton.setText("用其他应用打开");
        	 isDownloaded = true;
         }
         else
         {
        	 downloadButton.setText("下载文件");
        	 isDownloaded = false;
         }
        
        String filename = dataBundle.getString("MName");
       try {
    	   if((filename.substring(filename.length()-3)).equals("txt"))            	
            	iconView.setImageResource(R.drawable.xz_txt_26); 
            else if((filename.substring(filename.length()-3)).equals("doc"))            	
            	iconView.setImageResource(R.drawable.xz_word_28);
            else if((filename.substring(filename.length()-3)).equals("ppt"))
            	iconView.setImageResource(R.drawable.xz_ppt_29);
            else if((filename.substring(filename.length()-3)).equals("pdf"))
            	iconView.setImageResource(R.drawable.xz_pdf_27);
            else
            	iconView.setImageResource(R.drawable.xz_jpg_25);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!ConnectionUtil.isNetworkAvailable(this.getApplicationContext())) {
			Toast.makeText(DownLoad_file_Activity.this, "无可用网络!",
					Toast.LENGTH_SHORT).show();
		} else {
			downloadButton.setOnClickListener(this);
		}
		((TextView) findViewById(R.id.textView_jianjie)).setText( dataBundle.getString("MName")
				);
		((TextView) findViewById(R.id.textView1)).setText( dataBundle.getString("filesize"));
	}
	
	private Boolean isDownloaded;//用于判断是否下载，来更改数据
	public void startDownload() {
		downloadedBytes = 0;
		downloadButton.setEnabled(false);
		progressBar.setProgress(0);
		progressBar.setVisibility(View.VISIBLE);
		Thread downLoadThread = new DownloadThread(this);
		downLoadThread.start();
	}
	//判断文件是否存在
    public boolean fileExists(String strFile)
    {
        return new File(strFile).exists();
    }

	public void onClick(View v) {
		if(isDownloaded)
		{
			String fileName = dataBundle.getString("MName");
			File file  = new File(Environment.getExternalStorageDirectory() + "/yaya/goutong/"+fileName);
			openFile(file);
		}
		else
		{
			this.startDownload();
		}
	}

	static class DownloadHandler extends Handler {
	  final DownLoad_file_Activity activity;

	  DownloadHandler(DownLoad_file_Activity activity)
	  {
	    this.activity = activity;
	  }

	  public void handleMessage(Message msg)
	  {
	    super.handleMessage(msg);
	    switch (msg.what)
	    {
	    case 0:
	     this.activity.progressBar.setProgress(this.activity.downloadedBytes);
	     break;
	    case 1:
	     this.activity.progressBar.setVisibility(View.INVISIBLE);//下载完成后打开文件
	     Toast.makeText(this.activity, "下载完成!", Toast.LENGTH_SHORT).show();
	     String fileName = this.activity.dataBundle.getString("MName");
	     File file  = new File(Environment.getExternalStorageDirectory() + "/yaya/goutong/"+fileName);
	     this.activity.isDownloaded = true;
	     this.activity.downloadButton.setText("用其他应用打开");
	     this.activity.downloadButton.setEnabled(true);
	     this.activity.openFile(file);
	      break;
	    case 2:
	     this.activity.progressBar.setVisibility(View.INVISIBLE);
	     this.activity.downloadButton.setEnabled(true);
	     Toast.makeText(this.activity, "下载失败!", Toast.LENGTH_SHORT).show();
	      break;
	    }
	  }
	}

	static class BackClickListener implements View.OnClickListener
	{
	  final DownLoad_file_Activity activity;

	  BackClickListener(DownLoad_file_Activity activity)
	  {
	    this.activity = activity;
	  }

	  public void onClick(View v)
	  {
	    this.activity.finish();
	  }
	}

	static class DownloadThread extends Thread
	{
	  final DownLoad_file_Activity activity;

	  DownloadThread(DownLoad_file_Activity activity)
	  {
	    this.activity = activity;
	  }

	  public void run()
	  {
	    super.run();
	    this.activity.downloadFile(DownLoad_file_Activity.docUrl, DownLoad_file_Activity.saveDir, this.activity.dataBundle.getString("MName"));
	  }
	}

	static class EmptyDialogClickListener
	  implements DialogInterface.OnClickListener
	{
	  public void onClick(DialogInterface arg0, int arg1)
	  {
	  }
	}
}
