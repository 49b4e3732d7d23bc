package lib.ys.network.image;

import android.net.Uri;
import android.support.annotation.p;
import android.support.annotation.x;
import android.widget.ImageView;

import lib.ys.network.image.shape.DisplayConfig;
import lib.ys.network.image.transform.Transformation;

/**
 * IImage显示类型建造者
 */

public interface ImageBuilder {
    /**
     * Each setter returns the view so calls can be chained. NetworkImageView hands every call to
     * its delegate.
     */
    NetworkImageView setUrl(String url);
    NetworkImageView setThumbnailUrl(String url);
    NetworkImageView setPlaceholder(@p int srcId);
    NetworkImageView setCacheKey(String key);
    NetworkImageView setLowResUrl(String url);
    NetworkImageView setUri(Uri uri);
    NetworkImageView setDisplayConfig(DisplayConfig displayConfig);
    NetworkImageView setTransformation(Transformation transformation);
    NetworkImageView addTransformation(Transformation transformation);
    NetworkImageView setListener(ImageSizer listener);
    NetworkImageView setErrorImage(@p int drawableResId);
    NetworkImageView setRetryCount(int retryCount);
    NetworkImageView setResize(@x(a = 1, b = Integer.MAX_VALUE) int destWidth,
                         @x(a = 1, b = Integer.MAX_VALUE) int destHeight);
    NetworkImageView scaleType(ImageView.ScaleType scaleType);
}
