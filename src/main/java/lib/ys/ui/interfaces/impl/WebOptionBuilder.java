/*
 * Collects optional WebView settings and listeners through chained setters, then copies them into
 * a new WebOptions in build. Each value is held as a nullable wrapper or reference, so a value
 * never set stays null and build keeps the WebOptions default instead of overwriting it. Instances
 * come only from create, which WebOptions.builder also calls. Each build call makes a fresh
 * WebOptions from the values held at that moment.
 */
package lib.ys.ui.interfaces.impl;

import android.graphics.drawable.Drawable;

import lib.ys.ui.interfaces.web.WebErrorListener;
import lib.ys.ui.interfaces.web.WebLoadingListener;
import lib.ys.ui.interfaces.web.WebSuccessListener;

/**
 * WebView的选项配置
 */
public final class WebOptionBuilder {

    private Drawable progressBarDrawable;
    private WebLoadingListener onLoading;
    private WebErrorListener onError;
    private WebSuccessListener onSuccess;

    /**
     * Boxed types let null mean "not set". For example, if enableScale is never called the field
     * stays null, and the built options keep their default of false.
     */
    private Integer cacheMode;
    private Integer scrollBarStyle;
    private Boolean enableDomStorage;
    private Boolean enableBuiltInZoomControls;
    private Boolean enableScale;
    private Boolean enableJs;
    private Boolean enableLoad;
    private Boolean enablePlayGesture;
    private Boolean enableFile;

    /**
     * The private constructor means instances are made only through create.
     */
    private WebOptionBuilder() {
    }

    public static WebOptionBuilder create() {
        return new WebOptionBuilder();
    }

    //============================================================================//
    //=================================Function===================================//

    /**
     * 设置滚动条样式
     */
    public WebOptionBuilder scrollBarStyle(int style) {
        // Replaces the default View.SCROLLBARS_INSIDE_OVERLAY in the built options.
        this.scrollBarStyle = style;
        return this;
    }

    /**
     * 设置缓存模式
     */
    public WebOptionBuilder cacheMode(int cacheMode) {
        // Replaces the default WebSettings.LOAD_DEFAULT in the built options.
        this.cacheMode = cacheMode;
        return this;
    }

    /**
     * 是否启用DOM存储
     */
    public WebOptionBuilder enableDomStorage(boolean enableDomStorage) {
        // The built default is true, so only passing false changes the result.
        this.enableDomStorage = enableDomStorage;
        return this;
    }

    /**
     * 启用内置的控件缩放
     */
    public WebOptionBuilder enableBuiltInZoomControls(boolean enableBuiltInZoomControls) {
        // The built default is true, so only passing false changes the result.
        this.enableBuiltInZoomControls = enableBuiltInZoomControls;
        return this;
    }

    /**
     * 是否允许缩放
     */
    public WebOptionBuilder enableScale(boolean enableScale) {
        // Of the boolean options, this is the one whose default is false, so passing true here
        // changes the result.
        this.enableScale = enableScale;
        return this;
    }

    /**
     * 是否启用JavaScript
     */
    public WebOptionBuilder enableJs(boolean enableJs) {
        // The built default is true, so only passing false changes the result.
        this.enableJs = enableJs;
        return this;
    }

    /**
     * 设置进度条背景
     */
    public WebOptionBuilder progressBarDrawable(Drawable drawable) {
        // Passing null clears the field, and build then keeps the default null drawable.
        this.progressBarDrawable = drawable;
        return this;
    }

    /**
     * 提供网页加载监听器进行操作
     */
    public WebOptionBuilder onLoading(WebLoadingListener listener) {
        // The built options' WebViewClient returns this listener's shouldLoadUrl result for each
        // URL.
        this.onLoading = listener;
        return this;
    }

    /**
     * 网页加载错误监听
     */
    public WebOptionBuilder onError(WebErrorListener errorListener) {
        // Called from the built client's onReceivedError; that call also suppresses the success
        // callback for the same load.
        this.onError = errorListener;
        return this;
    }

    /**
     * 网页加载成功监听
     */
    public WebOptionBuilder onSuccess(WebSuccessListener successListener) {
        // Called only when a page finishes with no error reported since the last navigation.
        this.onSuccess = successListener;
        return this;
    }

    /**
     * 是否启用加载
     */
    public WebOptionBuilder enableLoad(boolean enableLoad) {
        // The built default is true, so only passing false changes the result.
        this.enableLoad = enableLoad;
        return this;
    }

    /**
     * 是否启用播放手势
     */
    public WebOptionBuilder enablePlayGesture(boolean enablePlayGesture) {
        // The built default is true, so only passing false changes the result.
        this.enablePlayGesture = enablePlayGesture;
        return this;
    }

    /**
     * 是否启用文件访问
     */
    public WebOptionBuilder enableFile(boolean enableFile) {
        // The built default is true, so only passing false changes the result.
        this.enableFile = enableFile;
        return this;
    }

    /**
     * 创建选项
     */
    public WebOptions build() {
        WebOptions options = new WebOptions();

        // Primitive setters can't store null, so once a value is set it stays set for this
        // builder. Later build calls carry it over as well.
        if (scrollBarStyle != null) {
            options.scrollBarStyle = scrollBarStyle;
        }
        if (cacheMode != null) {
            options.cacheMode = cacheMode;
        }
        if (enableDomStorage != null) {
            options.enableDomStorage = enableDomStorage;
        }
        if (enableBuiltInZoomControls != null) {
            options.enableBuiltInZoomControls = enableBuiltInZoomControls;
        }
        if (enableScale != null) {
            options.enableScale = enableScale;
        }
        if (enableJs != null) {
            options.enableJs = enableJs;
        }
        if (progressBarDrawable != null) {
            options.progressBarDrawable = progressBarDrawable;
        }
        if (onLoading != null) {
            options.onLoading = onLoading;
        }
        if (onError != null) {
            options.onError = onError;
        }
        if (onSuccess != null) {
            options.onSuccess = onSuccess;
        }
        if (enableLoad != null) {
            options.enableLoad = enableLoad;
        }
        if (enablePlayGesture != null) {
            options.enablePlayGesture = enablePlayGesture;
        }
        if (enableFile != null) {
            options.enableFile = enableFile;
        }

        // The returned options share listener and drawable references with any other options built
        // from this builder.
        return options;
    }
}
