/*
 * Front door for runtime permission checks and requests, handing the real work to
 * PermissionRequest. requestPermissions reads a CheckTask and stops early on Xiaomi devices when
 * an SMS permission is missing, and on releases before Android 6.0. Otherwise it uses the task's
 * callback itself as the Activity or Fragment that issues the request. The host later forwards its
 * onRequestPermissionsResult here, and PermissionRequest reports GRANTED, DENIED or RATIONALE
 * through the callback it stored statically. hasPermissions is a static check that makes no
 * request and follows the same Xiaomi and version rules.
 */
package lib.ys.util.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.PermissionChecker;

import java.util.List;

import lib.ys.AppContext;
import lib.ys.Logger;
import lib.app.util.StringUtils;

/**
 * 系统权限处理<br/>
 * 使用方法<br/>
 * 调用{@link #requestPermissions(CheckTask)}申请权限，返回值为是否已经获得权限<br/>
 * 在Activity或者Fragment的onRequestPermissionsResult中，调用{@link #onRequestPermissionsResult(Object, int, String[], int[])}处理权限申请结果
 */
public class PermissionManager2 {
    private static final String TAG = "c";

    /**
     * Compared with equals, so the manufacturer string must match exactly, case included.
     */
    private static final String MANUFACTURER_XIAOMI = "Xiaomi";

    private static PermissionManager2 instance;

    private PermissionManager2() {
    }

    /**
     * Creates the single instance lazily on the first call; the class holds no state of its own.
     */
    public static PermissionManager2 getInstance() {
        if (instance == null) {
            instance = new PermissionManager2();
        }
        return instance;
    }

    /**
     * 请求权限
     *
     * @param task 申请任务
     * @return 返回true代表已经获得权限，返回false代表还没有获得权限，将在结果回调中通知
     */
    public boolean requestPermissions(CheckTask task) {
        int requestCode = task.getRequestCode();
        PermissionCallback callback = task.getCallback();
        String[] permissions = task.getPermissions();
        // On Xiaomi builds a denied SMS permission is reported as RATIONALE straight away, and no
        // system dialog is requested.
        if (checkMiuiSms(permissions)) {
            callback.onResult(requestCode, PermissionState.RATIONALE);
            return false;
        }

        // Before Android 6.0 permissions are granted at install time, so true is returned and the
        // callback is not called.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        // The callback object doubles as the request host, so it must be an Activity or a support
        // Fragment; any other callback gets false and no result.
        if (callback instanceof Activity) {
            return PermissionRequest.of((Activity) callback)
                    .setRequestCode(requestCode)
                    .setPermissions(permissions)
                    .setCallback(callback)
                    .request();
        } else if (callback instanceof Fragment) {
            return PermissionRequest.of((Fragment) callback)
                    .setRequestCode(requestCode)
                    .setPermissions(permissions)
                    .setCallback(callback)
                    .request();
        }
        return false;
    }

    /**
     * 应用是否拥有权限
     *
     * @param context     Activity
     * @param permissions 权限
     * @return true代表拥有权限，false代表没有
     */
    public static boolean hasPermissions(@NonNull Context context, String... permissions) {
        if (checkMiuiSms(permissions)) {
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        // A Context that is not an Activity gives a null list, so each permission is checked directly.
        final List<String> denied = PermissionRequest.listDenied(PermissionRequest.toActivity(context), permissions);
        if (denied == null) {
            for (String permission : permissions) {
                if (isPermissionDenied(permission)) {
                    return false;
                }
            }
            return true;
        }
        // An empty list means every permission is granted; for example an Activity holding CAMERA
        // but not RECORD_AUDIO gets [RECORD_AUDIO] and so false.
        return denied.isEmpty();
    }

    /**
     * 处理权限申请结果
     *
     * @param target 必须为Activity或Fragment
     */
    public void onRequestPermissionsResult(Object target, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Targets other than an Activity or a support Fragment are ignored, so no callback fires.
        if (target instanceof Activity) {
            PermissionRequest.onRequestPermissionsResult((Activity) target, requestCode, permissions, grantResults);
        } else if (target instanceof Fragment) {
            PermissionRequest.onRequestPermissionsResult((Fragment) target, requestCode, permissions, grantResults);
        }
    }

    /**
     * 检查MIUI短信的权限
     */
    private static boolean checkMiuiSms(String... permissons) {
        boolean denied = false;
        String manufacturer = Build.MANUFACTURER;
        if (StringUtils.isNotEmpty((CharSequence) manufacturer)
                && manufacturer.equals(MANUFACTURER_XIAOMI)) {
            // Only the first SMS-related permission in the array decides the result; later ones
            // are not checked. Non-Xiaomi devices always get false.
            for (String permission : permissons) {
                if (StringUtils.isNotEmpty((CharSequence) permission)
                        && (permission.equals(Manifest.permission.SEND_SMS)
                        || permission.equals(Manifest.permission.READ_SMS)
                        || permission.equals(Manifest.permission.RECEIVE_SMS)
                        || permission.equals(Manifest.permission.BROADCAST_SMS))) {
                    Logger.d(TAG, "checkMiUiSms : have Sms");
                    return isPermissionDenied(permission);
                }
            }
        }
        return denied;
    }

    /**
     * Checks against the application context with this process's pid, uid and package; any result
     * other than PERMISSION_GRANTED, an app-op denial included, counts as denied.
     */
    private static boolean isPermissionDenied(String permission) {
        return PermissionChecker.checkPermission(AppContext.getAppContext(), permission, Process.myPid(), Process.myUid(),
                AppContext.getAppContext().getPackageName()) != PackageManager.PERMISSION_GRANTED;
    }
}
