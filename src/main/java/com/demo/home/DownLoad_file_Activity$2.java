package com.demo.home;

import android.view.View;

class DownLoad_file_Activity$2 implements View.OnClickListener
{
  final DownLoad_file_Activity activity;

  DownLoad_file_Activity$2(DownLoad_file_Activity activity)
  {
    this.activity = activity;
  }

  public void onClick(View paramView)
  {
    this.activity.finish();
  }
}
