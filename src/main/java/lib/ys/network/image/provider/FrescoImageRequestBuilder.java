/*
 * Fresco-backed builder that turns the stored settings into a Drawee controller on the view, which
 * it also holds as a SimpleDraweeView. start() first pushes the placeholder, rounding config and
 * failure image into the hierarchy. It then resolves the single active source into a Uri and, only
 * if that Uri differs from the last one submitted, builds a new image request with optional
 * transformations and resizing. setListener creates one controller listener that reports the
 * decoded size or a failure to an ImageSizer; it must be called before start() for that request to
 * carry it. The lastUri, appliedPlaceholder and appliedConfig fields let repeated start() calls
 * skip unchanged work.
 */
package lib.ys.network.image.provider;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import lib.ys.network.image.ImageSizer;
import lib.ys.network.image.NetworkImageView;
import lib.ys.network.image.SizeProvider;
import lib.ys.network.image.shape.ColorBorder;
import lib.ys.network.image.shape.CornerRadius;
import lib.ys.network.image.shape.DisplayConfig;
import lib.ys.network.image.transform.Transformation;

public class FrescoImageRequestBuilder extends AbstractImageRequestBuilder {

    private static final String FILE_PREFIX = "file:";
    private static final String CONTENT_PREFIX = "content://";
    private static final String RES_PREFIX = "res:///";

    private PipelineDraweeControllerBuilder controllerBuilder;
    private SimpleDraweeView drawee;
    private Uri lastUri;
    @DrawableRes
    private Integer appliedPlaceholder;
    private DisplayConfig appliedConfig;
    private ControllerListener controllerListener;

    public FrescoImageRequestBuilder(NetworkImageView view) {
        super(view);
        controllerBuilder = Fresco.newDraweeControllerBuilder();
        this.drawee = view;
        // CENTER_CROP is the default until scaleType() picks another mapping.
        drawee.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
    }

