package lib.ys.config;

import lib.ys.ui.decor.ErrorDecorEx;
import lib.ys.ui.interfaces.listener.Interceptor;

/**
 * 创建AppConfig
 */
public final class AppConfigBuilder {

    private final AppConfig config = new AppConfig();

    private AppConfigBuilder() {
    }

    public static AppConfigBuilder create() {
        return new AppConfigBuilder();
    }

    public AppConfigBuilder themeRes(int themeRes) {
        config.themeRes = themeRes;
        return this;
    }

    public AppConfigBuilder layoutRes(int layoutRes) {
        config.layoutRes = layoutRes;
        return this;
    }

    public AppConfigBuilder decorClz(Class<? extends ErrorDecorEx> decorClz) {
        config.decorClz = decorClz;
        return this;
    }

    public AppConfigBuilder immersive(boolean immersive) {
        config.immersive = immersive;
        return this;
    }

    public AppConfigBuilder pageStyle(int pageStyle) {
        config.pageStyle = pageStyle;
        return this;
    }

    public AppConfigBuilder translucentStatusBar(boolean translucent) {
        config.translucentStatusBar = translucent;
        return this;
    }

    public AppConfigBuilder statusListener(Interceptor listener) {
        config.statusListener = listener;
        return this;
    }

    public AppConfig build() {
        return config;
    }
}
