/*
 * Wraps Glide requests for image views and for callbacks. The display methods differ only in the
 * options they apply: none, a placeholder that also stands in on failure, a circle crop, or
 * rounded corners. Local paths go through File so Glide reads them from disk. The two load methods
 * hand the decoded result to a listener instead of a view.
 */
package com.jalvonex.yaya.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

/**
 * Loads pictures (URLs or local files) into views through Glide.
 */
public class GlideUtils {

    public interface onBitmapListener {
        void onBitmap(Bitmap bitmap);
    }

    public interface onDrawableForNetListener {
        void onDrawable(Drawable drawable);
    }

    public static void displayImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * @param placeholder shown while loading and when the load fails
     */
    public static void displayImage(Context context, ImageView imageView, String url, int placeholder) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    /**
     * Starts from Glide's circle-crop options and adds the placeholder for both loading and
     * failure.
     */
    public static void displayImageCircle(Context context, ImageView imageView, String url, int placeholder) {
        Glide.with(context).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    /**
     * radius goes to RoundedCorners, which takes it in pixels, not dp.
     */
    public static void displayImageRoundedCorner(Context context, ImageView imageView, String url, int placeholder,
                                                 int radius) {
        Glide.with(context).load(url)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)).placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    /**
     * path is read as a local file path, not as a URL.
     */
    public static void displayImageLocal(Context context, ImageView imageView, String path) {
        Glide.with(context).load(new File(path)).into(imageView);
    }

    /**
     * Hands on the picture at the URL or path; null when it can't be loaded.
     */
    public static void loadBitmap(Context context, String source, final onBitmapListener listener) {
        // asBitmap asks Glide to decode the source to a Bitmap; the listener is called once, on
        // success or on failure.
        Glide.with(context).asBitmap().load(source).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                listener.onBitmap(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                listener.onBitmap(null);
            }
        });
    }

    public static void loadDrawable(Context context, String url, final onDrawableForNetListener listener) {
        // Only success is passed on: if the load fails the listener is never called, unlike
        // loadBitmap.
        Glide.with(context).load(url).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                listener.onDrawable(resource);
            }
        });
    }
}
