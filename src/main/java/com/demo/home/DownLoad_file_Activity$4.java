package com.demo.home;

import android.content.DialogInterface;

class DownLoad_file_Activity$4
  implements DialogInterface.OnClickListener
{
  public void onClick(DialogInterface arg0, int arg1)
  {
  }
}
