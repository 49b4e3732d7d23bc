/*
 * Shows the message history of one public account. onCreate reads the account id and name from the
 * "data" bundle and the session id from preferences, then startLoading shows a spinner and runs
 * loadRecords on a worker thread. loadRecords downloads the records, reverses them, marks each
 * text-image message as the top, center or bottom of its group, and keeps only the newest five
 * groups or ungrouped messages in adapterItems. When the worker finishes, the handler hides the
 * spinner on the main thread and showMessages binds adapterItems to the list, scrolled to its last
 * row; tapping a text-image row opens its detail screen.
 */
package com.zenvito.gongzhongzh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvito.gongzhongzh.utils.TPublicMessage_Adapter;
import com.zenvito.gongzhongzh.utils.TPublicMessage_Bean;
import com.zenvito.gongzhongzh.utils.TPublicMessage_pullparse;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;

public class PubMesgRecord_Activity extends Activity{
	private ListView listView;
	private TextView titleView;
	private Button helpButton,backButton;
	/**
	 * Fetched records in reversed order, with their styles set; loadRecords appends to it without
	 * clearing it first.
	 */
	private ArrayList allMessages = new ArrayList();
	ProgressDialog progressDialog;
	/**
	 * Rows handed to the list adapter and read by the click listener by position, so list row i is
	 * element i here.
	 */
	ArrayList adapterItems = new ArrayList();
	private Bundle dataBundle;
	private ArrayList recentMessages = new ArrayList();
	/**
	 * Group id of the group last counted by the trimming loop in loadRecords; because it starts
	 * empty, the first message with a non-blank group id always starts a new unit.
	 */
	private String lastSectionKey = "";
	private String sessionId;
	private ArrayList fetchedRecords = new ArrayList();
	
