/*
 * Carries out the Android 6.0 runtime permission flow: finds which requested permissions are still
 * missing, asks the system only for those, and turns the result arrays into one of the three
 * PermissionState codes. A request is built fluently with of, setRequestCode, setPermissions and
 * setCallback, and request() then runs it; the static overloads skip the builder. The callback
 * lives in a static field shared by every instance, so onRequestPermissionsResult reports to
 * whichever callback was set last. The classification helpers all read permission state from an
 * Activity, reaching a Fragment's host through toActivity.
 */
package lib.ys.util.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequest {
    /**
     * Either an Activity or a support Fragment, enforced only by the two of factories.
     */
    private Object target;
    private int requestCode;
    private String[] permissions;
    /**
     * Static, so a later setCallback replaces the receiver for any request still waiting on its
     * result.
     */
    private static PermissionCallback callback;

    private PermissionRequest(Object target) {
        this.target = target;
    }

    /**
     * Each call makes a new builder; nothing is cached.
     */
    public static PermissionRequest of(Activity activity) {
        return new PermissionRequest(activity);
    }

    public static PermissionRequest of(Fragment fragment) {
        return new PermissionRequest(fragment);
    }

    public PermissionRequest setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionRequest setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * Writes the shared static field rather than this instance, which affects every pending
     * request.
     */
    public PermissionRequest setCallback(PermissionCallback callback) {
        PermissionRequest.callback = callback;
        return this;
    }

    /**
     * True means everything was already granted and GRANTED has already been sent; false means the
     * system dialog was opened and the answer comes later.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean request() {
        return requestPermissions(target, requestCode, permissions);
    }

    /**
     * 是否是Android6.0以及以上版本
     */
    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 得到Activity
     */
    public static Activity toActivity(Object target) {
        // A Fragment that is not attached returns null from getActivity, so callers get null too.
        if (target instanceof Fragment) {
            return ((Fragment) target).getActivity();
        } else if (target instanceof Activity) {
            return (Activity) target;
        }
        // Any other type, including Context subclasses other than Activity, yields null.
        return null;
    }

    /**
     * 列出权限集合中没有被授予的权限
     *
     * @param activity    参考Activity
     * @param permissions 需要判断权限的集合
     * @return 没有被授予的权限集合
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static List<String> listDenied(Activity activity, String... permissions) {
        // Null lets callers tell "no Activity to ask" apart from an empty list, which means all
        // are granted.
        if (activity == null) {
            return null;
        }
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * 列出被永久拒绝后没有被授予的权限
     *
     * @param activity    参考Activity
     * @param permissions 需要判断权限的集合
     * @return 被永久拒绝后没有被授予的权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static List<String> listPermanentlyDenied(Activity activity, String... permissions) {
        // A permission that is not granted and has no rationale to show is treated as permanently
        // denied, as after the user chose not to be asked again.
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED
                    && !activity.shouldShowRequestPermissionRationale(permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * 列出需要提供正当理由的权限
     *
     * @param activity    参考Activity
     * @param permissions 需要判断权限的集合
     * @return 需要提供正当理由的权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static List<String> listRationale(Activity activity, String... permissions) {
        // The other half of the missing permissions: those the system says a rationale should be
        // shown for.
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED
                    && activity.shouldShowRequestPermissionRationale(permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * 是否包含永久拒绝的权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean hasPermanentlyDenied(Activity activity, List<String> deniedPermissions) {
        // Stops at the first match and re-checks each permission's live state rather than trusting
        // the list.
        for (String deniedPermission : deniedPermissions) {
            if (activity.checkSelfPermission(deniedPermission) != PackageManager.PERMISSION_GRANTED
                    && !activity.shouldShowRequestPermissionRationale(deniedPermission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 把权限集合组成字符串
     */
    public static String joinPermissions(List<String> rationale) {
        // Null and empty both give an empty string.
        if (rationale == null || rationale.isEmpty()) {
            return "";
        }
        return joinPermissions(rationale.toArray(new String[rationale.size()]));
    }

    /**
     * 把权限集合组成字符串
     */
    public static String joinPermissions(String[] rationale) {
        if (rationale == null || rationale.length <= 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String permission : rationale) {
            // Strips the prefix, so [android.permission.CAMERA, android.permission.SEND_SMS]
            // becomes CAMERA,SEND_SMS once the trailing comma is removed.
            sb.append(permission.replaceFirst("android.permission.", ""));
            sb.append(",");
        }
        // The array is non-empty here, so there is always a trailing comma to remove.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * 得到请求权限中没有被授予的权限
     */
    public static List<String> getDeniedPermissions(Activity activity, String[] permission) {
        // The Activity and Fragment overloads only cast to Object, so one private body serves
        // both.
        return getDeniedPermissions((Object) activity, permission);
    }

    /**
     * 得到请求权限中没有被授予的权限
     */
    public static List<String> getDeniedPermissions(Fragment fragment, String[] permission) {
        return getDeniedPermissions((Object) fragment, permission);
    }

    /**
     * 得到请求权限中没有被授予的权限
     */
    private static List<String> getDeniedPermissions(Object target, String[] permission) {
        // Null or empty input gives null rather than an empty list.
        if (permission == null || permission.length <= 0) {
            return null;
        }
        return listDenied(toActivity(target), permission);
    }

    /**
     * 得到请求权限的永久拒绝的权限
     */
    public static List<String> getPermanentlyDeniedPermissions(Activity activity, String[] permission) {
        return getPermanentlyDeniedPermissions((Object) activity, permission);
    }

    /**
     * 得到请求权限的永久拒绝的权限
     */
    public static List<String> getPermanentlyDeniedPermissions(Fragment fragment, String[] permission) {
        return getPermanentlyDeniedPermissions((Object) fragment, permission);
    }

    /**
     * 得到请求权限的永久拒绝的权限
     */
    private static List<String> getPermanentlyDeniedPermissions(Object target, String[] permission) {
        // Null or empty input gives null, as in getDeniedPermissions.
        if (permission == null || permission.length <= 0) {
            return null;
        }
        return listPermanentlyDenied(toActivity(target), permission);
    }

    /**
     * 得到请求权限中需要提供正当理由的权限
     */
    public static List<String> getRationalePermissions(Activity activity, String[] permission) {
        return getRationalePermissions((Object) activity, permission);
    }

    /**
     * 得到请求权限中需要提供正当理由的权限
     */
    public static List<String> getRationalePermissions(Fragment fragment, String[] permission) {
        return getRationalePermissions((Object) fragment, permission);
    }

    /**
     * 得到请求权限中需要提供正当理由的权限
     */
    private static List<String> getRationalePermissions(Object target, String[] permission) {
        if (permission == null || permission.length <= 0) {
            return null;
        }
        return listRationale(toActivity(target), permission);
    }

    /**
     * 请求获取权限
     *
     * @param target      Activity
     * @param requestCode 请求码
     * @param permissions 权限集合
     */
    public static void requestPermissions(Activity target, int requestCode, String[] permissions) {
        // Discards the boolean from the private method; the outcome still reaches the shared
        // callback.
        requestPermissions((Object) target, requestCode, permissions);
    }

    /**
     * 请求获取权限
     *
     * @param target      Fragment
     * @param requestCode 请求码
     * @param permissions 权限集合
     */
    public static void requestPermissions(Fragment target, int requestCode, String[] permissions) {
        requestPermissions((Object) target, requestCode, permissions);
    }

    /**
     * 请求获取权限
     *
     * @param target      Activity
     * @param requestCode 请求码
     * @param permission  权限
     */
    public static void requestPermissions(Activity target, int requestCode, String permission) {
        // Wraps the single permission in a one-element array.
        requestPermissions(target, requestCode, new String[]{permission});
    }

    /**
     * 请求获取权限
     *
     * @param target      Fragment
     * @param requestCode 请求码
     * @param permission  权限
     */
    public static void requestPermissions(Fragment target, int requestCode, String permission) {
        requestPermissions(target, requestCode, new String[]{permission});
    }

    /**
     * 预备请求权限
     *
     * @param target      Activity或Fragment
     * @param requestCode 请求码
     * @param permissions 权限集合
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static boolean requestPermissions(Object target, int requestCode, String[] permissions) {
        // Below Android 6.0, GRANTED is reported at once without asking.
        if (!isMarshmallowOrLater()) {
            notifyGranted(target, requestCode);
            return true;
        }
        // A Fragment target must be attached here, since listDenied needs a resolved Activity.
        List<String> deniedPermissions = listDenied(toActivity(target), permissions);
        // Only the missing permissions go to the system, so the answer covers just that subset;
        // asking for CAMERA and RECORD_AUDIO while CAMERA is held requests RECORD_AUDIO alone.
        if (deniedPermissions.size() > 0) {
            if (target instanceof Activity) {
                ((Activity) target).requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
            } else if (target instanceof Fragment) {
                ((Fragment) target).requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
            } else {
                // Reached only when the target is neither an Activity nor a support Fragment,
                // which the public overloads rule out.
                throw new IllegalArgumentException(target.getClass().getSimpleName() + " is not supported");
            }
            return false;
        } else {
            // Everything is already held: GRANTED is sent synchronously before true is returned.
            notifyGranted(target, requestCode);
            return true;
        }

    }

    /**
     * 处理申请权限集合结果
     *
     * @param target       Activity
     * @param requestCode  请求码
     * @param permissions  权限集合
     * @param grantResults 结果集合
     */
    public static void onRequestPermissionsResult(Activity target, int requestCode, String[] permissions, int[] grantResults) {
        onRequestPermissionsResult((Object) target, requestCode, permissions, grantResults);
    }

    /**
     * 处理申请权限集合结果
     *
     * @param target       Fragment
     * @param requestCode  请求码
     * @param permissions  权限集合
     * @param grantResults 结果集合
     */
    public static void onRequestPermissionsResult(Fragment target, int requestCode, String[] permissions, int[] grantResults) {
        onRequestPermissionsResult((Object) target, requestCode, permissions, grantResults);
    }

    /**
     * 处理申请权限集合结果
     *
     * @param target       Activity或Fragment
     * @param requestCode  请求码
     * @param permissions  权限集合
     * @param grantResults 结果集合
     */
    private static void onRequestPermissionsResult(Object target, int requestCode, String[] permissions, int[] grantResults) {
        List<String> deniedPermissions = new ArrayList<>();
        // Relies on permissions and grantResults being parallel arrays in the same order; an empty
        // grantResults leaves the list empty and is reported as GRANTED.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permissions[i]);
            }
        }
        // Worked case: permissions [CAMERA, RECORD_AUDIO] with grantResults [GRANTED, DENIED] give
        // [RECORD_AUDIO]; if the system now shows no rationale for it the result is RATIONALE,
        // otherwise DENIED.
        if (deniedPermissions.size() > 0) {
            // One permanently denied permission is enough to report RATIONALE for the whole
            // request.
            if (hasPermanentlyDenied(toActivity(target), deniedPermissions)) {
                notifyRationale(target, requestCode);
            } else {
                notifyDenied(target, requestCode);
            }
        } else {
            notifyGranted(target, requestCode);
        }
    }

    /**
     * 授权成功
     *
     * @param target      Activity或Fragment
     * @param requestCode 请求码
     */
    private static void notifyGranted(Object target, int requestCode) {
        // With no callback set the result is dropped; notifyDenied and notifyRationale follow the
        // same rule.
        if (callback != null) {
            callback.onResult(requestCode, PermissionState.GRANTED);
        }
    }

    /**
     * 授权失败
     *
     * @param target      Activity或Fragment
     * @param requestCode 请求码
     */
    private static void notifyDenied(Object target, int requestCode) {
        if (callback != null) {
            callback.onResult(requestCode, PermissionState.DENIED);
        }
    }

    /**
     * 授权失败和不再提示
     *
     * @param target      Activity或Fragment
     * @param requestCode 请求码
     */
    private static void notifyRationale(Object target, int requestCode) {
        if (callback != null) {
            callback.onResult(requestCode, PermissionState.RATIONALE);
        }
    }
}
