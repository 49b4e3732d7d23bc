package lib.ys.util.permission;

/**
 * Receives GRANTED, DENIED or RATIONALE from PermissionState, together with the request code that
 * was used.
 */
public interface PermissionCallback {

    /**
     * 执行结果
     *
     * @param requestCode 请求码
     * @param state       权限状态结果
     */
    void onResult(int requestCode, @PermissionState int state);
}
