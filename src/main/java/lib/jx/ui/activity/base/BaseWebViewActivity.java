/*
 * A web page whose subclass loads its content once the WebView is ready.
 */
package lib.jx.ui.activity.base;

import java.util.HashMap;

import lib.ys.ui.pages.WebPage;

/**
 * 网页页面: WebView准备好后loadData
 */
public abstract class BaseWebViewActivity extends WebPage {

    @Override
    protected void onWebViewReady() {
        loadData();
    }

    protected abstract void loadData();

    public void loadUrl(String url) {
        // Loads the URL with an empty header map.
        loadUrl(url, new HashMap<String, String>());
    }
}
