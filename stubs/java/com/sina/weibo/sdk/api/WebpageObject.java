package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the Sina Weibo SDK (sign-in/share service, not served; obfuscated names kept as the code calls them): a web page to share. Fields: a the page URL, c the object id, d the title, e the
 * description, g the default text; a(Bitmap) sets the thumbnail.
 */
public class WebpageObject {
    public String a;
    public String c;
    public String d;
    public String e;
    public String g;
    public byte[] thumbData;

    public void a(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        thumbData = out.toByteArray();
    }
}
