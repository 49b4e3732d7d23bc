package com.zenvito.zy;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;

/**
 * Android's BitmapFactory.decodeStream answers null for a null stream (an image file not cached
 * yet); Robolectric's shadow throws instead. This one answers as Android does, for the tests of
 * com.zenvito.zy (src/test/resources/com/zenvito/zy/robolectric.properties).
 */
@Implements(BitmapFactory.class)
public class ShadowNullStreamBitmapFactory extends ShadowBitmapFactory {
    @Implementation
    protected static Bitmap decodeStream(InputStream is) {
        return is == null ? null : ShadowBitmapFactory.decodeStream(is);
    }

    @Implementation
    protected static Bitmap decodeStream(InputStream is, Rect outPadding, BitmapFactory.Options opts) {
        return is == null ? null : ShadowBitmapFactory.decodeStream(is, outPadding, opts);
    }
}
