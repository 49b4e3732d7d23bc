/*
 * Shows the user's credit balance and history, and lets the user transfer credits to another user.
 * onCreate binds the views and listeners, reads the session id from the "info" preferences and
 * calls startLoading. startLoading shows a spinner and runs run() on a worker thread, which fills
 * records and credits through session-scoped requests and then messages RefreshHandler. The
 * handler dismisses the spinner and pushes both values into the list and the balance text on the
 * UI thread. The two tab buttons swap the record and transfer panels, and a successful transfer
 * switches back to records and reloads.
 */
package com.zenvito.gongzhongzh;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvito.Http.HttpUtil;
import com.zenvito.gongzhongzh.utils.TCreditslog_Adapter;
import com.zenvito.gongzhongzh.utils.TCreditslog_XML;
import com.zenvito.userinfomanager.ActionUtil;
import com.zenvito.yis.custom.expandview.LinearExpandView;
import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 我的象数
 */
public class TCreditslog_Activity extends Activity implements Runnable {
	private TextView infoText;
	private Button userXsRecordButton;
	private Button transferCreditsButton;
	private RelativeLayout recordLayout;
	private RelativeLayout transferLayout;
	ProgressDialog progressDialog;
	/**
	 * Filled by the worker thread and read by refreshList; each load replaces the whole list
	 * rather than changing it in place.
	 */
	private ArrayList records = new ArrayList();
	private String sessionId;
	LinearLayout linearLayout;
	LinearExpandView expandView;
	/**
	 * Set once the help panel's height has been measured, so the height is computed only on the
	 * first help click.
	 */
	boolean expanded = false;
	TextView creditsTextView;
	/**
	 * Shown as the balance until a load parses a value; keeps its previous value if parsing
	 * throws.
	 */
	String credits = "0";
	private Button confirmButton;
	EditText creditsInput;
	EditText usernameInput;
	EditText passwordInput;
	private ListView listView;
	/**
	 * Created during construction on the main thread, so its messages are handled on the UI
	 * thread.
	 */
	private Handler handler = new RefreshHandler(this);

	private void initViews() {
		linearLayout = (LinearLayout) findViewById(R.id.linearLayout1);
		infoText = (TextView) findViewById(R.id.medical_info_expand_text);
		infoText.setMovementMethod(new ScrollingMovementMethod());
		infoText.setText("如果需要了解更多关于象数的信息，请登录http://www.portal.example");

		expandView = (LinearExpandView) findViewById(R.id.medical_info_expand);
	}

	/**
	 * Shows the record panel and marks its button as selected; showTransferTab is the mirror
	 * image, and both set one panel visible and the other gone.
	 */
	final void showRecordTab() {
		recordLayout.setVisibility(View.VISIBLE);
		transferLayout.setVisibility(View.GONE);
		transferCreditsButton.setBackgroundResource(R.drawable.h0214_touming_news);
		transferCreditsButton.setTextColor(getResources().getColor( R.color.weixuanzhong));
		userXsRecordButton.setBackgroundResource(R.drawable.h0214_newsfenlei_dixian);
		userXsRecordButton.setTextColor(getResources().getColor( R.color.xuanzhong));	
	}

	final void showTransferTab() {
		recordLayout.setVisibility(View.GONE);
		transferLayout.setVisibility(View.VISIBLE);
		userXsRecordButton.setBackgroundResource(R.drawable.h0214_touming_news);
		userXsRecordButton.setTextColor(getResources().getColor( R.color.weixuanzhong));
		transferCreditsButton.setBackgroundResource(R.drawable.h0214_newsfenlei_dixian);
		transferCreditsButton.setTextColor(getResources().getColor( R.color.xuanzhong));
	}

	private void loadRecords() {
		// Runs on the worker thread, so the list view only sees the new records when the handler
		// calls refreshList.
		records = TCreditslog_XML.loadCredits(this, "http://www.service.example:8999/pubuser!getUserXsRecord;jsessionid=" + sessionId);
	}

