package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for MobTech ShareSDK (share service, not served): receives the outcome of a share.
 */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable error);

    void onCancel(Platform platform, int action);
}
