/*
 * Dialog button handler that starts MainActivity using the activity field as context, so that
 * field must be set before the click.
 */
package com.zenvito.goutong.Activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.zenvito.yaya.MainActivity;

final class GoToMainListener implements DialogInterface.OnClickListener {
    GT_FrandsTianJia_Activity activity;
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setClass(activity, MainActivity.class);
        activity.startActivity(intent);
    }
}
