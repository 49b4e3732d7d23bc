/*
 * Registers itself with the application's activity list, sets the title from the data bundle's
 * Subject, closes on the back button, and loads Contenturl in a WebView.
 */
package com.zenvito.GuangYWM;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zhuanyeban.yaya.R;

import it.sephiroth.demo.slider.widget.MyApplication;

/** Shows a web page: the bundle "data" gives its address (Contenturl) and title (Subject). */
public class MainWebView extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_webview);
		MyApplication.getInstance().addActivity(this);
		// The intent must carry this bundle, because the lines below read from it without a null
		// check.
		Bundle data = getIntent().getBundleExtra("data");
		((TextView) findViewById(R.id.Titletext)).setText(data.getString("Subject"));
		findViewById(R.id.imageButton_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		WebView web = (WebView) findViewById(R.id.webView);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(data.getString("Contenturl"));
	}
}
