/*
 * Shows the title, author, time and size of one shared clinical document taken from the "data"
 * bundle, then downloads that document into a per-user folder on external storage and opens it in
 * a viewer. A click goes through onClick, which checks the stored plan value and how many files
 * the user's folder holds before calling startDownload. startDownload guards against a second run,
 * resets the progress state and starts a worker thread that calls downloadFile. downloadFile
 * streams the bytes to disk and posts messages to progressHandler on the main thread: 0 for
 * progress, 1 for success (which opens the file) and 2 for failure. onCreate must run first,
 * because it sets downloadUrl and progressHandler.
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
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvito.zy.function.login.LoginActivity;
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

public class AndroidDownLoad_lcfx extends Activity implements View.OnClickListener{
	/**
	 * Created in onCreate on the main thread, so handleMessage runs there even though the worker
	 * thread posts to it.
	 */
	private Handler progressHandler;
	private String content;
	private int fileLength;

	/**
	 * Static, so it is shared by every instance and holds the address built by the most recent
	 * onCreate; downloadFile connects to this field.
	 */
	static String downloadUrl;//下载地址
	/**
	 * Root folder; each user's files go in a subfolder named by the stored userId, e.g.
	 * .../yaya/lcfx/0/ when no userId is saved.
	 */
	static String saveDir=Environment.getExternalStorageDirectory() + "/yaya/lcfx/";
    
    Bundle extras;
    ProgressBar progressBar ;
    private Button downloadButton;
    /**
     * Running byte total, reset to 0 by startDownload and advanced by the worker; the handler
     * copies it into the progress bar.
     */
    int downloaded;
    /**
     * Set on the main thread in startDownload and cleared on the worker thread in downloadFile's
     * finally; volatile makes that reset visible to the next click.
     */
    private volatile boolean downloading;
    
    //记录文档数目
    int fileCount=0;
     
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);//自定义界面标题栏
        this.setContentView(R.layout.main_xz);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title3);//自定义界面标题栏
        TextView textView = (TextView)findViewById(R.id.Titletext);
        textView.setText("临床分享");
        MyApplication.f().a(this);
		  
		          
         //返回
        Button back = (Button) findViewById(R.id.imageButton_back);
        back.setOnClickListener(new View.OnClickListener() {
	       @Override
	       public void onClick(View v) {
	       finish();  //退出
	       }
        });
        
        final Intent intent = getIntent();
 	    // Supplies pid, MName, zuoze, time and size; every method below reads from this bundle.
 	    extras = intent.getBundleExtra("data");
 	    
 	    /** 下载文档的地址 */
		downloadUrl="http://files.example:8999/UseMed!getLcfxdoc?lid="+extras.getInt("pid");
    
    progressBar = (ProgressBar)findViewById(R.id.progressBar1);
    downloadButton = (Button)findViewById(R.id.button1);
    // The click listener is attached only if a network is available at creation, so otherwise the
    // download button does nothing.
    if (!ConnectionUtil.isNetworkAvailable(this.getApplicationContext()) ) {//获取网络连接状态
		Toast.makeText(this, "无可用网络!", Toast.LENGTH_SHORT).show();
	}else{
    downloadButton.setOnClickListener(this);
	}
    
    TextView jianjie=(TextView)findViewById(R.id.textView_jianjie);
	String str="文件名："+extras.getString("MName")+"\n\n"+"作者："+extras.getString("zuoze")+"\n\n"+"时间："
	                                               +extras.getString("time")+"\n\n"+"文件大小："+extras.getString("size");
	
	jianjie.setText(str);
    
    //接收message中的ID，然后提示“下载完成”
    progressHandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch(msg.what)
                    {
                    case 0:
                    	// Reads the shared field, not msg.arg1, so the bar may show a later total
                    	// than the one this message carried.
                    	progressBar.setProgress(downloaded);
                    	break;
                    case 1:
                    	progressBar.setVisibility(View.INVISIBLE);
                    	Toast.makeText(AndroidDownLoad_lcfx.this, "下载完成!", Toast.LENGTH_SHORT).show();
                    	// Spaces are stripped exactly as downloadFile stripped them when naming
                    	// the file, so this path matches the saved one; e.g. "Case Notes.docx"
                    	// becomes "CaseNotes.docx" and its last four characters match "docx".
                    	String name = extras.getString("MName").replaceAll(" ", "");
                    	// When the "doc" test fails, the "docx" test takes the last four
                    	// characters, so a name of exactly three characters makes substring throw;
                    	// extensions other than doc, docx, pdf and ppt open nothing.
                    	if(name.substring(name.length()-3).equals("doc") || name.substring(name.length()-4).equals("docx")){
                    	    SharedPreferences info = getSharedPreferences("info", Context.MODE_PRIVATE);//获取用户ID 
                    		String id = info.getString("userId", "0");
                    		// Rebuilds the per-user folder that downloadFile wrote into.
                    		String allFilePath = saveDir+id+"/";		
                    	    Intent intent = GetFile.getWordFileIntent(allFilePath+name);
    	                    startActivity(intent);
                    	}else if(name.substring(name.length()-3).equals("pdf")){
                    		SharedPreferences info = getSharedPreferences("info", Context.MODE_PRIVATE);//获取用户ID 
                    		String id = info.getString("userId", "0");
                    		String allFilePath = saveDir+id+"/";		
                			Intent intent=GetFile.getPdfFileIntent(allFilePath+name);
                			startActivity(intent);
                    	}else if(name.substring(name.length()-3).equals("ppt")){
                    		GetFile.getPptFileIntent(saveDir+name);
    			    		SharedPreferences info = getSharedPreferences("info", Context.MODE_PRIVATE);//获取用户ID 
                    		String id = info.getString("userId", "0");
                    		String allFilePath = saveDir+id+"/";	
    				    	Intent intent = GetFile.getPptFileIntent(allFilePath+name);
	                    	startActivity(intent);
	                    }
                    	break;
                    case 2:
                    	// Every exception caught in downloadFile ends here.
                    	progressBar.setVisibility(View.INVISIBLE);
                    	Toast.makeText(AndroidDownLoad_lcfx.this, "下载失败!", Toast.LENGTH_SHORT).show();
                    	break;
                    default:
                    	break;
                    }
            }
    };
    }
    
   

	//点击下载下载文件
	final void downloadFile(String url, String dir, String filename){//(http路径，保存路径，保存文件名)
		// Runs on the worker thread started by startDownload, writes into saveDir/<userId>/ and
		// reports only through progressHandler messages.
		try {
			
	    	SharedPreferences info = getSharedPreferences("info", Context.MODE_PRIVATE);//获取用户ID
			String id = info.getString("userId", "0");//默认为0
			String allFilePath = saveDir+id+"/";
    		File file = new File(allFilePath);
    	    // mkdirs creates the whole chain, e.g. yaya/lcfx/<id>/ on the first download.
    	    if (!file.exists()) {    			 
    	    	try {
    	    		file.mkdirs();
    	    	} catch (Exception e) {
    	    	}
    	    }
			
			URL new_url = new URL(downloadUrl);
			
			HttpURLConnection conn = (HttpURLConnection)new_url.openConnection();
			
			fileLength = conn.getContentLength();
			content = conn.getContent().toString();
			
			//下载活动窗口下方显示要下载文件大小和进度〉
			progressBar.setMax(fileLength);
			progressBar.setProgress(0);
			
			//构建输入流
			InputStream input =conn.getInputStream();
			try{
			String wenjianming= allFilePath+filename;
			String wenjianming1 = wenjianming.replaceAll(" ", "");
			File file1 =new File(wenjianming1);
			// Comparing canonical paths rejects names that leave the user's folder; e.g.
			// "../x.pdf" resolves to saveDir/x.pdf, which lacks the saveDir/<id>/ prefix, so an
			// IOException is thrown and message 2 is sent.
			if(!file1.getCanonicalPath().startsWith(file.getCanonicalPath()+File.separator)){
				input.close();
				throw new IOException("Invalid file name: "+filename);
			}
			if(!file1.exists()){
				file1.createNewFile();				
			}
			//创建输出流
			FileOutputStream outStream = new FileOutputStream(file1);
			// Stays false if write or read throws mid-loop, so the finally block knows that the
			// file on disk is incomplete.
			boolean done=false;
			try{
			byte[] buffer=new byte[1024];
			int lengthRead;
			while((lengthRead=input.read(buffer))!=-1){
			//写数据到File
			outStream.write(buffer,0,lengthRead);
			//累加，用来更新进度条
			downloaded+=lengthRead;
	    	
	    	Message msg=new Message();
	    	msg.what=0;
	    	msg.arg1=downloaded;
	    	progressHandler.sendMessage(msg);//发送消息
			}
			outStream.flush();
			done=true;
			}finally{
				outStream.close();
				// Removes a partial file so that no truncated document is left to be opened or
				// counted later.
				if(!done){
					file1.delete();
				}
			}
			// Sent only after the output stream has closed, so the viewer that the handler starts
			// sees the complete file.
			progressHandler.sendEmptyMessage(1);
			}finally{
			//关闭输入流
			input.close();
			conn.disconnect();
			}
		}catch (MalformedURLException e) {
				e.printStackTrace();
				progressHandler.sendEmptyMessage(2);
		} catch (IOException e) {
				e.printStackTrace();
				progressHandler.sendEmptyMessage(2);
		} catch ( Exception e) {
	    	e.printStackTrace();
	    	progressHandler.sendEmptyMessage(2);
	    } finally {
			// Reset on every exit path, success or failure, so the next click can start a new
			// download.
			downloading=false;
		}
} 
	
	//开始下载
	//下载中显示进度接口：
	public void startDownload(){
		// Ignores clicks while a download is running; the check and the set both happen on the
		// main thread.
		if(downloading){
			return;
		}
		downloading=true;
		downloaded=0;
		progressBar.setProgress(0);
		progressBar.setVisibility(View.VISIBLE);
    	new Thread(){
    		public void run(){
    			super.run();
    			// The MName passed here becomes the saved file name once spaces are removed inside
    			// downloadFile.
    			final Intent intent =getIntent();
	 			final Bundle extras = intent.getBundleExtra("data");
    			downloadFile(downloadUrl, saveDir,extras.getString("MName"));
    		}
    	}.start();
	}
	
	//统计目录下的文件数目
    public   void countFiles(String path) {
    	File file = new File(path); // 初始化文件   
		// listFiles returns null when the folder does not exist yet, and in that case fileCount is
		// left unchanged.
		File[] flist = file.listFiles(); // 存放当前目录下的所有file对象
		if(flist!=null){
        // Counts every entry, folders included.
        this.fileCount = flist.length;
		}
    }   
    
    //提示对话框方法
    public void showDialog(String text) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.xiang);
		builder.setTitle("提示");
		builder.setMessage(text);  //显示的内容
		builder.setPositiveButton("确定",      //dialog监听
        new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        } );
		builder.show();//显示
    }

	@Override
	public void onClick(View v) {
        //套餐优先级限制
		SharedPreferences info = getSharedPreferences("info", Context.MODE_PRIVATE);		
		// The plan value decides access; an empty string is used when none is stored.
		String id = info.getString("taocan",""); 
		String userId = info.getString("userId", "0");//用userId来命名每个用户的文件夹，区分各个用户的文件
	    String allFilePath = saveDir+userId+"/";
		// Refreshes fileCount before the plan check so that the limit below uses the current
		// folder contents.
		countFiles(allFilePath);
		if(id.equals("普通")){
			showDialog("对不起！该板块暂时只对“专业版”用户开放。");
		}else if(id.equals("健康")){
			showDialog("对不起！该板块暂时只对“专业版”用户开放。");
		}else if(id.equals("专业")){
			// More than 49 means that 50 or more entries block the download.
			if(fileCount>49){//文件数超过49个时提示“我的临床共享已满”，不能下载
				showDialog("对不起！“我的临床共享已满”，请删除旧文档。");
			}else{		
			startDownload();
			}
		}else{
			//“登录”对话框
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.xiang);//对话框图标
			builder.setTitle("提示");//对话框标题
			builder.setMessage("对不起！您还没有登录，请先登录。");//内容
			builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							//连接到登录页面
							Intent intent_login=new Intent();
					    	intent_login.setClass(AndroidDownLoad_lcfx.this,LoginActivity.class);
					        AndroidDownLoad_lcfx.this.startActivity(intent_login);	
		        } } );
		builder.show();//显示
		}	
	}

}
