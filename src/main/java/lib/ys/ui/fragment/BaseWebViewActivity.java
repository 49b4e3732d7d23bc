/*
 * Shows one WebView with a progress bar and implements WebViewController by forwarding loading and
 * navigation calls to that WebView. findViews looks up both views. setViews hands them to a
 * WebViewHelper and then calls onWebViewCreated, so subclasses load pages only after setup.
 * Activity results go to the helper, and activity resume and pause are passed on to the WebView.
 */
package lib.ys.ui.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.CallSuper;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.util.Map;

import lib.ys.R;
import lib.ys.ui.interfaces.impl.WebOptions;
import lib.ys.ui.interfaces.impl.WebViewHelper;
import lib.ys.ui.interfaces.web.WebViewController;

public abstract class BaseWebViewActivity extends BaseActivity2 implements WebViewController {

	private WebView webView;
	private ProgressBar progressBar;

	private WebViewHelper helper;

	@Override
	public int getContentViewId() {
		return R.layout.activity_web_view_ex;
	}

	@CallSuper
	@Override
	public void findViews() {
		super.findViews();
		webView = (WebView) this.findView(R.id.web_view_ex_wv);
		progressBar = (ProgressBar) this.findView(R.id.web_view_ex_progress_bar);
	}

	@CallSuper
	@Override
	public void setViews() {
		// The helper must exist before handleActivityResult can forward results, so results
		// arriving before setViews have nowhere to go.
		helper = new WebViewHelper(this);
		helper.setupWebView(webView, progressBar);
		onWebViewCreated();
		super.setViews();
	}

	/**
	 * WebView 创建好之后
	 * 可进行读取其它选项和加载网页等操作
	 */
	abstract protected void onWebViewCreated();

	@CallSuper
	@Override
	protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
		helper.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * js: xxx
	 */
	@Override
	public void evaluateJs(String script) {
		// WebView.loadUrl runs the text as script when it uses the javascript: scheme; no prefix
		// is added here.
		webView.loadUrl(script);
	}

	@Override
	public void loadUrl(String url, @NonNull Map<String, String> additionalHttpHeaders) {
		// With null headers the url goes through evaluateJs, which is a plain loadUrl without
		// headers.
		if (additionalHttpHeaders == null) {
			evaluateJs(url);
		} else {
			webView.loadUrl(url, additionalHttpHeaders);
		}
	}

	@Override
	public void postUrl(String postData) {

	}

	@Override
	public boolean canGoBack() {
		return webView.canGoBack();
	}

	@Override
	public boolean canGoForward() {
		return webView.canGoForward();
	}

	@Override
	public void goBack() {
		webView.goBack();
	}

	@Override
	public void goForward() {
		webView.goForward();
	}

	protected WebView getWebView() {
		return webView;
	}

	@Override
	public WebOptions getOptions() {
		// Defaults come from an unconfigured builder; subclasses override this to change the
		// WebView options.
		return WebOptions.builder().build();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The WebView is resumed and paused together with the activity, after the parent's own
		// handling.
		webView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		webView.onPause();
	}

}
