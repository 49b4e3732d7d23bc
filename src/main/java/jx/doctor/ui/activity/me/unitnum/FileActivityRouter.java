/*
 * Passes an id and a type to FileActivity as intent extras keyed "id" and "type", and reads them
 * back into the activity's fields. A caller either builds a router with create and calls a route
 * method, or takes a ready intent from newIntent. inject runs on the receiving side with the
 * activity's intent.
 */
package jx.doctor.ui.activity.me.unitnum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class FileActivityRouter {

    private FileActivityRouter() {

    }

    /**
     * Only stores both values for a later route call; nothing is launched here.
     */
    public static FileActivityRouter create(@NonNull String id, @NonNull Integer type) {
        FileActivityRouter router = new FileActivityRouter();
        router.id = id;
        router.type = type;
        return router;
    }

    public static Intent newIntent(@NonNull Context context, @NonNull String id, @NonNull Integer type) {
        Intent intent = new Intent(context, FileActivity.class);
        // Null arguments are skipped despite the annotations, so the key stays absent and inject
        // falls back to null or 0.
        if (id != null) {
            intent.putExtra("id", id);
        }
        if (type != null) {
            intent.putExtra("type", type);
        }
        return intent;
    }

    public void route(@NonNull Context context) {
        Intent intent = new Intent(context, FileActivity.class);
        if (id != null) {
            intent.putExtra("id", id);
        }
        if (type != null) {
            intent.putExtra("type", type);
        }
        // Android throws when an activity is started from a non-Activity context, such as the
        // application context, without the new task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Launches for a result from an Activity or support Fragment host. Any other object throws
     * IllegalStateException before an intent is built.
     */
    public void route(Object objectHost, int requestCode) {
        boolean isSupportVersion = objectHost instanceof Activity;
        if (!(isSupportVersion || objectHost instanceof Fragment)) {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        Context context = isSupportVersion ? (Context) objectHost : ((Fragment) objectHost).getActivity();
        Intent intent = new Intent(context, FileActivity.class);
        if (id != null) {
            intent.putExtra("id", id);
        }
        if (type != null) {
            intent.putExtra("type", type);
        }
        if (isSupportVersion) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

    public static void inject(FileActivity injectHost, Intent intent) {
        Bundle extras = intent.getExtras();
        // With no extras at all, both fields keep whatever values they already had.
        if (extras == null) {
            return;
        }
        if (extras.containsKey("id")) {
            injectHost.mId = (java.lang.String) extras.get("id");
        } else {
            injectHost.mId = null;
        }
        if (extras.containsKey("type")) {
            injectHost.mType = (java.lang.Integer) extras.get("type");
        } else {
            injectHost.mType = 0;
        }
    }

    private String id;
    private Integer type;
}
