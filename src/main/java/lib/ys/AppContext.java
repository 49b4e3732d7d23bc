/*
 * Application base class that, on the main process only, sets up the shared context, a single
 * reusable toast, the network image cache, the network client, list and UI configs and the nav
 * bar, then hands control to the subclass's setup(). Subclasses provide the configs and the cache
 * directory through abstract factory methods. The results are stored in static fields, so the
 * static getters and toast helpers only work after onCreate has finished on the main process.
 */
package lib.ys;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

import lib.network.NetworkClient;
import lib.network.NetworkConfig;
import lib.ys.config.AppConfig;
import lib.ys.config.ListConfig;
import lib.ys.config.ListConfigBuilder;
import lib.ys.config.NavBarConfig;
import lib.ys.crash.CrashHandler;
import lib.ys.network.image.NetworkImageView;
import lib.ys.ui.other.NavBar;
import lib.app.util.DeviceInfo;
import lib.app.util.ProcessUtils;
import lib.app.util.StringUtils;

/**
 * <p>应用全局类，用于为整个应用程序提供必须的上下文，参数和功能模块</p>
 */
public abstract class AppContext extends com.zenvito.friendscircle.BMapApiDemoApp {
    /**
     * Runtime simple class name, so log lines from the crash callback carry the concrete subclass
     * name.
     */
    protected String tag = getClass().getSimpleName();

    private static AppConfig config;
    private static ListConfig listConfig;
    private static Context appContext;
    private static Toast toast;
    /**
     * Set in the constructor rather than in onCreate, so getInstance() works even in non-main
     * processes and before onCreate.
     */
    private static AppContext instance;

    public AppContext() {
        instance = this;
    }

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Other processes skip all setup, so there the static config, context and toast fields
        // stay null.
        if (!ProcessUtils.isMainProcess(this)) {
            onNotMainProcess();
            return;
        }
        appContext = getApplicationContext();
        // Must follow the appContext assignment, because makeToast builds the toast from
        // appContext.
        toast = makeToast();
        // Cache size is one eighth of DeviceInfo.getMaxMemory(), truncated to int.
        NetworkImageView.initCache(this, getImageCacheDir(),(int)(DeviceInfo.getMaxMemory() / 8L));

        NetworkClient.init(this, createNetworkConfig());

        config = createConfig();
        listConfig = createListConfig();

        // Runs after the configs are created. setup() runs last, so subclass code can rely on
        // everything above being initialized.
        NavBar.initConfig(createNavBarConfig());

        boolean capture = isCrashCaptureEnabled();
        if (capture) {
            CrashHandler handler = CrashHandler.getInstance();
            // The callback logs the crash, passes it to handleCrash, and returns true to
            // CrashHandler.
            handler.install(throwable -> {
                Logger.error(tag, "handleCrashException", throwable);
                handleCrash(throwable);
                return true;
            });
        }

        setup();
    }

    /**
     * 检查是否允许捕获异常
     *
     * @return true --- 捕获异常，false --- 无处理
     */
    protected boolean isCrashCaptureEnabled() {
        return false;
    }

    /**
     * 处理崩溃
     */
    protected void handleCrash(Throwable throwable) {

    }

    /**
     * 创建列表配置参数
     */
    protected ListConfig createListConfig() {
        ListConfigBuilder builder = ListConfigBuilder.create();
        return builder.build();
    }

    /**
     * 获取应用参数
     *
     * @return 参数实体
     */
    public static ListConfig getConfig() {
        return listConfig;
    }

    /**
     * 获取界面参数
     */
    public static AppConfig getUiConfig() {
        return config;
    }

    /**
     * Reads from listConfig, so calling this before onCreate, or outside the main process, finds
     * it null.
     */
    public int getDefaultPageSize() {
        return listConfig.getLimit();
    }

    public int getDefaultPageCount() {
        return listConfig.getPageCount();
    }

    public int getDefaultTotalCount() {
        return listConfig.getTotalCount();
    }

    /**
     * 获取列表配置参数
     *
     * @return 参数实体
     */
    public static ListConfig getListConfig() {
        return listConfig;
    }

    /**
     * 获取应用上下文
     *
     * @return 应用上下文信息
     */
    public static Context getContext() {
        return appContext;
    }

    /**
     * 获取上下文对象
     *
     * @return ApplicationContext
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * 获取内容解析器
     *
     * @return ContentResolver
     */
    public static ContentResolver getResolver() {
        return appContext.getContentResolver();
    }

    /**
     * 创建提示框
     *
     * @return 提示框
     */
    protected Toast makeToast() {
        return Toast.makeText(appContext, "", Toast.LENGTH_SHORT);
    }

    /**
     * 显示提示信息
     *
     * @param message 提示文本
     */
    public static void showToast(String message) {
        // Null or empty messages are ignored. The single shared toast is reused, so a new message
        // replaces the text of one already showing.
        if (StringUtils.isEmpty(message)) {
            return;
        }
        toast.setText(message);
        toast.show();
    }

    /**
     * 显示提示信息，多个文本资源依次拼接
     *
     * @param resIds 提示文本资源id
     */
    public static void showToastRes(@StringRes int... resIds) {
        // Strings are joined with no separator. An empty array still shows the toast with empty
        // text.
        if (resIds == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (int resId : resIds) {
            builder.append(appContext.getString(resId));
        }
        toast.setText(builder.toString());
        toast.show();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Frees the network image caches when the system reports low memory.
        NetworkImageView.clearCaches(appContext);
    }

    /**
     * 创建应用参数
     *
     * @return 参数实体
     */
    protected abstract AppConfig createConfig();

    /**
     * 创建导航栏参数
     *
     * @return 参数实体
     */
    protected abstract NavBarConfig createNavBarConfig();

    /**
     * 创建网络请求参数
     *
     * @return 参数实体
     */
    protected abstract NetworkConfig createNetworkConfig();

    /**
     * 初始化
     */
    protected abstract void setup();

    /**
     * 获取图片缓存目录位置
     *
     * @return 目录路径字符串
     */
    protected abstract String getImageCacheDir();

    /**
     * 当不为主进程时触发
     */
    protected void onNotMainProcess() {

    }
}
