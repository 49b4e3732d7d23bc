/*
 * Displays one public message passed in the "data" bundle of the starting intent, showing its
 * sender, title, time and text. It also shows an image read from external storage by message id.
 * onCreate binds the views, replaces missing or literal "null" strings with empty text, fills the
 * views and decodes the photo through loadPhoto. The back button finishes the activity.
 */
package com.zenvito.gongzhongzh;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.io.File;
import java.io.FileInputStream;

public class TPublicMessage_show_Activity extends Activity {    	
	 private TextView contentTextView;	         //文本内容
	 private TextView titleTextView;	         //通知标题
     private TextView dateTextView;	              //日期
     private ImageView photoView;	              //照片	
	 private Bundle dataBundle;	                //数据存储中心	  
     /**
      * Holds the message images, each named by message id with a ".JPEG" suffix; the path is built
      * once, when the class loads.
      */
     private static String photoDir = Environment.getExternalStorageDirectory() + "/yaya/img/TPublicMessage/"; /*设置SD卡图标存储路径*/   

     /**
      * Returns null when no file exists or decoding throws, including running out of memory; the
      * image view then shows no image.
      */
     private Bitmap loadPhoto (int pmesgId){
        Bitmap bitmap = null;	
		String photoFile = photoDir + pmesgId + ".JPEG";	/*保存的文件名*/

		try {
			File photo = new File(photoFile);	
			if (photo.exists()) {
				FileInputStream in = new FileInputStream(photoFile);	
				try {
				BitmapFactory.Options options = new BitmapFactory.Options();	
				// A 100 KB scratch buffer for decoding; RGB_565 uses 2 bytes per pixel instead of
				// 4.
				options.inTempStorage = new byte[100 * 1024];	
				options.inPreferredConfig = Bitmap.Config.RGB_565;	
				options.inPurgeable = true;	
				// Files up to 100000 bytes decode at half width and height, larger ones at a
				// quarter; for example, a 2000x1500 image becomes 500x375 at sample size 4.
				if(photo.length()<=100000){
					options.inSampleSize=2;		
				}else{
					options.inSampleSize=4;
				}
				options.inInputShareable = true;	
				bitmap = BitmapFactory.decodeStream(in, null, options);	
				} finally {
					// The stream is closed in finally, so it is released even when decoding
					// throws.
					in.close();
				}
			}	
		}catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();	
		}	
		return bitmap;	
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.tpublicmessage_show);        
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title3);
       
        MyApplication.getInstance().addActivity(this);	
        TextView Titletextview = (TextView)findViewById(R.id.Titletext);	//得到显示标题视图的引用
        dataBundle = getIntent().getBundleExtra("data");	
        titleTextView = (TextView)findViewById(R.id.textView1);	 //显示标题
        dateTextView = (TextView)findViewById(R.id.textView2);	//日期
        contentTextView = (TextView)findViewById(R.id.textView3);	//内容
        photoView = (ImageView)findViewById(R.id.imageButton1);	   //显示图片的引用
        //返回键的引用
        Button backButton = (Button)findViewById(R.id.imageButton_back);	
		backButton.setOnClickListener(new BackClickListener(this));		
		
        String senderName = dataBundle.getString("senderName");	//大标题	
        String sendTitle = dataBundle.getString("sendTitle");	//子标题
        String sendTextContent = dataBundle.getString("sendTextContent");	//主要内容
        String sendTime = dataBundle.getString("sendTime");	//发布时间
        // A missing key and the literal string "null" are both shown as empty text.
        if (senderName == null || senderName.equals("null")) {
			senderName = "";	
        }	
        if (sendTitle == null || sendTitle.equals("null")) {
			sendTitle = "";	
        }	
        if (sendTextContent == null || sendTextContent.equals("null")) {
			sendTextContent = "";	
        }	
        // A missing time gets a fixed default, so the substring below has text to cut.
        if (sendTime == null) {
			sendTime = "20141215 00:00:00";	
        }	
        Titletextview.setText( senderName);	
                        
        titleTextView.setText( sendTitle);	
        // The date line shows the first 11 characters of the time, followed by the sender name.
        dateTextView.setText( sendTime.substring(0, 11) + "    " + senderName);	
        contentTextView.setText( sendTextContent);	
        
        // getInt reads a missing "pmesgId" as 0.
        Bitmap bitmap = loadPhoto( dataBundle.getInt("pmesgId"));	//显示在ImageButton的内部	   	   
        photoView.setImageBitmap(bitmap);	   	  
    }

    static class BackClickListener implements android.view.View.OnClickListener {
        
          final TPublicMessage_show_Activity activity;
          BackClickListener(TPublicMessage_show_Activity activity)
    	  {
   
          super();
          this.activity = activity;	
          }
         public void onClick(View v) {
    				activity.finish();	
    			}	
    }
}
