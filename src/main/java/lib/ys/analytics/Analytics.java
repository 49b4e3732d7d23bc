/*
 * Static facade that forwards analytics calls to one AnalyticsTracker registered through init.
 * Until init supplies a tracker, or while disabled is true, every log method returns without doing
 * anything, so callers never need their own null or on/off checks.
 */
package lib.ys.analytics;

import android.content.Context;

import java.util.HashMap;

public class Analytics {
    private static boolean disabled;
    private static AnalyticsTracker tracker;

    /**
     * Replaces both settings at once; calling it again swaps the tracker or turns logging back on.
     */
    public static void init(AnalyticsTracker tracker, boolean disabled) {
        Analytics.disabled = disabled;
        Analytics.tracker = tracker;
    }

    public static void logEvent(Context context, String key) {
        if (disabled || tracker == null) {
            return;
        }
        tracker.logEvent(context, key);
    }

    public static void logPageStart(Context context, String title) {
        if (disabled || tracker == null) {
            return;
        }
        tracker.logPageStart(context, title);
    }

    public static void logPageEnd(Context context, String title) {
        if (disabled || tracker == null) {
            return;
        }
        tracker.logPageEnd(context, title);
    }

    public static void logClick(Context context, String name) {
        if (disabled || tracker == null) {
            return;
        }
        tracker.logClick(context, name);
    }

    public static void logError(Context context, String errorMsg) {
        if (disabled || tracker == null) {
            return;
        }
        tracker.logError(context, errorMsg);
    }


    /**
     * params is passed through as is, so a null map reaches the tracker unchanged.
     */
    public static void logEventWithParams(Context context, String eventName, HashMap<String, String> params) {
        if (disabled || tracker == null) {
            return;
        }
        tracker.logEventWithParams(context, eventName, params);
    }
}
