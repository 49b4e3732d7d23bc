package cn.sharesdk.wechat.moments;

/**
 * Stand-in for MobTech ShareSDK (share service, not served): the name of the WechatMoments share target.
 */
public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
