package cn.sharesdk.framework;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for MobTech ShareSDK (share service, not served): one share target, got from {@link ShareSDK#getPlatform}. A share reports back on the
 * main thread: to WeChat (Wechat, WechatMoments) without the WeChat app (com.tencent.mm, a test may install it) as failed, as the SDK does
 * (WechatClientNotExistException); otherwise as cancelled, as no target app or share service is reachable here.
 */
public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        final boolean noClient = name.startsWith("Wechat") && !installed("com.tencent.mm");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (noClient) {
                    listener.onError(Platform.this, ACTION_SHARE, new Throwable("WechatClientNotExistException"));
                } else {
                    listener.onCancel(Platform.this, ACTION_SHARE);
                }
            }
        });
    }

    private static boolean installed(String packageName) {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            app.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) { // not installed (NameNotFoundException), or no application
            return false;
        }
    }

    /** What to share. */
    public static class ShareParams {
        public int shareType;
        public String title;
        public String text;
        public String url;
        public Bitmap imageData;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }
    }
}
