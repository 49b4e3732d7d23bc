package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * Stand-in for the WeChat OpenSDK (sign-in service; served, but its SDK calls out, so not used for real): the link to the WeChat app, made by {@link WXAPIFactory}.
 */
public interface IWXAPI {
    boolean isWXAppInstalled();

    boolean sendReq(SendAuth.Req req);

    void detach();
}
