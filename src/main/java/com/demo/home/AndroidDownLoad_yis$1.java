package com.demo.home;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

//医师名家箱添加下载和打开功能
class AndroidDownLoad_yis$1 extends Handler {
  final AndroidDownLoad_yis activity;

  AndroidDownLoad_yis$1(AndroidDownLoad_yis activity)
  {
    this.activity = activity;
  }

  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    switch (msg.what){
    case 0:
     this.activity.progressBar.setProgress(this.activity.downloadedBytes);
     break;
    case 1:
    	this.activity.progressBar.setVisibility(View.INVISIBLE);
    	Toast.makeText(this.activity, "下载完成!", Toast.LENGTH_SHORT).show();    //开始打开下载的docx文档
       this.activity.getIntent();
       String str = this.activity.dataBundle.getString("MName");
       Intent localIntent;
       if ((str.substring(1 + str.lastIndexOf("."))).equals("doc")
               || (this.activity.dataBundle.getString("MName")).substring(1 + str.lastIndexOf(".")).equals("docx")){
               localIntent = GetFile.getWordFileIntent(Environment.getExternalStorageDirectory() + "/yaya/" + str);
               this.activity.startActivity(localIntent);
          return;
        }
        if ((str.substring(1 + str.lastIndexOf("."))).equals("pdf")){
          localIntent = GetFile.getPdfFileIntent(Environment.getExternalStorageDirectory() + "/yaya/" + str);
          this.activity.startActivity(localIntent);
          return;
        }
        if((str.substring(1 + str.lastIndexOf("."))).equals("ppt")){
          localIntent = GetFile.getPptFileIntent(Environment.getExternalStorageDirectory() + "/yaya/" + str);
          this.activity.startActivity(localIntent);
          return;
        }
        break;
    default:
    	break;
     }
  }
}
