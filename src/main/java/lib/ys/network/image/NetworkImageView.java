/*
 * A Fresco SimpleDraweeView that adds a foreground drawable and a chainable image-loading API.
 * Every ImageBuilder call goes to a FrescoImageRequestBuilder created in the constructor, which
 * hands this view back for chaining. The foreground is read from the niv_foreground attribute,
 * sized in onMeasure, drawn over the image in draw, and kept in step with touch state and
 * hotspots. Fresco must be initialized, for example through the static initCache, before any of
 * these views is created.
 */
package lib.ys.network.image;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntRange;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultBitmapMemoryCacheParamsSupplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

import java.io.File;

import lib.ys.R;
import lib.ys.network.image.provider.AbstractImageRequestBuilder;
import lib.ys.network.image.provider.FrescoImageRequestBuilder;
import lib.ys.network.image.shape.DisplayConfig;
import lib.ys.network.image.transform.Transformation;
import lib.ys.util.res.DrawableUtils;
import lib.ys.util.view.ViewHelper;

/**
 * 网络图片展示类
 */

public class NetworkImageView extends SimpleDraweeView implements ImageBuilder {
    /**
     * Created once in the constructor and never replaced; it stays null in edit mode.
     */
    private AbstractImageRequestBuilder delegate;
    /**
     * Drawable painted over the image; null means there is none.
     */
    private Drawable foreground;

    public NetworkImageView(Context context) {
        this(context, null, 0);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Layout previews get an opaque blue box and skip the foreground and delegate setup below.
        if (isInEditMode()) {
            setBackgroundColor(0xFF0000FF);
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NetworkImageView);
        Drawable foreground = typedArray.getDrawable(R.styleable.NetworkImageView_niv_foreground);
        setForeground(foreground);
        // The TypedArray is recycled once the drawable has been read, as Android requires for
        // styled attributes.
        typedArray.recycle();
        createDelegate(context);
    }

    private void createDelegate(Context context) {
        // Passes this view so each builder setter can return it for chaining.
        delegate = new FrescoImageRequestBuilder(this);
    }

    @Override
    public NetworkImageView setUrl(String url) {
        return delegate.setUrl(url);
    }

    @Override
    public NetworkImageView setThumbnailUrl(String thumbnailUrl) {
        return delegate.setThumbnailUrl(thumbnailUrl);
    }

    @Override
    public NetworkImageView setPlaceholder(@DrawableRes int resId) {
        return delegate.setPlaceholder(resId);
    }

    @Override
    public NetworkImageView setCacheKey(String cacheKey) {
        return delegate.setCacheKey(cacheKey);
    }

    @Override
    public NetworkImageView setLowResUrl(String lowResUrl) {
        return delegate.setLowResUrl(lowResUrl);
    }

    @Override
    public NetworkImageView setUri(Uri uri) {
        return delegate.setUri(uri);
    }

    @Override
    public NetworkImageView setDisplayConfig(DisplayConfig displayConfig) {
        return delegate.setDisplayConfig(displayConfig);
    }

    @Override
    public NetworkImageView setTransformation(Transformation transformation) {
        return delegate.setTransformation(transformation);
    }

    @Override
    public NetworkImageView addTransformation(Transformation transformation) {
        return delegate.addTransformation(transformation);
    }

    @Override
    public NetworkImageView setListener(ImageSizer listener) {
        return delegate.setListener(listener);
    }

    @Override
    public NetworkImageView setErrorImage(@DrawableRes int resId) {
        return delegate.setErrorImage(resId);
    }

    @Override
    public NetworkImageView setRetryCount(int retryCount) {
        return delegate.setRetryCount(retryCount);
    }

    @Override
    public NetworkImageView setResize(@IntRange(from = 1, to = Integer.MAX_VALUE) int destWidth, @IntRange(from = 1, to = Integer.MAX_VALUE) int destHeight) {
        return delegate.setResize(destWidth, destHeight);
    }

    @Override
    public NetworkImageView scaleType(ImageView.ScaleType scaleType) {
        return delegate.scaleType(scaleType);
    }

    public void release() {
        delegate.start();
    }

    /**
     * Sets up Fresco with a disk cache under cacheFile and a custom bitmap memory cache. A null
     * cacheFile returns without calling Fresco.initialize at all.
     */
    public static void initCache(Context context, String cacheFile, final int maxCacheSize) {
        if (cacheFile == null) {
            return;
        }
        final DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(new File(cacheFile))
                .build();
        DefaultBitmapMemoryCacheParamsSupplier memoryCacheParams = new DefaultBitmapMemoryCacheParamsSupplier((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)) {
            @Override
            public MemoryCacheParams get() {
                // Caps the bitmap memory cache at maxCacheSize bytes and 256 entries, and leaves
                // the eviction queue and the largest single entry effectively unbounded.
                return new MemoryCacheParams(maxCacheSize, 256, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
            }
        };
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(context)
                .setMainDiskCacheConfig(diskCacheConfig)
                .setBitmapMemoryCacheParamsSupplier(memoryCacheParams)
                .setDownsampleEnabled(true)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .build();
        Fresco.initialize(context, config);
    }


    public static void clearCaches(Context context) {
        // Clears both the memory and disk caches of the shared pipeline; context is not used.
        Fresco.getImagePipeline().clearCaches();
    }

    public void setFallbackUrl(String url) {
        delegate.load(url);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (foreground != null) {
            // Keeps the foreground covering the whole view; a 120 by 80 view gives bounds from 0,0
            // to 120,80.
            foreground.setBounds(new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight()));
        }
    }

    @Override
    public void setForeground(Drawable foreground) {
        // The field changes only when swapDrawable reports that the swap went through, so a false
        // result keeps the old foreground.
        if (ViewHelper.swapDrawable(this, this.foreground, foreground)) {
            this.foreground = foreground;
        }
    }

    public void setForeground(@DrawableRes int drawableResId) {
        // Resolves the resource through DrawableUtils, then takes the same swap path as the
        // Drawable overload.
        setForeground(DrawableUtils.getDrawable(drawableResId));
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawn after super.draw so the foreground sits on top of the image.
        super.draw(canvas);
        if (foreground != null) {
            foreground.draw(canvas);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Forwards pressed, focused and similar states so a selector foreground changes with
        // touches.
        if (foreground != null && foreground.isStateful()) {
            foreground.setState(getDrawableState());
        }
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (foreground != null) {
            // Skips any state transition animation so the foreground shows the current state at
            // once.
            foreground.jumpToCurrentState();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Without this, invalidations from the foreground, such as ripple animation frames, would
        // be ignored and it would not redraw.
        return super.verifyDrawable(who) || who == foreground;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean onTouchEvent(MotionEvent event) {
        // Moves the ripple origin to the touch point on API 21 and later, where setHotspot exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && event.getActionMasked() == MotionEvent.ACTION_DOWN
                && foreground != null) {
            foreground.setHotspot(event.getX(), event.getY());
        }
        // The event is always passed on, so click handling is unaffected.
        return super.onTouchEvent(event);
    }


}
