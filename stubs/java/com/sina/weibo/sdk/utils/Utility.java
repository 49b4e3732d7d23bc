package com.sina.weibo.sdk.utils;

import java.util.UUID;

/**
 * Stand-in for the Sina Weibo SDK (sign-in/share service, not served): generateGUID() makes a new object id.
 */
public class Utility {
    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
