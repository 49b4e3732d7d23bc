package com.demo.home;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.io.File;

class DownLoad_file_Activity$1 extends Handler {
  final DownLoad_file_Activity activity;

  DownLoad_file_Activity$1(DownLoad_file_Activity activity)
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
     this.activity.openFile(file);
      break;
    }
  }
}
