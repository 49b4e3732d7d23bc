/*
 * Shows a shared text item passed in through the intent's "data" bundle under the keys Title and
 * ShareTextContent. The title fills both the custom title bar and a second label, and the body
 * goes into a scrollable text view. One button sends "title, blank line, body" to any app that
 * takes ACTION_SEND, and another stores the text in the application object and opens the
 * friends-circle compose screen.
 */
package com.zenvito.friendscircle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zenvito.userinfomanager.ActionUtil;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

public class ShareSms_showActivity extends Activity {
	Bundle extras;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// A custom title must be requested before setContentView, and its layout set right after,
		// or Android rejects the call.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.h0107_sms);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title3);
		TextView Titletext=(TextView) findViewById(R.id.Titletext);

		MyApplication.getInstance().addActivity(this);
    	Button imageButton_back=(Button) findViewById(R.id.imageButton_back);
    	imageButton_back.setOnClickListener(new OnClickListener(){
    		public void onClick(View v){
    			ShareSms_showActivity.this.finish();
    		}
    	});
		Intent i = getIntent();
		// The caller must put a bundle under "data"; without it the getString call below throws
		// and onCreate fails.
		extras=i.getBundleExtra("data");//获取将要显示的信息
		//设置内容字串
        String title = extras.getString("Title");
        Titletext.setText(title);
        TextView textView1=(TextView) findViewById(R.id.textView1);
        // Lets the body scroll inside the view, and the next line keeps the scrollbar visible.
        textView1.setMovementMethod(ScrollingMovementMethod.getInstance());
        textView1.setScrollbarFadingEnabled(false);
        TextView textView2=(TextView) findViewById(R.id.textView2);
        textView2.setText(title);
        try{
        textView1.setText(extras.getString("ShareTextContent"));
        }catch(Exception e){
        	e.printStackTrace();
        	ActionUtil.showMessage(this,"网络故障");
        	}
		//转发按钮
		Button button3=(Button) findViewById(R.id.button3);
		button3.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				// With title "T" and body "B", msg is "T\n\nB".
				String msg = extras.getString("Title")+"\n"+"\n"+extras.getString("ShareTextContent");
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "合理用药YaYa-说明书分享");
				intent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
	 			startActivity(intent);
			}});
		Button button5=(Button) findViewById(R.id.button5);
		button5.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				// Stored in the application object before the compose screen starts; setShareInfo
				// gets the title, two empty strings and "sms".
				MyApplication.getInstance().setShareText(extras.getString("ShareTextContent"));
				MyApplication.getInstance().setShareInfo(extras.getString("Title"), "", "", "sms");
        		Intent I1 = new Intent(ShareSms_showActivity.this,FriendCircle_newssave_Activity.class);
        		ShareSms_showActivity.this.startActivity(I1);
			}
		});



    }

}