	private void loadCredits() {
		// Angle brackets are stripped so tags become bare words before the value is cut out.
		String html = HttpUtil.postUrlWithQuery("http://www.service.example:8999/pubuser!getUserCredit;jsessionid=" + sessionId).replace("<", "").replace(">", "").trim();
		// For example "<xs>120</xs>" becomes "xs120/xs": indexOf("xs") is 0, so the value starts
		// at 2, and "/xs" is at 5, giving "120". If a marker is missing, substring throws and
		// run() catches it.
		credits = html.substring(html.indexOf("xs") + 2, html.indexOf("/xs"));
	}

	private void startLoading() {
		// A new dialog is made on each load; the handler dismisses whichever one this field holds
		// last.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在加载数据...");
		progressDialog.setIcon(R.drawable.xiang);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		// The activity is itself the Runnable, so the work happens in run().
		Thread thread = new Thread(this);
		thread.start();
	}

	final void transferCredits() {
		try {
			// A LinkedHashMap keeps the form fields in the order they are put.
			Map<String, String> form = new LinkedHashMap<String, String>();
			form.put("credits", creditsInput.getText().toString());
			form.put("username", usernameInput.getText().toString());
			form.put("password", passwordInput.getText().toString());
			String html = HttpUtil.postForm("http://www.service.example:8999/pubuser!TransferCredits;jsessionid=" + sessionId, form).replace("<", "").replace(">", "").trim();
			// After stripping, "content" is 7 characters and "status" is 6, so the offsets skip
			// the marker word; for example "status0/status" yields "0".
			String messageInfo = html.substring(html.indexOf("content") + 7, html.indexOf("/content"));	
			String status = html.substring(html.indexOf("status") + 6, html.indexOf("/status"));	
			// Status "0" counts as success and reloads both the records and the balance. Any other
			// status shows the server's message text. Exceptions, including missing markers, are
			// only logged.
			if (status.equals("0")) {
				showRecordTab();	
				startLoading();	
			} else {
				ActionUtil.showMessage(this, messageInfo);	
			}	
		}catch (Exception e) {
			e.printStackTrace();
		}	
	}

	@SuppressWarnings("unchecked")
	public void refreshList() {
		try {	
			// A transparent selector hides the press highlight on rows.
			listView.setSelector(new ColorDrawable(Color.TRANSPARENT));	
			TCreditslog_Adapter adapter = new TCreditslog_Adapter(this, records);	
			listView.setAdapter(adapter);	
		}catch (Exception e) {
			e.printStackTrace();
		}	
	}

