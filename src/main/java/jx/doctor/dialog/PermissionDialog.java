package jx.doctor.dialog;

import android.content.Context;
import android.view.View;

/**
 * Tells that a permission is off and offers to open the settings to turn it on.
 */
public class PermissionDialog extends MessageDialog {

    public PermissionDialog(Context context, View.OnClickListener onSettings) {
        super(context);
        setMessage("定位权限未开启, 请到设置中开启");
        addCancelButton(android.R.string.cancel);
        addButton("去设置", onSettings);
    }
}
