/*
 * Starts an activity by class, with optional extras, from any Context.
 */
package com.jalvonex.yaya.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityLaunchUtils {

    public static void startActivity(Context context, Class<? extends Activity> cls) {
        startActivity(context, cls, null);
    }

    public static void startActivity(Context context, Class<? extends Activity> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        // Null extras add nothing to the Intent.
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Starting an activity from a context that is not an Activity, such as the Application,
        // needs FLAG_ACTIVITY_NEW_TASK, since there is no task to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
