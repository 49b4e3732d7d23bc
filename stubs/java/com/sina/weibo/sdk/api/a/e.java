package com.sina.weibo.sdk.api.a;

import com.sina.weibo.sdk.api.h;

/**
 * Stand-in for the Sina Weibo SDK (sign-in/share service, not served; obfuscated names kept as the code calls them): a share request; a the transaction id, b the message.
 */
public class e {
    public String a;
    public h b;
}
