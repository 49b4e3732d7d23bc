/*
 * Hands out one AppConfig per builder; build returns that same instance on every call.
 */
package lib.ys.config;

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

    public AppConfig build() {
        return config;
    }
}
