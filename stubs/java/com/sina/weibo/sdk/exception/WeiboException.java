package com.sina.weibo.sdk.exception;

/**
 * Stand-in for the Sina Weibo SDK (sign-in/share service, not served): a sign-in failure.
 */
public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
