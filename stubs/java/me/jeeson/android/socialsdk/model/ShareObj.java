package me.jeeson.android.socialsdk.model;

/**
 * Stand-in for the me.jeeson social SDK (WeChat/Weibo share wrapper, not served): a web page to share.
 */
public class ShareObj {
    public String title;
    public String summary;
    public String thumbImagePath;
    public String targetUrl;

    public static ShareObj buildWebObj(String title, String summary, String thumbImagePath, String targetUrl) {
        ShareObj obj = new ShareObj();
        obj.title = title;
        obj.summary = summary;
        obj.thumbImagePath = thumbImagePath;
        obj.targetUrl = targetUrl;
        return obj;
    }
}
