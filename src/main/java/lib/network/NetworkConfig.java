/*
 * Holds the network settings: three timeouts, a cache directory, two user-facing messages, and
 * optional hooks for common parameters, common headers, interception and encryption. The fields
 * are package-private and are normally filled by NetworkConfigBuilder.build, which writes only the
 * values that were set. Any value left unset keeps the default shown here. The parameter and
 * header getters call their makers on demand, and encrypt edits a request builder in place.
 */
package lib.network;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.IntRange;

import lib.network.model.NetworkReq;
import lib.network.model.handler.Encryptor;
import lib.network.model.handler.Interceptor;
import lib.network.model.handler.RequestMaker;
import lib.network.model.param.ParamList;

/**
 * There is no setter. Values change only through same-package code such as NetworkConfigBuilder.
 * cacheDir has no default and is assigned only when the builder was given one.
 */
public class NetworkConfig {
    /**
     * 固定参数设置器
     */
    RequestMaker paramsMaker;
    /**
     * 固定Header设置器
     */
    RequestMaker headersMaker;
    /**
     * 拦截器
     */
    Interceptor interceptor;
    /**
     * 加密设置器
     */
    Encryptor encryptor;

    /**
     * 连接超时（默认15）
     */
    @IntRange(from = 0)
    long connectTimeout = 15;
    /**
     * 读取超时（默认15）
     */
    @IntRange(from = 0)
    long readTimeout = 15;
    /**
     * 写入超时（默认15）
     */
    @IntRange(from = 0)
    long writeTimeout = 15;
    /**
     * 缓存地址
     */
    @NonNull
    String cacheDir;

    /**
     * 超时提示信息
     */
    String timeoutToast = "网络超时，请检查网络设置";
    /**
     * 当前网络不可用提示信息
     */
    String disconnectToast = "当前网络不可用，请检查网络设置";

    /**
     * 获取超时提示信息
     *
     * @return 提示信息
     */
    public String getTimeoutToast() {
        return timeoutToast;
    }

    /**
     * 获取当前网络不可用提示信息
     *
     * @return 提示信息
     */
    public String getDisconnectToast() {
        return disconnectToast;
    }

    /**
     * 同getDisconnectToast
     */
    public String getNoNetworkMessage() {
        // Returns the same field as getDisconnectToast, so the two calls always agree.
        return disconnectToast;
    }

    /**
     * 获取写入超时时间
     *
     * @return 时间
     */
    public long getWriteTimeout() {
        return writeTimeout;
    }

    /**
     * 获取连接超时时间
     *
     * @return 时间
     */
    public long getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * 获取读取超时时间
     *
     * @return 时间
     */
    public long getReadTimeout() {
        return readTimeout;
    }

    /**
     * 获取缓存地址
     *
     * @return 地址
     */
    public String getCacheDir() {
        return cacheDir;
    }

    /**
     * 获取拦截器
     *
     * @return Interceptor
     */
    public Interceptor getInterceptor() {
        return interceptor;
    }

    /**
     * 获取参数列表
     *
     * @return ParamList
     */
    @Nullable
    public ParamList getParams() {
        // The maker is asked again on every call rather than having its result cached. Without a
        // paramsMaker, the result is null, not an empty list.
        if (paramsMaker != null) {
            ParamList list = paramsMaker.make();
            return list;
        }
        return null;
    }

    /**
     * 获取Header列表
     *
     * @return ParamList
     */
    @Nullable
    public ParamList getHeaders() {
        // Like getParams, this calls the headers maker each time and returns null when no maker is
        // configured.
        if (headersMaker != null) {
            return headersMaker.make();
        }
        return null;
    }

    /**
     * 进行参数加密
     *
     * @param builder NetworkReq
     */
    public void encrypt(@NonNull NetworkReq.Builder builder) {
        // Without an encryptor the builder is left unchanged. With one, the encryptor edits the
        // caller's builder directly and nothing is returned.
        if (encryptor != null) {
            encryptor.encrypt(builder);
        }
    }

    /**
     * The same as NetworkConfigBuilder.create(), offered here so callers can start from the config
     * class.
     */
    public static NetworkConfigBuilder newBuilder() {
        return NetworkConfigBuilder.create();
    }

}
