/*
 * Fluent builder for NetworkConfig. Each setter only records a value and returns this, and build
 * then copies the recorded values onto a fresh config. The timeouts are boxed Longs and every
 * other field is a reference, so null means "not set". Any field that was not set, or was set to
 * null, keeps NetworkConfig's default. For example, create().readTimeout(30).build() gives a read
 * timeout of 30, while the connect and write timeouts stay at 15.
 */
package lib.network;

import android.support.annotation.NonNull;
import android.support.annotation.IntRange;

import lib.network.model.handler.Encryptor;
import lib.network.model.handler.Interceptor;
import lib.network.model.handler.RequestMaker;

public final class NetworkConfigBuilder {

    /**
     * 固定参数设置器
     */
    private RequestMaker paramsMaker;
    /**
     * 固定Header设置器
     */
    private RequestMaker headersMaker;
    /**
     * 拦截器
     */
    private Interceptor interceptor;
    /**
     * 加密设置器
     */
    private Encryptor encryptor;

    /**
     * 连接超时
     */
    @IntRange(from = 0)
    private Long connectTimeout;
    /**
     * 读取超时
     */
    @IntRange(from = 0)
    private Long readTimeout;
    /**
     * 写入超时
     */
    @IntRange(from = 0)
    private Long writeTimeout;
    /**
     * 缓存目录
     */
    private @NonNull
    String cacheDir;

    /**
     * 超时提示信息
     */
    private String timeoutToast;
    /**
     * 当前网络不可用提示信息
     */
    private String disconnectToast;

    /**
     * Private, so instances come only from create() or NetworkConfig.newBuilder().
     */
    private NetworkConfigBuilder() {
    }

    /**
     * Each call returns an independent builder with nothing set.
     */
    public static NetworkConfigBuilder create() {
        return new NetworkConfigBuilder();
    }

    /**
     * The long is autoboxed into the Long field. Once set, even a value of 0 is copied by build,
     * because only null is skipped.
     */
    public NetworkConfigBuilder connectTimeout(@IntRange(from = 0) long time) {
        this.connectTimeout = time;
        return this;
    }

    public NetworkConfigBuilder readTimeout(@IntRange(from = 0) long time) {
        this.readTimeout = time;
        return this;
    }

    public NetworkConfigBuilder writeTimeout(@IntRange(from = 0) long time) {
        this.writeTimeout = time;
        return this;
    }

    /**
     * If cacheDir is never set here, the built config's cacheDir stays null, since NetworkConfig
     * gives it no default.
     */
    public NetworkConfigBuilder cacheDir(@NonNull String cacheDir) {
        this.cacheDir = cacheDir;
        return this;
    }

    /**
     * Passing null here is the same as never calling the setter, and build keeps the default
     * timeout message.
     */
    public NetworkConfigBuilder timeoutToast(String toast) {
        this.timeoutToast = toast;
        return this;
    }

    public NetworkConfigBuilder disconnectToast(String toast) {
        this.disconnectToast = toast;
        return this;
    }

    public NetworkConfigBuilder paramsMaker(RequestMaker maker) {
        this.paramsMaker = maker;
        return this;
    }

    public NetworkConfigBuilder headersMaker(RequestMaker maker) {
        this.headersMaker = maker;
        return this;
    }

    public NetworkConfigBuilder encryptor(Encryptor encryptor) {
        this.encryptor = encryptor;
        return this;
    }

    public NetworkConfigBuilder interceptor(Interceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    /**
     * A new NetworkConfig is made on every call, so one builder can produce several configs.
     * Changes made to the builder after build do not reach configs that were already returned.
     */
    public NetworkConfig build() {
        NetworkConfig config = new NetworkConfig();
        // Unboxes only when a value was set. Otherwise the default of 15 set in the NetworkConfig
        // field stays in place.
        if (connectTimeout != null) {
            config.connectTimeout = connectTimeout;
        }
        if (readTimeout != null) {
            config.readTimeout = readTimeout;
        }
        if (writeTimeout != null) {
            config.writeTimeout = writeTimeout;
        }
        if (cacheDir != null) {
            config.cacheDir = cacheDir;
        }
        if (timeoutToast != null) {
            config.timeoutToast = timeoutToast;
        }
        if (disconnectToast != null) {
            config.disconnectToast = disconnectToast;
        }
        // The hooks have no default in NetworkConfig, so skipping a null here leaves that hook
        // null and its getter returns null.
        if (paramsMaker != null) {
            config.paramsMaker = paramsMaker;
        }
        if (headersMaker != null) {
            config.headersMaker = headersMaker;
        }
        if (encryptor != null) {
            config.encryptor = encryptor;
        }
        if (interceptor != null) {
            config.interceptor = interceptor;
        }

        return config;
    }

}
