/*
 * Static wrapper over android.util.Log that drops every message while the shared enabled flag is
 * off. Level methods forward to the matching Log call. The int-returning ones give Log's result,
 * or 0 when logging is disabled. The exception helpers build a header from the exception's simple
 * class name. debugJson pretty-prints JSON text before logging it. Short aliases such as d, log
 * and logException forward to these methods.
 */
package lib.ys;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>日志管理器</p>
 */
public final class Logger {
    /**
     * Global switch read by every method. It starts enabled, and setEnabled changes it for all
     * callers.
     */
    private static boolean enabled = true;
    private static final String separator = "=========";
    private static final int jsonIndent=4;

    private Logger() {
    }

    /**
     * 获取是否启用
     *
     * @return true --- 启用，否则false
     */
    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * 设置是否启用
     */
    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    /**
     * 打印详细信息日志
     */
    public static int verbose(String tag, String message) {
        // Despite its name, this holds Log.v's return value. It stays 0 when logging is disabled,
        // so callers can tell that nothing was written.
        int level = 0;
        if (enabled) {
            level = Log.v(tag, message);
        }
        return level;
    }

    /**
     * 打印详细信息日志，及异常堆栈信息
     */
    public static int verbose(String tag, String message, Throwable throwable) {
        int level = 0;
        if (enabled) {
            level = Log.v(tag, message, throwable);
        }
        return level;

    }

    /**
     * 打印调试信息日志
     */
    public static int debug(String tag, String message) {
        int level = 0;
        if (enabled) {
            level = Log.d(tag, message);
        }
        return level;
    }

    /**
     * 打印调试信息日志，及异常堆栈信息
     */
    public static int debug(String tag, String message, Throwable throwable) {
        int level = 0;
        if (enabled) {
            level = Log.d(tag, message, throwable);
        }
        return level;
    }

    /**
     * 打印一般信息日志
     */
    public static int info(String tag, String message) {
        int level = 0;
        if (enabled) {
            level = Log.i(tag, message);
        }
        return level;
    }

    /**
     * 打印一般信息日志，及异常堆栈信息
     *
     * @param tag       标签
     * @param message   日志消息
     * @param throwable 异常堆栈信息
     * @return Log调用的返回值，未启用时为0
     */
    public static int info(String tag, String message, Throwable throwable) {
        int level = 0;
        if (enabled) {
            level = Log.i(tag, message, throwable);
        }
        return level;
    }

    /**
     * 打印异常堆栈信息
     */
    public static void error(String tag, String message, Throwable throwable) {
        if (enabled) {
            Log.e(tag, message, throwable);
        }
    }

    /**
     * 打印调试异常堆栈信息
     *
     * @param throwable 异常堆栈
     */
    public static void debugException(String tag, Throwable throwable) {
        if (enabled) {
            // The message is the simple class name between two separators, for example
            // "=========IOException=========", followed by the stack trace.
            Log.d(tag, Logger.separator + throwable.getClass().getSimpleName() + Logger.separator, throwable);
        }
    }

    /**
     * 打印错误异常堆栈信息
     *
     * @param throwable 异常堆栈
     */
    public static void errorException(String tag, Throwable throwable) {
        if (enabled) {
            Log.e(tag, Logger.separator + throwable.getClass().getSimpleName() + Logger.separator, throwable);
        }
    }

    /**
     * 打印异常信息
     */
    public static void error(String tag, String message) {
        if (enabled) {
            Log.e(tag, message);
        }
    }

    /**
     * 打印警告信息
     *
     * @param tag     标签
     * @param message 信息
     */
    public static void warn(String tag, String message) {
        if (enabled) {
            Log.w(tag, message);
        }
    }

    /**
     * 打印json内容
     */
    public static void debugJson(String tag, String json) {
        if(!enabled){
            return;
        }
       try {
            // Only text whose first character is { or [ is reformatted with a 4-space indent.
            // Anything else, including text with leading whitespace, is logged unchanged.
            if (json.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(json);
                json = jsonObject.toString(jsonIndent);
            } else if (json.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(json);
                json = jsonArray.toString(jsonIndent);
            }
        } catch (JSONException ignored) {
            // 解析失败时按原文输出
        }
        // Reached whether or not formatting succeeded, so invalid JSON is still logged as the
        // original text.
        Log.d(tag, json);
    }

    /**
     * Short alias for debug(tag, message), with the same return value.
     */
    public static int d(String tag, String message) {
        return debug(tag, message);
    }

    public static int d(String tag, String message, Throwable throwable) {
        return debug(tag, message, throwable);
    }

    public static int log(String tag, String message) {
        return debug(tag, message);
    }

    /**
     * Same as errorException: the header is built from the class name, and no custom message is
     * used.
     */
    public static void error(String tag, Throwable throwable) {
        errorException(tag, throwable);
    }

    /**
     * 打印异常堆栈信息，并注明出错的方法
     */
    public static void errorAt(String tag, String method, Throwable throwable) {
        // The method name becomes the error message.
        error(tag, method, throwable);
    }

    /**
     * Logs at warn level with only the throwable and no message text.
     */
    public static void warn(String tag, Throwable throwable) {
        if (enabled) {
            Log.w(tag, throwable);
        }
    }

    /**
     * Alias for debugException, so the output is at debug level rather than error level.
     */
    public static void logException(String tag, Throwable throwable) {
        debugException(tag, throwable);
    }
}
