/*
 * Holds the settings of one image request for a NetworkImageView, and every setter returns that
 * view so calls can be chained. The six source setters (setUrl, setThumbnailUrl, setPlaceholder,
 * setCacheKey, setLowResUrl, setUri) exclude each other: each stores its value and clears the
 * other five, so at most one source is set at a time. The remaining setters (display config,
 * transformations, listener, error image, retry count, resize and scale type) are independent and
 * keep their values across source changes. Subclasses read this state through the protected
 * getters and act on it in start().
 */
package lib.ys.network.image.provider;

import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntRange;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import lib.ys.network.image.ImageBuilder;
import lib.ys.network.image.ImageSizer;
import lib.ys.network.image.NetworkImageView;
import lib.ys.network.image.shape.DisplayConfig;
import lib.ys.network.image.transform.Transformation;

public abstract class AbstractImageRequestBuilder implements ImageBuilder {

    private NetworkImageView view;
    /**
     * Both stay 0 until setResize is called, and 0 means no resize is requested.
     */
    private int width, height;
    /**
     * Integer.MIN_VALUE marks that no placeholder is set; subclasses check for it before applying
     * one.
     */
    @DrawableRes
    private int placeholderResId = Integer.MIN_VALUE;
    /**
     * Integer.MIN_VALUE marks that no error image is set; the Fresco subclass only sets a failure
     * image when the value differs from it.
     */
    private int errorResId = Integer.MIN_VALUE;
    private int retryCount;
    /**
     * 0 means no drawable source; every other source setter resets it to 0.
     */
    @DrawableRes
    private int resId;
    private ImageView.ScaleType scaleType;
    /**
     * Applied in list order, so each transformation receives the previous one's output.
     */
    private List<Transformation> transformations;
    private DisplayConfig displayConfig;
    private ImageSizer listener;
    private String url, filePath, mediaPath, contentPath;
    private Uri uri;

    public AbstractImageRequestBuilder(NetworkImageView view) {
        this.view = view;
        transformations = new ArrayList<>();
    }

    @Override
    public NetworkImageView setUrl(String url) {
        this.url = url;
        // Clearing every other source keeps exactly one source active, so a subclass can resolve
        // it without ambiguity.
        mediaPath = contentPath = null;
        resId = 0;
        uri = null;
        filePath = null;
        return view;
    }

    @Override
    public NetworkImageView setThumbnailUrl(String filePath) {
        this.filePath = filePath;
        url = mediaPath = contentPath = null;
        resId = 0;
        uri = null;
        return view;
    }

    @Override
    public NetworkImageView setPlaceholder(@DrawableRes int resId) {
        this.resId = resId;
        url = mediaPath = contentPath = null;
        uri = null;
        filePath = null;
        return view;
    }

    @Override
    public NetworkImageView setCacheKey(String mediaPath) {
        this.mediaPath = mediaPath;
        url = contentPath = null;
        resId = 0;
        uri = null;
        filePath = null;
        return view;
    }

    @Override
    public NetworkImageView setLowResUrl(String contentPath) {
        this.contentPath = contentPath;
        url = mediaPath = null;
        resId = 0;
        uri = null;
        filePath = null;
        return view;
    }

    @Override
    public NetworkImageView setUri(Uri uri) {
        this.uri = uri;
        url = mediaPath = contentPath = null;
        resId = 0;
        filePath = null;
        return view;
    }

    @Override
    public NetworkImageView setDisplayConfig(DisplayConfig displayConfig) {
        this.displayConfig = displayConfig;
        return view;
    }

    @Override
    public NetworkImageView setTransformation(Transformation transformation) {
        // Clearing before adding leaves exactly this one transformation in the list.
        transformations.clear();
        return addTransformation(transformation);
    }

    @Override
    public NetworkImageView addTransformation(Transformation transformation) {
        transformations.add(transformation);
        return view;
    }

    public NetworkImageView removeTransformation(Transformation transformation) {
        // List.remove(Object) drops only the first element equal to the argument and does nothing
        // if there is none.
        transformations.remove(transformation);
        return view;
    }

    @Override
    public NetworkImageView setListener(ImageSizer sizer) {
        this.listener = sizer;
        return view;
    }

    @Override
    public NetworkImageView setErrorImage(@DrawableRes int resId) {
        this.errorResId = resId;
        return view;
    }

    @Override
    public NetworkImageView setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return view;
    }

    /**
     * The range annotations are not enforced here; with zero or negative values the Fresco
     * subclass skips resizing, because it needs both values to be positive.
     */
    @Override
    public NetworkImageView setResize(@IntRange(from = 1, to = Integer.MAX_VALUE) int width,
                                      @IntRange(from = 1, to = Integer.MAX_VALUE) int height) {
        this.width = width;
        this.height = height;
        return view;
    }

    @Override
    public NetworkImageView scaleType(ImageView.ScaleType type) {
        this.scaleType = type;
        return view;
    }

    protected String getUrl() {
        return url;
    }

    protected String getFilePath() {
        return filePath;
    }

    @DrawableRes
    protected int getResId() {
        return resId;
    }

    protected String getMediaPath() {
        return mediaPath;
    }

    protected String getContentPath() {
        return contentPath;
    }

    protected Uri getUri() {
        return uri;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    protected int getPlaceholderResId() {
        return placeholderResId;
    }

    protected int getErrorResId() {
        return errorResId;
    }

    protected DisplayConfig getDisplayConfig() {
        return displayConfig;
    }

    protected List<Transformation> getTransformations() {
        return transformations;
    }

    protected ImageSizer getListener() {
        return listener;
    }

    protected ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    /**
     * Implementations receive a URL string; the Fresco subclass uses it to evict that image from
     * its caches.
     */
    public abstract void load(String url);

    /**
     * Applies the stored settings and starts the request; call it after the setters.
     */
    public abstract void start();

}
