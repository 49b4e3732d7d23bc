/*
 * Fluent setup for a network image. Each setter returns the NetworkImageView so calls can be
 * chained, and NetworkImageView implements this by forwarding each call to its request builder.
 * Source, placeholders, caching, transformations, retries and resizing are all set through these
 * methods.
 */
package lib.ys.network.image;

import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntRange;
import android.widget.ImageView;

import lib.ys.network.image.shape.DisplayConfig;
import lib.ys.network.image.transform.Transformation;

/**
 * IImage显示类型建造者
 */

public interface ImageBuilder {
    NetworkImageView setUrl(String url);
    NetworkImageView setThumbnailUrl(String url);
    NetworkImageView setPlaceholder(@DrawableRes int srcId);
    NetworkImageView setCacheKey(String key);
    NetworkImageView setLowResUrl(String url);
    NetworkImageView setUri(Uri uri);
    NetworkImageView setDisplayConfig(DisplayConfig displayConfig);
    NetworkImageView setTransformation(Transformation transformation);
    NetworkImageView addTransformation(Transformation transformation);
    NetworkImageView setListener(ImageSizer listener);
    NetworkImageView setErrorImage(@DrawableRes int drawableResId);
    NetworkImageView setRetryCount(int retryCount);
    /**
     * Both target dimensions must be at least 1 pixel.
     */
    NetworkImageView setResize(@IntRange(from = 1, to = Integer.MAX_VALUE) int destWidth,
                         @IntRange(from = 1, to = Integer.MAX_VALUE) int destHeight);
    NetworkImageView scaleType(ImageView.ScaleType scaleType);
}
