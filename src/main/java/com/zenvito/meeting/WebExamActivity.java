/*
 * Shows a web page whose URL and title come from the "data" bundle extra, in a JavaScript-enabled
 * WebView under a custom title bar. onCreate requests the custom title before setContentView and
 * sets the title layout after it. initViews stores url before setupWebView loads it. Back, from
 * the hardware key or the title button, opens a confirmation dialog, and only its confirm button
 * finishes the activity.
 */
package com.zenvito.meeting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.zhuanyeban.yaya.R;

public class WebExamActivity extends Activity {

	private String url;

	/**
	 * Reads url and name from the extras and must run before setupWebView, which loads url. The
	 * help button is hidden; the back button routes to onBackPressed.
	 */
	private void initViews() {
		final Bundle extraBundle = this.getIntent().getBundleExtra("data");
		url = extraBundle.getString("url");
		String title = extraBundle.getString("name");
		TextView textView = (TextView) findViewById(R.id.Titletext);
		textView.setText(title);
		Button helpButton = (Button) findViewById(R.id.imageButton_help);
		helpButton.setVisibility(View.GONE);
		Button backButton = (Button) findViewById(R.id.imageButton_back);
		backButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				onBackPressed();
			}});
	}
	private void setupWebView() {
		WebView webView = (WebView) findViewById(R.id.web_exam_web);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// UTF-8 applies to pages that declare no encoding of their own.
		settings.setDefaultTextEncodingName("UTF-8");
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebChromeClient(new WebChromeClient());
		 webView.loadUrl(this.url);
	}
	/**
	 * Replaces the default finish with a dialog; the runnable passed in finishes the activity once
	 * the user confirms.
	 */
	@Override  
 public void onBackPressed() {            
 		showDownloadDialog(this, null, null, new Runnable() {
			@Override
			public void run() {
				finish();
			}
		});           
  }      
	
	/**
	 * Builds a dialog from the dialog_download_app layout. "Later" only dismisses it; confirm runs
	 * runnable first and then dismisses. The dialog is already showing when it is returned.
	 */
	public static Dialog showDownloadDialog(Context context, String title, String message, final Runnable runnable) {
		final Dialog dialog = new Dialog(context, R.style.dialog2);
		Window window = dialog.getWindow();	
		window.setContentView(R.layout.dialog_download_app);
		
		TextView laterButton = (TextView) window.findViewById(R.id.dialog_download_later);
		laterButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		View confirmButton = window.findViewById(R.id.dialog_download_confirm);
		confirmButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				runnable.run();
				dialog.dismiss();
			}
		});

		dialog.show();
		return dialog;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_web_exam);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title2);
		initViews();
		setupWebView();
	}


}
