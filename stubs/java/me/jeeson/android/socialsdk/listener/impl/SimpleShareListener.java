package me.jeeson.android.socialsdk.listener.impl;

import me.jeeson.android.socialsdk.exception.SocialError;
import me.jeeson.android.socialsdk.listener.OnShareListener;
import me.jeeson.android.socialsdk.model.ShareObj;

/**
 * Stand-in for the me.jeeson social SDK (WeChat/Weibo share wrapper, not served): a share listener that ignores everything.
 */
public class SimpleShareListener implements OnShareListener {
    @Override
    public void onStart(int target, ShareObj obj) {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFailure(SocialError error) {
    }
}
