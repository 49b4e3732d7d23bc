/*
 * Shows the details of one document passed in the launching intent and downloads it as a .doc file
 * into a folder on external storage. A click first checks the saved plan type and how many entries
 * the folder already holds. It then starts a worker thread that streams the file and posts
 * progress, success or failure messages to a handler on the UI thread. On success the handler
 * opens the saved file. onCreate must fill extras, downloadUrl and progressBar before any download
 * starts, and the downloading flag set by startDownload is cleared only by the handler.
 */
package com.demo.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvito.zy.function.login.LoginActivity;
import com.zenvito.yaya.ConnectionUtil;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MultiDirectionSlidingDrawer;
import it.sephiroth.demo.slider.widget.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

 public class AndroidDownLoad_Gyzn extends  Activity implements View.OnClickListener{
	    private Button downloadButton;
		MultiDirectionSlidingDrawer drawer;
	    /**
	     * Created on the main thread, so its messages run there and may touch views. Message 0
	     * reports progress, 1 reports success and 2 reports failure. Progress uses the current
	     * downloadedBytes field, not msg.arg1.
	     */
	    private Handler handler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            switch (msg.what) {
	            case 0:
	                progressBar.setProgress(downloadedBytes);
	                break;
	            case 1:
	                progressBar.setVisibility(View.INVISIBLE);
	                downloading = false;
	                Toast.makeText(AndroidDownLoad_Gyzn.this, "下载完成!",
	                        Toast.LENGTH_SHORT).show();
	                // Reads the same MName key that startDownload passed as the file name, so the
	                // path built here matches the file just written.
	                String mName=extras.getString("MName");
	                Intent intent=GetFile.getFileIntent(saveDir+mName+".doc");
	                AndroidDownLoad_Gyzn.this.startActivity(intent);
	                break;
	            case 2:
	                progressBar.setVisibility(View.INVISIBLE);
	                downloading = false;
	                Toast.makeText(AndroidDownLoad_Gyzn.this, "下载失败!",
	                        Toast.LENGTH_SHORT).show();
	                break;
	            default:
	                break;
	            }
	        }
	    };
	 
	    ProgressBar progressBar;
	 
	    /**
	     * Ends in a slash, so appending a name and ".doc" gives a path inside the folder.
	     */
	    static String saveDir = Environment.getExternalStorageDirectory() + "/yaya/";
	 
	    /**
	     * Written by the worker thread and read by the handler on the UI thread.
	     */
	    int downloadedBytes;
	    /**
	     * Blocks a second download while one runs; set in startDownload and cleared by handler
	     * messages 1 and 2.
	     */
	    private boolean downloading;
	    static String downloadUrl;
	    private int contentLength;
	    private String content;
	    /**
	     * Bundle stored under "data" in the intent, holding MName, gid, size, zuoze and time.
	     */
	    Bundle extras;
	    // 下载文件，保存为 saveDir 下的 path_name.doc（实际请求地址取自 downloadUrl）
	    final void downloadFile(String urlStr, String path, String path_name) {
	        try {
	            // Any failure of mkdirs is ignored here; the file creation below would then throw
	            // and end in message 2.
	            File file = new File(Environment.getExternalStorageDirectory() + "/yaya");
	            if (!file.exists()) {
	                try {
	                    file.mkdirs();
	                } catch (Exception e) {
	                }
	            }
	            URL url = new URL(downloadUrl);
	            HttpURLConnection urlConn = (HttpURLConnection) url
	                    .openConnection();
	 
	            contentLength = urlConn.getContentLength();
	            
	            content=urlConn.getContent().toString();
	            // The bar's maximum is the reported byte length, so progress values are byte
	            // counts.
	            progressBar.setMax(contentLength);
	            progressBar.setProgress(0);
	 
	            InputStream inputStream = urlConn.getInputStream();
	 
	            byte[] buffer = new byte[1024];
	            int len;
	            String str=saveDir+path_name+".doc";
	            File file2 = new File(str);
	            // getCanonicalPath drops the trailing slash, so the separator is appended before
	            // the prefix test. For example, the name "a" resolves to .../yaya/a.doc and
	            // passes, while "../a" resolves outside the folder and throws, which ends in
	            // message 2.
	            String baseDir = new File(saveDir).getCanonicalPath();
	            if (!file2.getCanonicalPath().startsWith(baseDir + File.separator)) {
	                throw new SecurityException("invalid file name: " + path_name);
	            }
	            if (!file2.exists()) {
	                file2.createNewFile();
	            }
	            // FileOutputStream truncates an existing file, so a repeated download replaces the
	            // old copy.
	            FileOutputStream fos = new FileOutputStream(file2);
	            try {
	 
	                // Reads in chunks of up to 1024 bytes and posts one progress message per
	                // chunk; 2500 bytes read in full chunks give progress values 1024, 2048 and
	                // 2500.
	                while ((len = inputStream.read(buffer)) != -1) {
	                    fos.write(buffer, 0, len);
	                    downloadedBytes += len;
	                    Message message = new Message();
	                    message.what = 0;
	                    message.arg1 = downloadedBytes;
	                    handler.sendMessage(message);
	                }
	                fos.flush();
	            } finally {
	                // The nested finally closes the input stream even if closing the output stream
	                // throws.
	                try { fos.close(); } finally { inputStream.close(); }
	            }
	            // Sent only after both streams are closed, so the file opened by the handler is
	            // complete.
	            handler.sendEmptyMessage(1);
	        } catch (Exception e) {
	            e.printStackTrace();
	            handler.sendEmptyMessage(2);
	        }
	    }
	 
	    /**
	     * Must run on the UI thread because it touches the progress bar. Clicks while the flag is
	     * set return at once.
	     */
	    public void startDownload() {
	        if (downloading) {
	            return;
	        }
	        downloading = true;
	        downloadedBytes = 0;
	        progressBar.setProgress(0);
	        progressBar.setVisibility(View.VISIBLE);
	        new Thread() {
	            public void run() {
	                super.run();
	                downloadFile(downloadUrl, saveDir, extras
	                        .getString("MName"));
	            }
	        }.start();
	    }
	 
	    /**
	     * 获取文件夹中的文件个数
	     * @param path
	     */
	    int fileCount=0;
	    /**
	     * Sets fileCount to the number of entries in the folder, counting subfolders. If listFiles
	     * returns null, for example when the folder does not exist, the earlier value stays, which
	     * starts at 0.
	     */
	    public void countFiles(String path){
	    	File file=new File(path);
	    	File[] files=file.listFiles();
	    	if(files!=null)
	    		fileCount=files.length;
	    }
	    @Override
	    public void onClick(View v) {
	    	// An empty default sends users with no stored plan to the login prompt in the final
	    	// branch.
	    	SharedPreferences sp=getSharedPreferences("info", Context.MODE_PRIVATE);
	    	String type=sp.getString("taocan", "");
	    	countFiles(saveDir);
	    	 if(type.equals("普通"))
			    {
			    	showMessage("对不起！，该板块暂时只对“健康版”和“专业版”用户开放，请在“我的资料”中升级购买。");
			    }
			    else if(type.equals("健康"))//健康版用户做如下操作
			    {
			    	 // More than 19 entries blocks the download, so a user on this plan can hold
			    	 // at most 20 files.
			    	 if(fileCount>19)
				     {
				    	 showMessage("对不起！“我的药师建议已满”，请删除旧文档。");
				     }
				     else
				     {
				    	 startDownload();//开始下载
				     }
			    }
			    else if(type.equals("专业"))
			    {
			    	 // The same check with a limit of 50 entries.
			    	 if(fileCount>49)
				     {
				    	 showMessage("对不起！“我的药师建议已满”，请删除旧文档。");
				     }
				     else
				     {
				    	 startDownload();//开始下载
				     }
			    }
			    else
			    {
			   	  // Covers every other plan value, including the empty default.
			   	  AlertDialog.Builder builder=new AlertDialog.Builder(this);
			   	  builder.setIcon(R.drawable.xiang);
			   	  builder.setTitle("提示");
			   	  builder.setMessage("对不起！您还没有登录，请先登录。");
			   	  builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						Intent intent=new Intent();
						intent.setClass(AndroidDownLoad_Gyzn.this, LoginActivity.class);
					    AndroidDownLoad_Gyzn.this.startActivity(intent);
					}
				});
			   	  builder.show();
			    }
	    }
		/**
		 * A one-button dialog whose button only closes it.
		 */
		public void showMessage(String string) {
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
		  	  builder.setIcon(R.drawable.xiang);
		  	  builder.setTitle("提示");
		  	  builder.setMessage(string);
		  	  builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
				}
			});
		  	  builder.show();
		}
		@Override
		  public void onContentChanged(){
				// setContentView calls this method, and onCreate calls it again, so these views
				// are looked up and their listeners set each time it runs.
				super.onContentChanged();

				drawer = (MultiDirectionSlidingDrawer) findViewById(R.id.drawer);
				
				
				
				TextView tv=(TextView)findViewById(R.id.textView_help);
				tv.setText("FDA妊娠分级：FDA（美国食品药物监督管理局）根据药物对动物和人类所具有不同程度的致畸危险，对妊娠药物所作的分级。分级标准如下：\n\nA级：在对妊娠期妇女对照研究中，未发现药物对妊娠初期、中期和后期胎儿有危险，对胎儿伤害可能性很小。\n\nB级：在对妊娠期妇女对照研究中，药物对妊娠初期、中期和后期胎儿的危险性证据不足或无证据。\n\nC级：动物实验显示能引起胚胎畸形或死亡的药物，但未对妊娠期妇女进行对照研究。此类药物必须谨慎应用，用前要权衡药物对胎儿的利弊。\n\nD级：药物对人胚胎有肯定危险，妊娠期妇女应用时必须权衡利弊，通常仅在妊娠期妇女生命受到疾病威胁时方可使用。\n\nX级：经动物或人体研究证明，此类药物可能导致胎儿畸形。禁用于可能怀孕妇女或妊娠期妇女。");
				// The movement method lets the long help text scroll inside its TextView.
				tv.setMovementMethod(ScrollingMovementMethod.getInstance());
				Button button=(Button)findViewById(R.id.button_help);
				button.setOnClickListener(new View.OnClickListener() {
				    @Override
				    public void onClick(View v) {
				    	drawer.c();
				        Log.d("bangz","关");
				    }
				});
		}
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // Must come before setContentView; setFeatureInt for the custom title can only come
	        // after it.
	        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			setContentView(R.layout.main_xz);
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title1);
			((TextView)findViewById(R.id.Titletext)).setText("药师建议");
			 MyApplication.f().a(this);
			Button imagebutton=(Button)findViewById(R.id.imageButton_back);
			
			imagebutton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AndroidDownLoad_Gyzn.this.finish();
				}
			});
			onContentChanged();
			Button help=(Button)findViewById(R.id.imageButton_help);
			help.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					drawer.e();
				}
			});
			
	        // Must be assigned before startDownload or the handler uses the bar.
	        this.progressBar = (ProgressBar) findViewById(R.id.progressBar1);
	 
	        Intent intent = getIntent();
	        // Later code reads this bundle without a check, and its gid forms the download URL.
	        extras = intent.getBundleExtra("data");
	        
	        // The document id goes in the gid query parameter; a gid of 7 gives a URL ending in
	        // gid=7.
	        downloadUrl="http://192.168.1.100:8081/System/UseMed!getGyzndoc?gid="+extras.getInt("gid");
	        this.downloadButton = (Button) findViewById(R.id.button1);
	        // The click listener is set only when a network is available, so otherwise the button
	        // does nothing.
	        if (!ConnectionUtil.isNetworkAvailable(getApplicationContext()))
		    {
		    	Toast.makeText(this, "无可用网络!",Toast.LENGTH_SHORT).show();
		    }
	        else
	        	downloadButton.setOnClickListener(this);
	        TextView tv=(TextView)findViewById(R.id.textView_jianjie);
	        //文件名，文件大小，作者，时间
	        tv.setText("文件名："+extras.getString("MName")+"\n\n文件大小："+extras.getString("size")+"\n\n作者：\n"+extras.getString("zuoze")+"\n\n时间：\n"+extras.getString("time"));
	    }
	}
