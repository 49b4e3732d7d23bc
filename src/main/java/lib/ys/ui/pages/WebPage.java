/*
 * Activity base that shows one WebView with a progress bar. setViews sets them up through
 * WebViewHelper and then calls onWebViewReady, before the rest of the activity setup. Navigation
 * and loading calls go straight to the WebView, resume and pause are passed on to it, and
 * onDestroy tears it down.
 */
package lib.ys.ui.pages;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.CallSuper;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.util.Map;

import lib.ys.R;
import lib.ys.ui.interfaces.impl.WebOptions;
import lib.ys.ui.interfaces.impl.WebViewHelper;
import lib.ys.ui.interfaces.web.WebViewController;

/**
 * WebView网页基类。
 * @see WebViewHelper
 */
public abstract class WebPage extends BaseActivity implements WebViewController
{
	private WebView webView;
	private ProgressBar progressBar;
	private WebViewHelper webHelper;

	@Override public int getContentViewId()
	{
		return R.layout.activity_web_view_ex;
	}

	@CallSuper
	@Override public void bindViews()
	{
		super.bindViews();
		webView = (WebView) findView(R.id.web_view_ex_wv);
		progressBar = (ProgressBar) findView(R.id.web_view_ex_progress_bar);
	}

	@CallSuper
	@Override public void setViews()
	{
		// The helper is created only here, so onActivityResult depends on setViews having run.
		webHelper = new WebViewHelper(this);
		webHelper.init(webView, progressBar);
		onWebViewReady();
		super.setViews();
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		webHelper.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * WebView的配置参数。
	 */
	@Override public WebOptions getOptions()
	{
		return WebOptions.builder().build();
	}

	@Override public void evaluateJs(String js)
	{
		// The string goes straight to loadUrl, so it must be in a form loadUrl accepts, such as a
		// javascript: URL.
		webView.loadUrl(js);
	}

	@Override public void onResume()
	{
		super.onResume();
		webView.onResume();
	}

	@Override public void onPause()
	{
		super.onPause();
		webView.onPause();
	}

	@Override public void loadUrl(String url, @NonNull Map<String, String> headers)
	{
		// With null headers the URL is loaded without headers, through evaluateJs.
		if (headers == null)
			evaluateJs(url);
		else
			webView.loadUrl(url, headers);
	}

	@Override public void postUrl(String url)
	{
	}

	@Override public boolean canGoBack()
	{
		return webView.canGoBack();
	}

	@Override public boolean canGoForward()
	{
		return webView.canGoForward();
	}

	@Override public void goBack()
	{
		webView.goBack();
	}

	@Override public void goForward()
	{
		webView.goForward();
	}

	protected WebView getWebView()
	{
		return webView;
	}

	/**
	 * WebView初始化完成后调用。
	 */
	protected abstract void onWebViewReady();

	@Override protected void onDestroy()
	{
		if (webView != null)
		{
			// The WebView is first detached from its parent. Loading is then stopped and
			// JavaScript turned off before its history, content and child views are cleared and it
			// is destroyed. The activity's own teardown runs last.
			ViewParent parent = webView.getParent();
			if (parent != null)
			{
				((ViewGroup) parent).removeView(webView);
			}
			webView.stopLoading();
			webView.getSettings().setJavaScriptEnabled(false);
			// 清除WebView的历史记录
			webView.clearHistory();
			webView.clearView();
			webView.removeAllViews();
			webView.destroy();
		}
		super.onDestroy();

	}
}
