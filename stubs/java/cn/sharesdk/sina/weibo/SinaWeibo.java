package cn.sharesdk.sina.weibo;

/**
 * Stand-in for MobTech ShareSDK (share service, not served): the name of the SinaWeibo share target.
 */
public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
