/*
 * Holds WebView configuration values with their defaults, plus a WebViewClient that passes URL
 * loading, errors and page completion to optional listeners. Fields are package-private so
 * WebOptionBuilder can overwrite only the values it was given; other packages read them through
 * the getters. The client and its success flag belong to the options instance, so every WebView
 * given this client shares that flag.
 */
package lib.ys.ui.interfaces.impl;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import lib.ys.ui.interfaces.web.WebErrorListener;
import lib.ys.ui.interfaces.web.WebLoadingListener;
import lib.ys.ui.interfaces.web.WebSuccessListener;

/**
 * 浏览器选项
 */
public class WebOptions {

    int scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY;

    int cacheMode = WebSettings.LOAD_DEFAULT;

    boolean enableDomStorage = true;

    boolean enableBuiltInZoomControls = true;

    boolean enableLoad = true;

    boolean enableJs = true;

    boolean enableFile = true;

    boolean enableScale = false;


    boolean enablePlayGesture = true;

    Drawable progressBarDrawable;

    WebLoadingListener onLoading;

    WebErrorListener onError;

    WebSuccessListener onSuccess;

    WebViewClient webViewClient = new WebViewClient() {
        // Set to false by an error and checked on page finish to hold back the success callback.
        // It is reset to true on the next navigation or after the finish is skipped.
        private boolean loadSuccess = true;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each navigation starts as successful. The listener's result, when present, decides
            // whether the WebView skips loading the URL itself.
            loadSuccess = true;
            if (onLoading != null)
                return onLoading.shouldLoadUrl(view, url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            // 例如地址无法访问
            loadSuccess = false;
            // The error listener receives the same four values the WebView reported.
            if (onError != null) {
                onError.onError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // 出错后不回调成功
            if (loadSuccess) {
                // Example: an error sets the flag to false, the next onPageFinished skips
                // onSuccess and resets the flag, and the following clean finish reports success.
                if (onSuccess != null)
                    onSuccess.onSuccess(view, url);
            } else
                // 重置标记
                loadSuccess = true;
        }
    };

    /**
     * Protected so that instances normally come from the builder's build.
     */
    protected WebOptions() {
    }

    public static WebOptionBuilder builder() {
        return WebOptionBuilder.create();
    }

    public int getScrollBarStyle() {
        return scrollBarStyle;
    }

    public int getCacheMode() {
        return cacheMode;
    }

    public boolean isDomStorageEnabled() {
        return enableDomStorage;
    }

    public boolean isBuiltInZoomControlsEnabled() {
        return enableBuiltInZoomControls;
    }

    public boolean isScaleEnabled() {
        return enableScale;
    }

    public boolean isJsEnabled() {
        return enableJs;
    }

    public Drawable getProgressBarDrawable() {
        return progressBarDrawable;
    }

    public WebViewClient getWebViewClient() {
        return webViewClient;
    }

    public boolean isLoadEnabled() {
        return enableLoad;
    }

    public boolean isPlayGestureEnabled() {
        return enablePlayGesture;
    }

    public boolean isFileEnabled() {
        return enableFile;
    }
}
