/*
 * Applies a controller's WebOptions to a WebView and installs a chrome client that drives an
 * optional progress bar and opens the system file picker for file inputs. setupWebView copies the
 * option values into WebSettings, and sets a WebViewClient only when the options give one.
 * Choosing a file takes two calls. onShowFileChooser stores the page's callback and starts the
 * picker for a result. The hosting activity must then pass its result to onActivityResult, which
 * delivers the chosen Uris and clears the callback.
 */
package lib.ys.ui.interfaces.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import lib.ys.ui.interfaces.web.WebViewController;

/**
 * 按页面的WebOptions设置WebView: 进度条, 页面回调, 选择文件
 */
public class WebViewHelper {

    /**
     * Request code that onActivityResult uses to tell the picker's result apart from the
     * activity's other results.
     */
    private static final int REQUEST_FILE = 0xFF01;

    private final WebViewController controller;
    /**
     * The open file chooser's callback: set by onShowFileChooser and cleared once a result is
     * delivered.
     */
    private ValueCallback<Uri[]> fileCallback;

    public WebViewHelper(WebViewController controller) {
        this.controller = controller;
    }

    public void init(WebView webView, final ProgressBar progressBar) {
        setupWebView(webView, progressBar);
    }

    public void setupWebView(WebView webView, final ProgressBar progressBar) {
        WebOptions options = controller.getOptions();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(options.isJsEnabled());
        settings.setDomStorageEnabled(options.isDomStorageEnabled());
        settings.setBuiltInZoomControls(options.isBuiltInZoomControlsEnabled());
        settings.setSupportZoom(options.isScaleEnabled());
        settings.setCacheMode(options.getCacheMode());
        settings.setAllowFileAccess(options.isFileEnabled());
        settings.setMediaPlaybackRequiresUserGesture(options.isPlayGestureEnabled());
        webView.setScrollBarStyle(options.getScrollBarStyle());
        if (options.getWebViewClient() != null) {
            webView.setWebViewClient(options.getWebViewClient());
        }
        // The bar keeps its own drawable unless the options supply one.
        if (progressBar != null && options.getProgressBarDrawable() != null) {
            progressBar.setProgressDrawable(options.getProgressBarDrawable());
        }
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    // Hidden once progress reaches 100, and shown again as soon as a new load
                    // reports less.
                    progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // startActivityForResult needs an Activity context; returning false tells the
                // WebView the chooser was not handled.
                if (!(view.getContext() instanceof Activity)) {
                    return false;
                }
                // Stored before the picker starts so that onActivityResult can answer it; a later
                // chooser replaces it.
                fileCallback = callback;
                ((Activity) view.getContext()).startActivityForResult(params.createIntent(), REQUEST_FILE);
                return true;
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores other request codes, and results that arrive while no chooser is open.
        if (requestCode != REQUEST_FILE || fileCallback == null) {
            return;
        }
        // parseResult gives the picked Uris, or null when the picker was cancelled. A callback
        // takes one value, so it is dropped afterwards.
        fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        fileCallback = null;
    }
}
