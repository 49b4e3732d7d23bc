package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Sina Weibo SDK (sign-in/share service, not served; obfuscated names kept as the code calls them): a share message; field a holds the shared object.
 */
public class h {
    public WebpageObject a;
}
