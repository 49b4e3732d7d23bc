package jx.doctor.ui.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

import jx.doctor.model.Place;

/**
 * Activity Router file: PcdActivity
 *
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public final class PcdActivityRouter {
    // Each extra is written to the intent only when it is non-null.
    private Place locatePlace;
    private ArrayList<String> selects;
    private String preId;

    // Instances come only from create().
    private PcdActivityRouter() {
    }

    /**
     * Create an instance of PcdActivityRouter
     *
     * @return An instance
     */
    public static PcdActivityRouter create() {
        return new PcdActivityRouter();
    }

    /**
     * Set extra data "locatePlace" to router
     *
     * @param locatePlace locate place
     * @return Router instance
     */
    public PcdActivityRouter locatePlace(Place locatePlace) {
        this.locatePlace = locatePlace;
        return this;
    }

    /**
     * Set extra data "selects" to router
     *
     * @param selects select parents
     * @return Router instance
     */
    public PcdActivityRouter selects(ArrayList<String> selects) {
        this.selects = selects;
        return this;
    }

    /**
     * Set extra data "preId" to router
     *
     * @param preId preset id
     * @return Router instance
     */
    public PcdActivityRouter preId(String preId) {
        this.preId = preId;
        return this;
    }

    /**
     * Create an intent for router
     *
     * @param context Context
     * @param locatePlace locate place
     * @param selects select parents
     * @param preId preset id
     */
    public static Intent newIntent(@NonNull Context context, @NonNull Place locatePlace, @NonNull ArrayList<String> selects, @NonNull String preId) {
        // Writes the same extras as route(). The keys must match those read in inject().
        Intent intent = new Intent(context, PcdActivity.class);
        if (locatePlace != null) {
            intent.putExtra("locatePlace", locatePlace);
        }
        if (selects != null) {
            intent.putExtra("selects", selects);
        }
        if (preId != null) {
            intent.putExtra("preId", preId);
        }

        return intent;
    }

    /**
     * Start an activity with this router
     *
     * @param context Context
     */
    public void route(@NonNull Context context) {
        Context starter = context;
        Intent intent = new Intent(starter, PcdActivity.class);
        if (locatePlace != null) {
            intent.putExtra("locatePlace", locatePlace);
        }
        if (selects != null) {
            intent.putExtra("selects", selects);
        }
        if (preId != null) {
            intent.putExtra("preId", preId);
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context.
        boolean isActivity = starter instanceof Activity;
        if (!isActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        starter.startActivity(intent);
    }

    /**
     * Start an activity for result with this router
     *
     * @param host     Activity or Fragment, which will receive the result
     * @param requestCode Request code
     */
    public void route(Object host, int requestCode) {
        boolean isActivity = host instanceof Activity;
        // Only an Activity or a support Fragment can receive the result. Anything else throws
        // IllegalStateException before an intent is built.
        if (!isActivity && !(host instanceof Fragment)) {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }

        // A Fragment's host activity serves as the intent context. The result still goes to the
        // Fragment, because it calls its own startActivityForResult.
        Context starter = isActivity ? (Context) host : ((Fragment) host).getActivity();
        Intent intent = new Intent(starter, PcdActivity.class);
        if (locatePlace != null) {
            intent.putExtra("locatePlace", locatePlace);
        }
        if (selects != null) {
            intent.putExtra("selects", selects);
        }
        if (preId != null) {
            intent.putExtra("preId", preId);
        }
        if (isActivity) {
            ((Activity) host).startActivityForResult(intent, requestCode);
        } else if (host instanceof Fragment) {
            ((Fragment) host).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Access the data injected to activity by this router
     *
     * @param target activity
     * @param intent intent
     */
    public static void inject(PcdActivity target, Intent intent) {
        Bundle data = intent.getExtras();
        // With no extras at all, the target's fields keep their current values.
        if (data == null) {
            return;
        }

        // An absent key clears the field to null, so a reused target does not keep values from an
        // earlier intent.
        if (data.containsKey("locatePlace")) {
            target.mLocatePlace = (Place) data.get("locatePlace");
        }else {
            target.mLocatePlace = null;
        }

        if (data.containsKey("selects")) {
            target.mSelects = (ArrayList<String>) data.get("selects");
        }else {
            target.mSelects = null;
        }

        if (data.containsKey("preId")) {
            target.mPreId = (String) data.get("preId");
        }else {
            target.mPreId = null;
        }

    }
}
