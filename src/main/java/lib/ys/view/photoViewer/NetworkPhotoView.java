/*
 * NetworkImageView with a chained setup: url, then listener, then load, which calls only the
 * inherited release. The view itself can also be scaled.
 */
package lib.ys.view.photoViewer;

import android.content.Context;
import android.util.AttributeSet;

import lib.ys.network.image.ImageSizer;
import lib.ys.network.image.NetworkImageView;

/**
 * 查看图片的视图: url(...).listener(...).load()加载, setScale缩放
 */
public class NetworkPhotoView extends NetworkImageView {

    public NetworkPhotoView(Context context) {
        super(context);
    }

    public NetworkPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 网址或本地文件路径
     */
    public NetworkPhotoView url(String url) {
        // A value beginning with a slash is taken as a local file path and given to
        // setThumbnailUrl. Anything else, null included, goes to setUrl.
        if (url != null && url.startsWith("/")) {
            setThumbnailUrl(url);
        } else {
            setUrl(url);
        }
        return this;
    }

    public NetworkPhotoView listener(ImageSizer sizer) {
        setListener(sizer);
        return this;
    }

    public void load() {
        release();
    }

    /**
     * 缩放, animate为true时以动画过渡
     */
    public void setScale(float scale, boolean animate) {
        // With animate, the view's property animator moves both axes to the scale together;
        // otherwise both are set at once.
        if (animate) {
            animate().scaleX(scale).scaleY(scale).start();
        } else {
            setScaleX(scale);
            setScaleY(scale);
        }
    }
}
