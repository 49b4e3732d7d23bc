/*
 * Its result is returned from shouldOverrideUrlLoading, so returning true keeps the WebView from
 * loading the URL itself.
 */
package lib.ys.ui.interfaces.web;

import android.webkit.WebView;

public interface WebLoadingListener {

    boolean shouldLoadUrl(WebView view, String url);
}
