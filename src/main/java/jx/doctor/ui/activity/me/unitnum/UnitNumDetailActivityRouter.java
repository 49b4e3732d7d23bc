/*
 * Carries one unit number id to UnitNumDetailActivity under the extra key "unitNumId" and writes
 * it into mUnitNumId on arrival. Calling create and then a route method launches the activity
 * directly. newIntent returns the intent for the caller to start.
 */
package jx.doctor.ui.activity.me.unitnum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class UnitNumDetailActivityRouter {

    private UnitNumDetailActivityRouter() {

    }

    /**
     * The id is boxed so null can be told apart from 0. A null id is not put into the intent.
     */
    public static UnitNumDetailActivityRouter create(@NonNull Integer unitNumId) {
        UnitNumDetailActivityRouter router = new UnitNumDetailActivityRouter();
        router.unitNumId = unitNumId;
        return router;
    }

    public static Intent newIntent(@NonNull Context context, @NonNull Integer unitNumId) {
        Intent intent = new Intent(context, UnitNumDetailActivity.class);
        if (unitNumId != null) {
            intent.putExtra("unitNumId", unitNumId);
        }
        return intent;
    }

    public void route(@NonNull Context context) {
        Intent intent = new Intent(context, UnitNumDetailActivity.class);
        if (unitNumId != null) {
            intent.putExtra("unitNumId", unitNumId);
        }
        // Android requires the new task flag when an activity is started from outside an Activity
        // context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Hosts other than an Activity or support Fragment throw IllegalStateException. The result
     * comes back to the host with requestCode.
     */
    public void route(Object objectHost, int requestCode) {
        boolean isSupportVersion = objectHost instanceof Activity;
        if (!(isSupportVersion || objectHost instanceof Fragment)) {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        Intent intent = new Intent(isSupportVersion ? (Context) objectHost : ((Fragment) objectHost).getActivity(), UnitNumDetailActivity.class);
        if (unitNumId != null) {
            intent.putExtra("unitNumId", unitNumId);
        }
        if (isSupportVersion) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

    public static void inject(UnitNumDetailActivity injectHost, Intent intent) {
        Bundle extras = intent.getExtras();
        // No extras leaves mUnitNumId unchanged. Extras without the key set it to 0, so 0 also
        // marks a missing id.
        if (extras == null) {
            return;
        }
        if (extras.containsKey("unitNumId")) {
            injectHost.mUnitNumId = (java.lang.Integer) extras.get("unitNumId");
        } else {
            injectHost.mUnitNumId = 0;
        }
    }

    private Integer unitNumId;
}
