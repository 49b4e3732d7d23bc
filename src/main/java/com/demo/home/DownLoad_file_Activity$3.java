package com.demo.home;

class DownLoad_file_Activity$3 extends Thread
{
  final DownLoad_file_Activity activity;

  DownLoad_file_Activity$3(DownLoad_file_Activity activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    super.run();
    this.activity.downloadFile(DownLoad_file_Activity.docUrl, DownLoad_file_Activity.saveDir, this.activity.dataBundle.getString("MName"));
  }
}
