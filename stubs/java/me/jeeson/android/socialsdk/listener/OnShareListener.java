package me.jeeson.android.socialsdk.listener;

import me.jeeson.android.socialsdk.exception.SocialError;
import me.jeeson.android.socialsdk.model.ShareObj;

/**
 * Stand-in for the me.jeeson social SDK (WeChat/Weibo share wrapper, not served): receives the course of a share.
 */
public interface OnShareListener {
    void onStart(int target, ShareObj obj);

    void onSuccess();

    void onCancel();

    void onFailure(SocialError error);
}
