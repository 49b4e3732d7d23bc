package lib.ys.ui.interfaces.page;

import android.support.annotation.NonNull;

/**
 * 权限处理回调
 */
public interface PermissionHandler {

    /**
     * 检查请求权限
     * <p>
     * 需要处理onRequestPermissionsResult()以接收回调
     *
     * @param requestCode 请求代码
     * @param permissions 权限
     */
    boolean checkPermissions(int requestCode, String... permissions);

    /**
     * 请求权限结果处理事件
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
}
