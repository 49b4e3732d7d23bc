package com.zenvito.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/** A web view whose local pages may load from other hosts too (meeting briefs). */
public class CrossDomainWebView extends WebView {

	public CrossDomainWebView(Context context) {
		super(context);
	}

	public CrossDomainWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void enableCrossDomain() {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setAllowFileAccessFromFileURLs(true);
		settings.setAllowUniversalAccessFromFileURLs(true);
	}
}
