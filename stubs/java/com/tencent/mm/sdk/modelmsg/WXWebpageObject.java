package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the old WeChat SDK (sign-in/share service, not served): a web page to share.
 */
public class WXWebpageObject {
    public String webpageUrl;
}
