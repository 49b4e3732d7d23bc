package com.sina.weibo.sdk.api.share;

import android.app.Activity;

/**
 * Stand-in for the Sina Weibo SDK (sign-in/share service, not served): the share link to the Weibo app, made by
 * {@link WeiboShareSDK#createWeiboAPI}.
 */
public interface IWeiboShareAPI {
    boolean isWeiboAppInstalled();

    boolean registerApp();

    boolean sendRequest(Activity activity, SendMessageToWeiboRequest request);
}
