/*
 * Checks runtime permissions for a context and, when any are missing, passes PermissionManager2 a
 * task holding the permissions, request code and listener. The system result is later expected in
 * onRequestPermissionsResult, which passes it to the same manager with the stored listener.
 */
package lib.ys.ui.interfaces.impl;

import android.content.Context;
import android.support.annotation.NonNull;

import lib.ys.ui.interfaces.page.PermissionHandler;
import lib.ys.util.permission.CheckTask;
import lib.ys.util.permission.PermissionCallback;
import lib.ys.util.permission.PermissionManager2;

/**
 * 权限处理实现
 */
public class PermissionHandlerImpl implements PermissionHandler {

    private Context context;
    private PermissionCallback permissionListener;

    public PermissionHandlerImpl(@NonNull Context context, PermissionCallback permissionListener) {
        this.context = context;
        this.permissionListener = permissionListener;
    }

    @Override
    public boolean checkPermissions(int requestCode, String... permissions) {
        // When all are already granted, the method returns true at once, without a request or a
        // listener call.
        if (PermissionManager2.hasPermissions(context, permissions)) {
            return true;
        } else {
            CheckTask task = CheckTask.builder().permissions(permissions)
                    .code(requestCode).listener(permissionListener).build();
            // The return value here is whatever the manager reports for the request.
            return PermissionManager2.getInstance().requestPermissions(task);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 只取请求码的低16位
        int realCode = requestCode >= 0x00010000 ? requestCode & 0x0000FFFF : requestCode;
        PermissionManager2.getInstance().onRequestPermissionsResult(permissionListener, realCode,
                permissions, grantResults);
    }
}
