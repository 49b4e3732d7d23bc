/*
 * Receives the view, error code, description and failing URL that WebOptions' client gets in
 * onReceivedError.
 */
package lib.ys.ui.interfaces.web;

import android.webkit.WebView;

/**
 * Web错误监听
 */
public interface WebErrorListener {

    void onError(WebView view, int errorCode, String description, String failingUrl);
}
