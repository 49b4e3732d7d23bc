/*
 * Small helpers used across screens: a main-thread countdown stream, opening a URL outside the
 * app, hiding the soft keyboard, and checking whether text is JSON.
 */
package com.jalvonex.yaya.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSON;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

public class Utils {

    /**
     * Counts down once a second on the main thread: seconds, seconds - 1 … 0.
     */
    public static Observable<Integer> countdown(final int seconds) {
        // interval starts at once and emits 0, 1, 2 …; take(seconds + 1) stops after the zero
        // tick, and map turns ticks into remaining seconds. For 3 the stream gives 3, 2, 1, 0 over
        // three seconds.
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(seconds + 1)
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long passed) {
                        return seconds - passed.intValue();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Opens the URL in the browser, which downloads it.
     */
    public static void downloadForWebView(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a context that is not an activity, such as the application, start the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void hideSoftKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // The window token tells the input manager which window's keyboard to close; flag 0
            // adds no conditions.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Whether the text is a JSON object or array.
     */
    public static boolean isJson(String text) {
        if (text == null) {
            return false;
        }
        String trimmed = text.trim();
        // The prefix check turns away bare numbers, quoted strings and literals such as true,
        // which JSON.parse would accept.
        if (!(trimmed.startsWith("{") || trimmed.startsWith("["))) {
            return false;
        }
        try {
            JSON.parse(trimmed);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
