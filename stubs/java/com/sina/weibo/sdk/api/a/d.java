package com.sina.weibo.sdk.api.a;

import android.app.Activity;

/**
 * Stand-in for the Sina Weibo SDK (sign-in/share service, not served; obfuscated names kept as the code calls them): the share link to the Weibo app, made by {@link k#a}. a() tells whether Weibo is
 * installed, b() registers the app, a(activity, request) sends a share request.
 */
public interface d {
    boolean a();

    boolean b();

    boolean a(Activity activity, e request);
}
