package me.jeeson.android.socialsdk.exception;

/**
 * Stand-in for the me.jeeson social SDK (WeChat/Weibo share wrapper, not served): a share failure.
 */
public class SocialError extends Exception {
    public SocialError(String message) {
        super(message);
    }
}
