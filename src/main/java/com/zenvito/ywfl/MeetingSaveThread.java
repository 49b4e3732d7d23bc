package com.zenvito.ywfl;

import android.os.Environment;

import com.zenvito.databean.DBHelper1;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

class MeetingSaveThread
  extends Thread
{
  private String fileName;
  private ArrayList list;
  
  @Override
  public void run()
  {
    try
    {
      File f = new File(Environment.getExternalStorageDirectory() + "/yaya/Meeting/" + "Object." + this.fileName);
      if (!f.exists()) {
        f.createNewFile();
      }
      // 文件过大时不再写入
      if (f.length() < 15000000L)
      {
        DBHelper1 mydb = new DBHelper1();
        mydb.setList(this.list);
        FileOutputStream out = new FileOutputStream(f);
        ObjectOutputStream objOut = new ObjectOutputStream(out);
        objOut.writeObject(mydb);
        objOut.flush();
        objOut.close();
        out.close();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    catch (OutOfMemoryError e)
    {
      e.printStackTrace();
    }
  }
}
