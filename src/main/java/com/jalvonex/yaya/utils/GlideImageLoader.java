/*
 * Adapts the banner library's ImageLoader to Glide, so each banner page loads whatever path object
 * the banner hands in.
 */
package com.jalvonex.yaya.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * Shows the banner pictures through Glide.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
