package com.zenvito.zy.function.forum.test;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

/**
 * Confirm handler: copies the two stored choices into extras, starts an activity, then closes the
 * dialog.
 */
class DialogUtils$8 implements View.OnClickListener {
    
    private SharedPreferences prefs;
    private Activity activity;
    private Dialog dialog;

    @Override
    public void onClick(View v) {
        // Defaults "1" and "N" apply before any choice or after DialogUtils$9 clears the
        // preferences.
        String metStatus = prefs.getString(
                "metstatus", "1");
        String eduCredits = prefs.getString(
                "educredits", "N");
        Intent intent = new Intent();
        Bundle args = new Bundle();
        args.putString("metStatus", metStatus);
        args.putString("eduCredits", eduCredits);
        // The remaining extras are fixed values, not read from preferences.
        args.putString("department",  "不限");
        args.putString("province", "全国");
        args.putString("city", "不限");
        args.putString("startTime", "2015-09-02 18:14:36");
        intent.putExtras(args);
        activity.startActivity(intent);
        // Dismissed only after startActivity returns; an exception there leaves the dialog open.
        dialog.dismiss();
    }
}
