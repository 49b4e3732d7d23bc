package lib.ys.ui.interfaces.web;

import android.support.annotation.NonNull;

import java.util.Map;

import lib.ys.ui.interfaces.impl.WebOptions;

/**
 * Drives a web view: loading with headers or by POST, running script, and back/forward navigation,
 * configured by getOptions.
 */
public interface WebViewController {

    /**
     * 加载地址
     *
     * @param url     地址
     * @param headers 请求头
     */
    void loadUrl(String url, @NonNull Map<String,String> headers);

    /**
     * 使用Post请求加载地址
     */
    void postUrl(String url);

    /**
     * 执行javascript方法
     */
    void evaluateJs(String function);

    /**
     * 获取选项
     */
    WebOptions getOptions();

    /**
     * 是否可以后退
     */
    boolean canGoBack();

    /**
     * 是否可以前进
     */
    boolean canGoForward();

    /**
     * 前进
     */
    void goForward();

    /**
     * 后退
     */
    void goBack();
}
