/*
 * Contract a tracking backend implements to receive what Analytics forwards; each method mirrors
 * one Analytics logging call with the same arguments.
 */
package lib.ys.analytics;

import android.content.Context;

import java.util.HashMap;

public interface AnalyticsTracker {
    void logEvent(Context context, String key);
    void logEventWithParams(Context context, String eventName, HashMap<String, String> params);
    void logPageStart(Context context, String title);
    void logPageEnd(Context context, String title);
    void logClick(Context context, String key);
    void logError(Context context, String errorMessage);

}
