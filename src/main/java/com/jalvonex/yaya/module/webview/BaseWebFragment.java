/*
 * Hosts a fresh WebView with JavaScript and DOM storage on and loads the url from its arguments.
 * It passes each page title to its host, but only if that host is a CommonActivity. The WebView
 * lives with the fragment's view: it is made in onCreateView and destroyed in onDestroyView.
 */
package com.jalvonex.yaya.module.webview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView page that loads the url it was created with and keeps links inside itself; it tells
 * a CommonActivity the page's title.
 */
public class BaseWebFragment extends Fragment {

    private WebView mWebView;

    public static BaseWebFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        BaseWebFragment fragment = new BaseWebFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = new WebView(getActivity());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient makes link taps load inside this WebView instead of opening a
        // browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A null activity after detach also fails instanceof, so a title arriving then is
                // dropped. Any host other than CommonActivity ignores titles.
                if (getActivity() instanceof CommonActivity) {
                    ((CommonActivity) getActivity()).onReceivedTitle(title);
                }
            }
        });
        // Without arguments or a url, the WebView stays blank.
        String url = getArguments() == null ? null : getArguments().getString("url");
        if (url != null) {
            mWebView.loadUrl(url);
        }
        return mWebView;
    }

    public WebView getWebView() {
        return mWebView;
    }

    @Override
    public void onDestroyView() {
        // Frees the WebView's resources. getWebView still returns this destroyed instance until
        // the next onCreateView.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroyView();
    }
}
