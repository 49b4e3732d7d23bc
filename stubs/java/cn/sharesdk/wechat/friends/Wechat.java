package cn.sharesdk.wechat.friends;

/**
 * Stand-in for MobTech ShareSDK (share service, not served): the name of the Wechat share target.
 */
public class Wechat {
    public static final String NAME = "Wechat";
}
