package lib.ys.network.image.provider;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.facebook.common.j.a_2;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.c.q_2;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.a.f;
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

/**
 * Sends a new request only when the resolved URI changes. Repeated start() calls with the same
 * source keep the current image, even if transformations, size or listener changed.
 */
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
        controllerBuilder = Fresco.b();
        this.drawee = view;
        drawee.getHierarchy().a(q_2.c_2.g_3);
    }

    @Override
    public void start() {
        // Display settings are reapplied on every start. applyConfig skips values it already
        // applied.
        applyConfig(getPlaceholderResId(), getDisplayConfig());
        if (getErrorResId() != Integer.MIN_VALUE) {
            drawee.getHierarchy().a(getErrorResId());
        }
        Uri uri = resolveUri();

        if (lastUri == null || !lastUri.equals(uri)) {
            lastUri = uri;
            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(lastUri);
            // No postprocessor is set when the list is empty.
            if (getTransformations().size() != 0) {
                builder.setPostprocessor(new BasePostprocessor() {
                    @Override
                    public a_2<Bitmap> process(Bitmap sourceBitmap, f bitmapFactory) {
                        a_2<Bitmap> bitmapRef = null;
                        try {
                            // Reads the list when processing runs, not when start() ran. Each step
                            // gets the previous step's output.
                            for (Transformation transformation : getTransformations()) {
                                sourceBitmap = transformation.transform(sourceBitmap);
                            }
                            bitmapRef = bitmapFactory.a(sourceBitmap);
                            return a_2.b(bitmapRef);
                        } finally {
                            // bitmapRef is still null if a transformation throws, and this block
                            // runs either way.
                            a_2.c(bitmapRef);
                        }
                    }
                });
            }
            // Both sides must be positive. A single unset dimension skips resizing.
            if (getWidth() > 0 && getHeight() > 0) {
                builder.setResizeOptions(new ResizeOptions(getWidth(), getHeight()));
                builder.setRotationOptions(RotationOptions.a());
            }
            // controllerListener is null if no sizer was ever set. A listener set after this call
            // does not affect this controller.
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
        // A null sizer leaves any existing controllerListener in place.
        if (sizer == null) {
            return image;
        }
        // Built only once, so it keeps calling the sizer from the first non-null call.
        // getListener() is only checked for null.
        if (controllerListener == null) {
            controllerListener = new BaseControllerListener<com.facebook.imagepipeline.e.f>() {
                @Override
                public void onFinalImageSet(String id, final com.facebook.imagepipeline.e.f imageInfo, Animatable animatable) {
                    if (drawee != null && getListener() != null && imageInfo != null) {
                        SizeProvider sizeProvider = new SizeProvider() {
                            @Override
                            public int getWidth() {
                                return imageInfo.a();
                            }

                            @Override
                            public int getHeight() {
                                return imageInfo.b();
                            }
                        };
                        sizer.attach(sizeProvider);
                    }
                }

                @Override
                public void b(String id, Throwable throwable) {
                    if (drawee != null && getListener() != null) {
                        sizer.refresh();
                    }
                }
            };
        }
        return image;
    }

    @Override
    public NetworkImageView setScaleType(ImageView.ScaleType type) {
        // type must not be null, because switching on null throws. Other scale types are ignored,
        // and the base scaleType field is not updated here.
        switch (type) {
            case CENTER_CROP:
                drawee.getHierarchy().a(q_2.c_2.g_3);
                break;
            case FIT_CENTER:
                drawee.getHierarchy().a(q_2.c_2.c);
                break;
        }
        return (NetworkImageView) drawee;
    }

    @Override
    public void load(String url) {
        ImagePipeline imagePipeline = Fresco.d();
        // url must not be null, because Uri.parse rejects null.
        Uri uri = Uri.parse(url);
        imagePipeline.a(uri);
        imagePipeline.b(uri);
        imagePipeline.c(uri);
    }

    private void applyConfig(@DrawableRes int placeholderResId, @Nullable DisplayConfig config) {
        // Skips unset (negative) and zero ids, and ids already applied.
        if (placeholderResId > 0 && (appliedPlaceholder == null || appliedPlaceholder != placeholderResId)) {
            drawee.getHierarchy().b(placeholderResId);
            appliedPlaceholder = placeholderResId;
        }
        if (config == null) {
            return;
        }
        // Relies on DisplayConfig.equals to avoid reapplying. Config types that are neither border
        // nor radius are still recorded as applied but change nothing.
        if (appliedConfig == null || !appliedConfig.equals(config)) {
            if (config instanceof ColorBorder) {
                RoundingParams rounding = drawee.getHierarchy().f();
                // Existing rounding params are modified, so earlier rounding settings carry over.
                if (rounding == null) {
                    rounding = RoundingParams.e();
                } else {
                    rounding.a(true);
                }
                ColorBorder border = (ColorBorder) config;
                rounding.a(border.getColor(), border.getWidth());
                drawee.getHierarchy().a(rounding);
            } else if (config instanceof CornerRadius) {
                CornerRadius radius = (CornerRadius) config;
                RoundingParams rounding = drawee.getHierarchy().f();
                if (rounding == null) {
                    // Radius is widened to float for rounding.
                    rounding = RoundingParams.b((float) radius.getRadius());
                } else {
                    rounding.a((float) radius.getRadius());
                }
                drawee.getHierarchy().a(rounding);
            }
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
