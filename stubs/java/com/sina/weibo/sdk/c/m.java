package com.sina.weibo.sdk.c;

import java.util.UUID;

/**
 * Stand-in for the Sina Weibo SDK (sign-in/share service, not served; obfuscated names kept as the code calls them): a() makes a new object id.
 */
public class m {
    public static String a() {
        return UUID.randomUUID().toString();
    }
}
