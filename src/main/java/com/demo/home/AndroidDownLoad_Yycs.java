/*
 * Shows a document's details passed in through an Intent bundle and, when the user taps the
 * download button, checks the stored plan and how many files are already in the save folder before
 * downloading the document on a background thread as a .doc file in external storage. The worker
 * thread sends message codes to a main-thread Handler: 0 for progress, 1 for completion (the
 * Handler then opens the saved file) and 2 for failure. The volatile downloading flag is set in
 * startDownload and cleared in downloadFile's finally block, so only one download runs at a time.
 * onCreate must run first, because it fills dataBundle, downloadUrl and progressBar, which the
 * other methods read.
 */
package com.demo.home;

import android.annotation.SuppressLint;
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
import android.view.View.OnClickListener;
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
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AndroidDownLoad_Yycs extends Activity implements  OnClickListener{
    private Button downloadButton; 
    /**
     * Static field built in onCreate from the bundle's "yid" value; downloadFile opens this field,
     * not its url parameter.
     */
    static String downloadUrl;
    /**
     * Ends with a separator so a file name can be appended directly; countFiles and the completion
     * branch of the Handler both build paths from it.
     */
    static String saveDir = Environment.getExternalStorageDirectory() + "/yaya/";
    ProgressBar progressBar ; 
    /**
     * Taken from the Content-Length header, which HttpURLConnection reports as -1 when the server
     * sends none.
     */
    private int fileSize;
    /**
     * Running total written by the worker thread and read by the Handler on the main thread;
     * startDownload resets it to 0 before each download.
     */
    int downloadedBytes;
    /**
     * Volatile so that the main thread's next check in startDownload sees the value the worker
     * thread cleared.
     */
    private volatile boolean downloading;
    Bundle dataBundle;
    private String content;
    MultiDirectionSlidingDrawer drawer;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the Activity, so
     * these branches run on the UI thread and may touch views.
     */
    private Handler handler = new Handler(){
    	@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		switch (msg.what) {
        	case 0:
        		// Reads the shared counter rather than msg.arg1, so the bar shows the latest total
        		// even if it is ahead of this message.
        		progressBar.setProgress(downloadedBytes);
        		break;
        	case 1:
        		progressBar.setVisibility(View.INVISIBLE);
        		Toast.makeText(AndroidDownLoad_Yycs.this, "下载完成!", Toast.LENGTH_SHORT).show();
           		Bundle b = AndroidDownLoad_Yycs.this.dataBundle;
           		String Mname = b.getString("MName");
              // Rebuilds the same path downloadFile wrote, e.g. MName "a" gives saveDir + "a.doc",
              // and starts the Intent that GetFile.getFileIntent returns for it.
              Intent intent = GetFile.getFileIntent(saveDir+Mname+".doc");
              startActivity(intent);
        		break;
        	case 2:
        		progressBar.setVisibility(View.INVISIBLE);
        		Toast.makeText(AndroidDownLoad_Yycs.this, "下载失败!", Toast.LENGTH_SHORT).show();
        		break;
        	default:
        		break;
        	}
    	}
    };
    /**
     * Runs on the worker thread and streams the response into the file in chunks of at most 1024
     * bytes, posting one progress message per chunk. A MalformedURLException or IOException
     * anywhere in the try block ends with message 2.
     */
    final void downloadFile(String url,String dirpath,String MName) { 
    	HttpURLConnection con = null;
    	InputStream in = null;
    	FileOutputStream out = null;
    	try { 
    	     File rootFile = new File(Environment.getExternalStorageDirectory() + "/yaya");
    	      if(!rootFile.exists())
    	      {            
    	        try{
    	          rootFile.mkdirs();
    	        }
    	        catch(Exception e){ }
    	      }
    		File targetFile = new File(rootFile, MName + ".doc");
    		// Rejects names that would resolve outside the folder: for example, MName "../x"
    		// canonicalises above rootFile, so the check throws, and the catch below reports the
    		// failure.
    		if (!targetFile.getCanonicalPath().startsWith(rootFile.getCanonicalPath() + File.separator)) {
    			throw new IOException("Invalid file name: " + MName);
    		}
    		URL u = new URL(downloadUrl); 
    		con = (HttpURLConnection) u.openConnection(); 
    		fileSize = con.getContentLength();
    		content = con.getContent().toString();
    		progressBar.setMax(fileSize);
    		progressBar.setProgress(0);
    		in = con.getInputStream();    		
        	// Resolves to the same file as targetFile, because it is built from the same
        	// external-storage root and the same name.
        	String filenamepath = Environment.getExternalStorageDirectory() + "/yaya/"+MName+".doc";
        	File dirfile = new File(filenamepath);        	
        	if (!dirfile.exists()){
        		dirfile.createNewFile();
        	}
        	out = new FileOutputStream(dirfile);
        	byte[] b = new byte[1024];
        	int len = 0;             	
        	// read returns -1 at end of stream. For example, a 2500-byte body arrives as 1024,
        	// 1024 and 452 bytes: three progress messages, ending with downloadedBytes at 2500.
        	while ((len = in.read(b)) != -1) {
        		out.write(b, 0, len);               
                downloadedBytes+= len;
                Message msg = new Message(); 
                msg.what=0; 
                msg.arg1=downloadedBytes;
                handler.sendMessage(msg);
        	}       				
			// Completion is posted before the stream is flushed and closed.
			handler.sendEmptyMessage(1);  	
			out.flush();
			out.close();
		    in.close();
        } catch (MalformedURLException e) { 
        	e.printStackTrace();
        	handler.sendEmptyMessage(2);
        } catch (IOException e) { 
        	e.printStackTrace();
        	handler.sendEmptyMessage(2);
        } finally {
        	try {
        		if (out != null) out.close();
        	} catch (IOException e) { }
        	try {
        		if (in != null) in.close();
        	} catch (IOException e) { }
        	if (con != null) con.disconnect();
        	// Cleared whether the download succeeded or failed, so a later tap can start again.
        	downloading = false;
        }
    }   
    /**
     * Runs on the main thread, so the flag check, the counter reset and the progress-bar changes
     * all happen before the worker thread starts.
     */
    public void startDownload(){
		if (downloading) {
			return;
		}
		downloading = true;
		downloadedBytes = 0;
		progressBar.setProgress(0);
		progressBar.setVisibility(View.VISIBLE);
		// Network I/O runs off the main thread; Android rejects network calls made on the UI
		// thread.
		new Thread(){
			public void run(){
		        super.run();
		        downloadFile(downloadUrl,saveDir,dataBundle.getString("MName"));
			}
		}.start();
    }
    int fileCount=0;
   
    /**
     * Counts every entry, files and subfolders alike; when the folder is missing or can't be
     * listed, listFiles returns null and fileCount keeps its previous value.
     */
    public void countFiles(String filePath) {  
        File file = new File(filePath);  
        File[] files = file.listFiles();  
        if(files != null)
        	this.fileCount=files.length;
    }
    /**
     * The single button has an empty handler, so it only dismisses the dialog.
     */
    public void showDialog(String ts){
	      AlertDialog.Builder builder =new AlertDialog.Builder(AndroidDownLoad_Yycs.this);  
	      builder.setIcon(R.drawable.xiang);  
	      builder.setTitle("提示");  
	      builder.setMessage(ts);  
	      builder.setPositiveButton("确定",new android.content.DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	        }
	        });
	      builder.show();
    }
    /**
     * The plan comes from the "taocan" key in the "info" preferences. Any value other than the
     * three checked strings, including the empty default, leads to the login prompt below.
     */
    public void onClick(View v) { 
    	  SharedPreferences sf = this.getSharedPreferences("info", Context.MODE_PRIVATE);  
    	  String taocan=sf.getString("taocan", "");
    	  countFiles(saveDir);
    	  // Access and the number of stored documents depend on the user's plan
    	  if(taocan.equals("普通"))
    		  showDialog("对不起！，该板块暂时只对“健康版”和“专业版”用户开放，请在“我的资料”中升级购买。");
    	  else if(taocan.equals("健康"))
    	  {
    		  // For example, 20 files in the folder gives fileCount 20, which is greater than 19,
    		  // so the full dialog appears; with 19 files the download starts.
    		  if(fileCount>19)
    			  showDialog("对不起！“我的药师建议已满”，请删除旧文档。");
    		  else
    		        startDownload();
    	  }
    	  else if(taocan.equals("专业"))
    	  {
    		  // Same check as above with a higher limit: the download proceeds only while the
    		  // folder holds 49 entries or fewer.
    		  if(fileCount>49)
    			  showDialog("对不起！“我的药师建议已满”，请删除旧文档。");
    		  else
    		        startDownload();
    	  }
    	  else
    	  {
    	        AlertDialog.Builder builder=new AlertDialog.Builder(AndroidDownLoad_Yycs.this); 
    	        builder.setIcon(R.drawable.xiang);  
    	        builder.setTitle("提示");        
    	        builder.setMessage("对不起！您还没有登录，请先登录。");
    	        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {	 
    	 	            public void onClick(DialogInterface dialog,int which) { 
    		                // Confirming the dialog opens LoginActivity and leaves this Activity
    		                // on the back stack.
    		                Intent i = new Intent();
    		        	    i.setClass(AndroidDownLoad_Yycs.this, LoginActivity.class);
    		        	    startActivity(i);	 
    	            }   
    	        });       	 
    	        builder.show(); 	 
    	  }  	      
    } 
    /**
     * The framework calls this when setContentView sets the content, and onCreate calls it again;
     * each call re-finds the views, and setting the listener again replaces the earlier one.
     */
    @Override
    public void onContentChanged()
    {
    	super.onContentChanged();    	  
   	    drawer = (MultiDirectionSlidingDrawer) findViewById(R.id.drawer);      	    
   	    TextView textView5 = (TextView)this.findViewById(R.id.textView_help);	   	    	        	    
   	    // Fixed help text; the scrolling movement method lets it scroll inside its TextView.
   	    textView5 .setText("FDA妊娠分级：FDA（美国食品药物监督管理局）根据药物对动物和人类所具有不同程度的致畸危险，对妊娠药物所作的分级。分级标准如下：\n\nA级：在对妊娠期妇女对照研究中，未发现药物对妊娠初期、中期和后期胎儿有危险，对胎儿伤害可能性很小。\n\nB级：在对妊娠期妇女对照研究中，药物对妊娠初期、中期和后期胎儿的危险性证据不足或无证据。\n\nC级：动物实验显示能引起胚胎畸形或死亡的药物，但未对妊娠期妇女进行对照研究。此类药物必须谨慎应用，用前要权衡药物对胎儿的利弊。\n\nD级：药物对人胚胎有肯定危险，妊娠期妇女应用时必须权衡利弊，通常仅在妊娠期妇女生命受到疾病威胁时方可使用。\n\nX级：经动物或人体研究证明，此类药物可能导致胎儿畸形。禁用于可能怀孕妇女或妊娠期妇女。");
        textView5 .setMovementMethod(ScrollingMovementMethod.getInstance());
   	    Button button3 = (Button)this.findViewById(R.id.button_help);
   	    button3.setOnClickListener(new OnClickListener() {
             public void onClick(View v) {
                 drawer.c();
                 Log.d("bangz","关");
             }
        }); 

    }
    protected void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState); 
		// A window feature has to be requested before setContentView, and setFeatureInt applies
		// the custom title layout after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        this.setContentView(R.layout.main_xz);
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title1);
        TextView titleView = (TextView)findViewById(R.id.Titletext);
        titleView.setText("药师建议");
		MyApplication.f().a(this);
        Button button4 = (Button)this.findViewById(R.id.imageButton_back);
        button4.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	AndroidDownLoad_Yycs.this.finish();
            }
        });
        onContentChanged();
  	    Button button2 = (Button)findViewById(R.id.imageButton_help);
  	    button2 .setOnClickListener(new OnClickListener() {
             public void onClick(View v) {
                 drawer.e();           	 
             }
         });     
        progressBar = (ProgressBar) this.findViewById(R.id.progressBar1);
        Intent intent = getIntent();
        dataBundle = intent.getBundleExtra("data");
        // Builds the request from the bundle's integer "yid"; a missing key yields 0, but a
        // missing "data" bundle throws here.
        downloadUrl = "http://192.168.1.100:8081/System/UseMed!getYycsdoc?yid=" + dataBundle.getInt("yid");
        downloadButton = (Button) this.findViewById(R.id.button1); 
        // The click listener is attached only when a network is available at creation, so
        // otherwise the button does nothing for this Activity's lifetime.
        if(!ConnectionUtil.isNetworkAvailable(getApplicationContext())){   	
    	          Toast.makeText(this, "无可用网络!", Toast.LENGTH_SHORT).show();

    	}
    	else{
        downloadButton.setOnClickListener(this); 
    	}
        TextView jianjie = (TextView)this.findViewById(R.id.textView_jianjie);
        // The summary reads the bundle's "MName", "size", "zuoze" and "time" keys; a missing key
        // is shown as the text "null".
        jianjie.setText("文件名："+dataBundle.getString("MName")
        		        +"\n\n文件大小："+dataBundle.getString("size")
        		        +"\n\n作者：\n"+dataBundle.getString("zuoze")
        		        +"\n\n时间：\n"+dataBundle.getString("time"));
    } 

}
