/*
 * Tells whether the calling process is the app's main process.
 */
package lib.app.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Process;

/**
 * 进程相关工具
 */
public class ProcessUtils {

    /**
     * 当前进程是否为应用主进程(进程名与包名相同)
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // If the running processes can't be read, or this pid isn't among them, the answer
        // defaults to true.
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        int pid = Process.myPid();
        for (RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                // A process whose name differs from the package name counts as not the main
                // process.
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }
}