    @SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg)
		{

			if(progressDialog!=null&&progressDialog.isShowing()){		
				progressDialog.hide();
				}
			try{
				showMessages();
			}catch(Exception e){e.printStackTrace();}
			
		}
	};
		
    final void showMessages(){
    	TPublicMessage_Adapter mes=new TPublicMessage_Adapter(this,adapterItems);
    	listView.setAdapter(mes);
    	listView.setDivider(null);
    	// Jumps to the last row, which holds the last element of adapterItems.
    	listView.setSelection(listView.getAdapter().getCount() - 1);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView arg0, View arg1,
					int arg2, long arg3) {
				TPublicMessage_Bean mess= new TPublicMessage_Bean();
				// arg2 indexes adapterItems directly, because the adapter was built over that same
				// list.
				mess=(TPublicMessage_Bean)adapterItems.get(arg2);
				// Only text-image messages open the detail screen; taps on other message types do
				// nothing.
				if(mess.getMesgType().equals("text-image")){
				Intent intent=new Intent();
				Bundle data=new Bundle();
				data.putString("sendTime", mess.getSendTime());
				data.putString("sendTitle", mess.getSendTitle());
				data.putString("senderName", mess.getSenderName());
				data.putString("sendTextContent",mess.getSendTextContent() );
				data.putInt("pmesgId", mess.getPmesgId());
				intent.putExtra("data", data);
				intent.setClass(PubMesgRecord_Activity.this,TPublicMessage_show_Activity.class);
				startActivity(intent);
				}	
			  }
		});
    }
    
    public void loadRecords(){
    	fetchedRecords = new ArrayList();
    	// Runs on the worker thread and sits outside the try below; an exception here is caught in
    	// startLoading's thread, which then skips handler.sendEmptyMessage.
    	fetchedRecords = TPublicMessage_pullparse.loadMessages(this,"http://www.service.example:8999/pubuser!getPubMesgRecord;jsessionid="+this.sessionId+"?pubuserid="+this.dataBundle.getInt("PubUserId"));
    	try {
			// Reverses the fetched order, so the last fetched record becomes element 0 of
			// allMessages.
			for(int i=fetchedRecords.size()-1;i>=0;i--){
				this.allMessages.add((TPublicMessage_Bean)fetchedRecords.get(i));
			}

			// Styles each text-image message by its group. For three adjacent text-image messages
			// in group G, the first is top (it is first or its predecessor differs), the middle is
			// center (the next is also G) and the last is bottom (the next differs or there is
			// none). A message with no group id, or one after a non-text-image message, is top.
			for (int i = 0; i < this.allMessages.size(); i++) {
				TPublicMessage_Bean messageBean = new TPublicMessage_Bean();
				messageBean = (TPublicMessage_Bean) this.allMessages.get(i);
				if(messageBean.getMesgType().equals("text-image")){
				if (i == 0) {
					messageBean.setNewsStyle("top");
				} else if((i > 0) && (i <= this.allMessages.size() - 1)){
					if(this.allMessages.get(i-1) != null){//the previous item must not be null
						if(((TPublicMessage_Bean)this.allMessages.get(i-1)).getMesgType().equals("text-image")){
							if(messageBean.getGroupId() != null){
								if(messageBean.getGroupId().equals(((TPublicMessage_Bean)this.allMessages.get(i-1)).getGroupId())){
									if(i < this.allMessages.size() - 1){
										// The next item's group is compared whatever its type; a
										// null group id on the next item makes equals false, which
										// gives bottom.
										if(messageBean.getGroupId().equals(((TPublicMessage_Bean)this.allMessages.get(i+1)).getGroupId()))	{
											messageBean.setNewsStyle("center");
										}else{
											messageBean.setNewsStyle("bottom");
										}
									}else{
										messageBean.setNewsStyle("bottom");
									}
								}else{
									messageBean.setNewsStyle("top");
								}
							}else{
								messageBean.setNewsStyle("top");
							}
						}else{
							messageBean.setNewsStyle("top");
						}
					}
				}else{
					messageBean.setNewsStyle("top");
				}
				}
			}

			// Walks allMessages from its end and counts units: each message with a blank group id
			// is one unit, and so is each group id that differs from the one just counted. The
			// loop stops before a sixth unit. For example, from the end D (no group), C (g1), B
			// (g1), A (no group) counts D=1, C=2, B shares g1, A=3, so all four are kept.
			int itemCount=0;
			for(int i=this.allMessages.size()-1;i>=0;i--){
				TPublicMessage_Bean m = (TPublicMessage_Bean)this.allMessages.get(i);
				
				String curSectionKey = m.getGroupId();
				if(curSectionKey == null || curSectionKey.trim().equals("")){
				   itemCount+=1;
				   if(itemCount >5){
						break;
				   }
				   this.recentMessages.add(m);
				}else{
					// Compares only with the last counted group, so the same id reappearing after
					// other messages counts as a new unit.
					if(!curSectionKey.equals(this.lastSectionKey)){
						itemCount+=1;
						if(itemCount>5)
						{
							break;
						}
						this.recentMessages.add(m);
						this.lastSectionKey = curSectionKey;
					}else{
						this.recentMessages.add(m);
					}
				}
				
			}

			// recentMessages was filled from the end backwards; reversing it again restores
			// allMessages order, so adapterItems is a trailing slice of allMessages.
			for(int i=this.recentMessages.size()-1;i>=0;i--){
				this.adapterItems.add((TPublicMessage_Bean)this.recentMessages.get(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
	public void startLoading(){

		progressDialog=new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在加载数据...");
		progressDialog.setIcon(R.drawable.xiang);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		// The network fetch runs off the main thread, and the result reaches the UI only through
		// handler.
		new Thread(){
			public void run(){
				try {
					loadRecords();
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	
	}// End startLoading();
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
     
    	// This must come before setContentView, because Android throws when a title feature is
    	// requested after the content is set.
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.tpulic_layout);
    	MyApplication.getInstance().addActivity(this);
    	helpButton = (Button)findViewById(R.id.imageButton_help);
    	helpButton.setVisibility(Button.GONE);
    	titleView =(TextView)findViewById(R.id.Titletext);
    	backButton=(Button)findViewById(R.id.imageButton_back);
    	// The starting intent is expected to carry a "data" bundle with PubUserName and PubUserId,
    	// which are used for the title and the request URL.
    	this.dataBundle = this.getIntent().getBundleExtra("data");
    	// The session id is read from the "info" preferences under "sessId"; an empty string is
    	// used when none is saved, and the value goes into the request URL as it is.
    	this.sessionId = this.getSharedPreferences("info",MODE_PRIVATE).getString("sessId", "");
    	titleView.setText(this.dataBundle.getString("PubUserName"));
    	listView=(ListView)findViewById(R.id.listView1);
    	// Color 0 is fully transparent, so tapped rows show no highlight.
    	listView.setSelector(new ColorDrawable(0));
    	
    	backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

    	this.startLoading();
	
     
    }
		

}
