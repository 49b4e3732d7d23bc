package cn.sharesdk.framework;

/**
 * Stand-in for MobTech ShareSDK (share service, not served): hands out share targets by name.
 */
public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
