/*
 * Receives the worker's result on the looper of the thread that builds it and updates the
 * activity: a destroyed activity is skipped, the progress dialog is dismissed, then 0 shows the
 * lists and 1 shows a no-network toast.
 */
package com.zenvito.zy.function.datacenter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class MedicinalCatalog2Handler extends Handler {
    private final MedicinalCatalog2Activity activity;

    MedicinalCatalog2Handler(MedicinalCatalog2Activity medicinalCatalog2Activity) {
        super();
        this.activity = medicinalCatalog2Activity;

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
            case 1:
                Toast.makeText(activity, "无可用网络!", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
