/*
 * Delivers the worker's completion message to MedicinalCatalogActivity on the looper of the thread
 * that builds it: a destroyed activity is skipped, the progress dialog is dismissed, and 0
 * triggers showDirectories.
 */
package com.zenvito.zy.function.datacenter;

import android.os.Handler;
import android.os.Message;

class MedicinalCatalogHandler extends Handler {
    private final MedicinalCatalogActivity activity;

    MedicinalCatalogHandler(MedicinalCatalogActivity medicinalCatalogActivity) {
        super();
        this.activity = medicinalCatalogActivity;

    }

    public void handleMessage(Message msg) {
        if (activity.isDestroyed()) {
            return;
        }
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        switch (msg.what) {
            case 0:
                activity.showDirectories();
                break;
        }
    }
}