	/**
	 * Toggles the expand view when its close control is the clicked view; other ids are ignored.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.medical_info_expand_close : {
				expandView.toggle();
				break;
			}
		}
	}

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title has to be requested before setContentView, and its layout is set after.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.gongzhongzh_myxiangshu);        
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title7);
        TextView Titletextview = (TextView)findViewById(R.id.Titletext);
        
        transferLayout = (RelativeLayout)findViewById(R.id.zhuanzhang);	
        // The transfer panel starts hidden, so the record tab is the first view.
        transferLayout.setVisibility(View.GONE);
        creditsTextView = (TextView)findViewById(R.id.textView5); 
        recordLayout = (RelativeLayout)findViewById(R.id.zhangdan);	
        userXsRecordButton = (Button)findViewById(R.id.UserXsRecord);	
        transferCreditsButton = (Button)findViewById(R.id.TransferCredits);	
        confirmButton = (Button)findViewById(R.id.queding);	
        creditsInput = (EditText)findViewById(R.id.editText1);	
        usernameInput = (EditText)findViewById(R.id.editText2);	
        passwordInput = (EditText)findViewById(R.id.editText3);	
        
        MyApplication.getInstance().addActivity(this);	
        Titletextview.setText("我的象数");	
        
        listView = (ListView)findViewById(R.id.listView1); 
		// Defaults to an empty id if none was saved.
		sessionId = getSharedPreferences("info", MODE_PRIVATE).getString("sessId", ""); 
		// Loading starts here, while the listeners and initViews are set up below; the handler
		// touches only the list and the balance view, which are already bound.
		startLoading();	

		Button backButton = (Button)findViewById(R.id.imageButton_back);	
		backButton.setOnClickListener(new BackClickListener(this));		

		userXsRecordButton.setOnClickListener(new RecordTabClickListener(this));		
		transferCreditsButton.setOnClickListener(new TransferTabClickListener(this));		
		
		confirmButton.setOnClickListener(new ConfirmTransferClickListener(this));		
		
		Button helpButton = (Button)findViewById(R.id.imageButton_help);	
		helpButton.setOnClickListener(new HelpClickListener(this));		
		
		// Binds linearLayout and expandView, which the help listener needs.
		initViews();	
    }

	public void run() {
		try {
			// A fresh list means a failed load leaves no rows instead of stale ones.
			records = new ArrayList();	
			loadRecords();	
			loadCredits();	
		}catch (Exception e) {
			e.printStackTrace();
		}	
		// Sent even when loading throws, so the spinner is dismissed on failure as well.
		handler.sendEmptyMessage(0);	
	}

	/**
	 * Handles every message the same way and ignores its contents.
	 */
	static class RefreshHandler extends Handler {
			final TCreditslog_Activity activity;
			RefreshHandler(TCreditslog_Activity activity){
				super();
				this.activity = activity;
			}
				public void handleMessage(Message msg) {
				// Dismiss sits outside the try, so the spinner closes even if refreshing the views
				// fails.
				activity.progressDialog.dismiss();
				try {
					activity.refreshList();
					activity.creditsTextView.setText( activity.credits); // 显示分数
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
	}

	static class BackClickListener implements View.OnClickListener {
        
	     final TCreditslog_Activity activity;

		 BackClickListener(TCreditslog_Activity activity)
		 {
		 super();
		 this.activity = activity;
		 }

		public void onClick(View v) {
			activity.finish();
		}	

	}

	static class RecordTabClickListener implements View.OnClickListener {
        
	     final TCreditslog_Activity activity;
		 RecordTabClickListener(TCreditslog_Activity activity) {
		 super();
		 this.activity = activity;
		 }
			 public void onClick(View v) {
					activity.showRecordTab();	
				}	
	}

	static class TransferTabClickListener implements View.OnClickListener {
        
	      final TCreditslog_Activity activity;
		  TransferTabClickListener(TCreditslog_Activity activity){
			  super();
			  this.activity = activity;
		  }
		  public void onClick(View v) {
					activity.showTransferTab();	
				}	
	}

	static class ConfirmTransferClickListener implements View.OnClickListener {
        
	  final TCreditslog_Activity activity;
	  ConfirmTransferClickListener(TCreditslog_Activity activity){
		  super();
		  this.activity = activity;
	  }
	  public void onClick(View v) {
					// Checks the fields in order and reports only the first empty one; the
					// transfer runs only when all three are filled.
					if (activity.creditsInput.getText().toString().equals("")) {
						ActionUtil.showMessage(activity, "转让象数不能为空！");	
					}else if (activity.usernameInput.getText().toString().equals("")) {
						ActionUtil.showMessage(activity, "转让用户名不能为空！");	
					}else if (activity.passwordInput.getText().toString().equals("")) {
						ActionUtil.showMessage(activity, "登陆密码不能为空！");	
					}else {
						activity.transferCredits();	
					}	
				}	
	}

	static class HelpClickListener implements View.OnClickListener {
        
	    final TCreditslog_Activity activity;	
	    HelpClickListener(TCreditslog_Activity activity){
	    	super();
	    	this.activity = activity;
	    }
			public void onClick(View v) {
					// On the first click the panel height is set to the space from the top of
					// linearLayout to the bottom of the screen. For example, a screen height of
					// 1280 with the layout top at 200 gives 1080. Later clicks only toggle.
					if (!activity.expanded) {
						int offset[] = new int[2];	
						activity.linearLayout.getLocationOnScreen(offset);	
						DisplayMetrics dm = new DisplayMetrics();	
						activity.getWindowManager().getDefaultDisplay().getMetrics(dm);	
						int height = dm.heightPixels - offset[1];	
						activity.expanded = true;	
						activity.expandView.setHeight(height);	
					}	
				activity.expandView.toggle();	
			}	
	}
}
