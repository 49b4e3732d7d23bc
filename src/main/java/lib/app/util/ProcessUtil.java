/*
 * Ends the current process, or runs code later on the main thread.
 */
package lib.app.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

/**
 * 进程与线程工具
 */
public class ProcessUtil {

    /**
     * The handler is bound to the main looper, so runOnUIThread can be called from any thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void killProcess() {
        Process.killProcess(Process.myPid());
        System.exit(10);
    }

    /**
     * 延时在主线程执行
     */
    public static void runOnUIThread(Runnable r, long delayMillis) {
        handler.postDelayed(r, delayMillis);
    }
}
