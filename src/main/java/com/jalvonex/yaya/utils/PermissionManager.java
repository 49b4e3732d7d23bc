/*
 * Requests a set of runtime permissions through AndPermission and maps its granted and denied
 * actions onto one callback.
 */
package com.jalvonex.yaya.utils;

import android.content.Context;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * Asks for runtime permissions through AndPermission and reports the outcome.
 */
public class PermissionManager {

    /**
     * Callers learn only the outcome, not which of the permissions were granted or denied.
     */
    public interface Callback {
        void permissionSuccess();

        void permissionFailed();
    }

    /**
     * @param permissions single permissions or AndPermission groups (Permission.Group.*)
     */
    public static void requestPermission(Context context, final Callback callback, String... permissions) {
        // start() launches the request. The callback gets permissionSuccess from the granted
        // action or permissionFailed from the denied action, and the lists of names are not passed
        // on.
        AndPermission.with(context)
                .runtime()
                .permission(permissions)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> granted) {
                        callback.permissionSuccess();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> denied) {
                        callback.permissionFailed();
                    }
                })
                .start();
    }
}