    @Override
    public void start() {
        // applyConfig compares with what it applied last time, so calling start() again with the
        // same placeholder and config does not touch the hierarchy.
        applyConfig(getPlaceholderResId(), getDisplayConfig());
        if (getErrorResId() != Integer.MIN_VALUE) {
            drawee.getHierarchy().setFailureImage(getErrorResId());
        }
        // With no source set this is Uri.EMPTY, and the first start() still submits a request for
        // it, because lastUri starts as null.
        Uri uri = resolveUri();

        // With the same Uri as last time, no new controller is built, so transformation or resize
        // changes made since then do not take effect until the source changes.
        if (lastUri == null || !lastUri.equals(uri)) {
            lastUri = uri;
            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(lastUri);
            if (getTransformations().size() != 0) {
                // The postprocessor reads the live transformation list when the image is
                // processed, not when the request is built.
                builder.setPostprocessor(new BasePostprocessor() {
                    @Override
                    public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
                        CloseableReference<Bitmap> bitmapRef = null;
                        try {
                            for (Transformation transformation : getTransformations()) {
                                sourceBitmap = transformation.transform(sourceBitmap);
                            }
                            // The transformed bitmap is turned into a pipeline-managed bitmap, and
                            // the returned clone is the only reference that outlives the finally
                            // block, which closes the local one.
                            bitmapRef = bitmapFactory.createBitmap(sourceBitmap);
                            return CloseableReference.cloneOrNull(bitmapRef);
                        } finally {
                            CloseableReference.closeSafely(bitmapRef);
                        }
                    }
                });
            }
            // Resizing needs both sizes to be positive; for example 200 by 100 asks Fresco to
            // decode at about that size, while the default 0 keeps the full size. Auto-rotation is
            // enabled only together with a resize.
            if (getWidth() > 0 && getHeight() > 0) {
                builder.setResizeOptions(new ResizeOptions(getWidth(), getHeight()));
                builder.setRotationOptions(RotationOptions.autoRotate());
            }
            // Passing the old controller lets Fresco reuse it instead of building a new controller
            // from scratch.
            AbstractDraweeController controller = controllerBuilder
                    .setOldController(drawee.getController())
                    .setImageRequest(builder.build())
                    .setControllerListener(controllerListener)
                    .setAutoPlayAnimations(true)
                    .build();
            drawee.setController(controller);
        }
    }

    @Override
    public NetworkImageView setListener(final ImageSizer sizer) {
        NetworkImageView image = super.setListener(sizer);
        // A null sizer is stored, which makes getListener() null, so an existing controller
        // listener then ignores its callbacks.
        if (sizer == null) {
            return image;
        }
        // The listener is created only once, and its callbacks call the sizer passed when it was
        // created.
        if (controllerListener == null) {
            controllerListener = new BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, final com.facebook.imagepipeline.image.ImageInfo imageInfo, Animatable animatable) {
                    // When an image is set, the sizer receives the decoded image's width and
                    // height through a SizeProvider.
                    if (drawee != null && getListener() != null && imageInfo != null) {
                        SizeProvider sizeProvider = new SizeProvider() {
                            @Override
                            public int getWidth() {
                                return imageInfo.getWidth();
                            }

                            @Override
                            public int getHeight() {
                                return imageInfo.getHeight();
                            }
                        };
                        sizer.attach(sizeProvider);
                    }
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    if (drawee != null && getListener() != null) {
                        // On failure the sizer is asked to refresh rather than being given a size.
                        sizer.refresh();
                    }
                }
            };
        }
        return image;
    }

    @Override
    public NetworkImageView scaleType(ImageView.ScaleType type) {
        // Only CENTER_CROP and FIT_CENTER are mapped; any other type leaves the current scale type
        // unchanged, and a null type throws NullPointerException in the switch.
        switch (type) {
            case CENTER_CROP:
                drawee.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                break;
            case FIT_CENTER:
                drawee.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                break;
        }
        return (NetworkImageView) drawee;
    }

    @Override
    public void load(String url) {
        // The string is parsed as a Uri and evicted from Fresco's memory and disk caches, so the
        // next request for it is fetched again.
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        Uri uri = Uri.parse(url);
        imagePipeline.evictFromMemoryCache(uri);
        imagePipeline.evictFromDiskCache(uri);
        imagePipeline.evictFromCache(uri);
    }

    private void applyConfig(@DrawableRes int placeholderResId, @Nullable DisplayConfig config) {
        // Only a positive resource ID that differs from the last one applied reaches the
        // hierarchy; the boxed Integer stays null until the first placeholder is applied.
        if (placeholderResId > 0 && (appliedPlaceholder == null || appliedPlaceholder != placeholderResId)) {
            drawee.getHierarchy().setPlaceholderImage(placeholderResId);
            appliedPlaceholder = placeholderResId;
        }
        if (config == null) {
            return;
        }
        // DisplayConfig equality is by value, so a new ColorBorder with the same color and width
        // is not applied again.
        if (appliedConfig == null || !appliedConfig.equals(config)) {
            // A ColorBorder always rounds as a circle, reusing the hierarchy's existing rounding
            // params if there are any, and adds the border color and width.
            if (config instanceof ColorBorder) {
                RoundingParams rounding = drawee.getHierarchy().getRoundingParams();
                if (rounding == null) {
                    rounding = RoundingParams.asCircle();
                } else {
                    rounding.setRoundAsCircle(true);
                }
                ColorBorder border = (ColorBorder) config;
                rounding.setBorder(border.getColor(), border.getWidth());
                drawee.getHierarchy().setRoundingParams(rounding);
            } else if (config instanceof CornerRadius) {
                CornerRadius radius = (CornerRadius) config;
                RoundingParams rounding = drawee.getHierarchy().getRoundingParams();
                if (rounding == null) {
                    rounding = RoundingParams.fromCornersRadius((float) radius.getRadius());
                } else {
                    rounding.setCornersRadius((float) radius.getRadius());
                }
                drawee.getHierarchy().setRoundingParams(rounding);
            }
            // Any other DisplayConfig type is recorded as applied but changes nothing in the
            // hierarchy.
            appliedConfig = config;
        }
    }

    private Uri resolveUri() {
        if (getUrl() != null) {
            return Uri.parse(getUrl());
        }
        if (getFilePath() != null) {
            return Uri.parse(FILE_PREFIX + getFilePath());
        }
        if (getResId() != 0) {
            return Uri.parse(RES_PREFIX + getResId());
        }
        if (getMediaPath() != null) {
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, getMediaPath());
        }
        if (getContentPath() != null) {
            return Uri.parse(CONTENT_PREFIX + getContentPath());
        }
        if (getUri() != null) {
            return getUri();
        }
        return Uri.EMPTY;
    }

}
