/*
 * Static logging helpers that write to Android's Log with a fixed tag, or with a caller's tag in
 * errorWithTag. Error output is gated by the ENABLED constant. debug pretty-prints JSON objects
 * and arrays before logging and leaves any other text as it is.
 */
package lib.network;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NetworkLog {

    private static final String TAG = "e";
    private static final int INDENT = 4;
    private static final String SEPARATOR = "=========";
    /**
     * A compile-time constant that is true, so every ENABLED check in the error methods passes.
     */
    private static final boolean ENABLED = true;

    private NetworkLog() {
    }

    /**
     * Delegates to printFormatted, so JSON text is logged indented and other text is logged
     * unchanged.
     */
    public static void debug(String message) {
        printFormatted(message);
    }

    public static void error(String message, Throwable throwable) {
        if (ENABLED) {
            Log.e(TAG, message, throwable);
        }
    }

    public static void errorWithTag(String tag, String message, Throwable throwable) {
        if (ENABLED) {
            Log.e(tag, message, throwable);
        }
    }

    public static void error(Throwable throwable) {
        if (ENABLED) {
            // Uses the exception's simple class name between separators as the message. For
            // example, an IOException is logged as "=========IOException=========" followed by its
            // stack trace.
            Log.e(TAG, SEPARATOR + throwable.getClass().getSimpleName() + SEPARATOR, throwable);
        }
    }

    private static void printFormatted(String message) {
        try {
            // The first character picks the parser: '{' for an object and '[' for an array. Text
            // with leading whitespace matches neither and is logged raw.
            if (message.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(message);
                message = jsonObject.toString(INDENT);
            } else if (message.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(message);
                message = jsonArray.toString(INDENT);
            }
        } catch (JSONException e) {
            // 非JSON内容按原样输出
        }
        // message is only reassigned after a parse succeeds, so if parsing fails the original text
        // is still logged.
        Log.d(TAG, message);
    }

    public static boolean isEnabled() {
        return ENABLED;
    }
}
