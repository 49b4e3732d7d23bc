package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMessage;

/**
 * Stand-in for the Sina Weibo SDK (sign-in/share service, not served): a share request, with its transaction id and
 * message.
 */
public class SendMessageToWeiboRequest {
    public String transaction;
    public WeiboMessage message;
}
