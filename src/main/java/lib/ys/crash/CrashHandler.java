/*
 * Replaces the thread default uncaught-exception handler with a lazily created singleton that
 * either ends the process or passes the crash on. install() runs first: it stores the interceptor
 * and the previous default handler, then registers this one.
 */
package lib.ys.crash;

import lib.ys.Logger;
import lib.app.util.ProcessUtil;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "a";

    private Thread.UncaughtExceptionHandler defaultHandler;
    private CrashInterceptor interceptor;
    private static CrashHandler instance = null;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void install(CrashInterceptor interceptor) {
        this.interceptor = interceptor;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // If the interceptor claims the crash, or no previous handler existed, wait three seconds,
        // then kill the process and exit with status 1; otherwise the earlier handler receives the
        // crash.
        if (interceptor.handle(ex) || defaultHandler == null) {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Logger.error(TAG, e);
            }
            killProcess();
            System.exit(1);
        } else {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void killProcess() {
        ProcessUtil.killProcess();
    }
}
