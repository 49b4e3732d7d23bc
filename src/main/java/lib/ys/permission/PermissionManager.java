/*
 * A lazily created single instance that sends the user to this app's details page in system
 * settings.
 */
package lib.ys.permission;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import lib.ys.AppContext;

/**
 * 权限管理, 见PermissionManager2
 */
public class PermissionManager {

    private static PermissionManager instance;

    public static PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    /**
     * 打开本应用的系统设置页, 让用户手动开启权限
     */
    public void openSettings() {
        // The package URI selects this app's entry. FLAG_ACTIVITY_NEW_TASK is needed because the
        // start comes from AppContext's context rather than from an activity.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", AppContext.getContext().getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }
}
