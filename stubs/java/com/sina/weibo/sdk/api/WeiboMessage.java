package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Sina Weibo SDK (sign-in/share service, not served): a share message, holding the shared object.
 */
public class WeiboMessage {
    public WebpageObject mediaObject;
}
