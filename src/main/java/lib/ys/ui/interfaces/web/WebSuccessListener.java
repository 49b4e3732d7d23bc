/*
 * Called by WebOptions' client when a page finishes with no error reported since the last
 * navigation.
 */
package lib.ys.ui.interfaces.web;

import android.webkit.WebView;

/**
 * 网页加载成功
 */
public interface WebSuccessListener {

    void onSuccess(WebView view, String url);
}
