/*
 * Builds and starts intents for OverviewActivity that carry a title and a serializable list of
 * Course items under the extra keys "title" and "list", and copies those extras back into the
 * activity's fields. A caller either takes a ready Intent from newIntent or gets a router from
 * create and calls a route method. The launched activity then calls inject with its intent, so the
 * key strings must match in every method.
 */
package jx.doctor.ui.activity.meeting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

import jx.doctor.model.meet.ppt.Course;

public final class OverviewActivityRouter {

    /**
     * Generate a intent for starting OverviewActivity from context.
     *
     * @param context Context in current running
     * @return Intent object for generated.
     */
    public static Intent newIntent(@NonNull Context context, @NonNull String title, @NonNull ArrayList<Course> list) {
        Intent intent = new Intent(context, OverviewActivity.class);
        // A null value is not written, so the key is absent when inject reads the intent.
        if (title != null) {
            intent.putExtra("title", title);
        }
        if (list != null) {
            intent.putExtra("list", list);
        }
        return intent;
    }

    /**
     * Create router for route to OverviewActivity
     */
    public static OverviewActivityRouter create(@NonNull String title, @NonNull ArrayList<Course> list) {
        OverviewActivityRouter router = new OverviewActivityRouter();
        router.title = title;
        router.list = list;
        return router;
    }

    /**
     * Inject intent data.
     */
    public static void inject(OverviewActivity target, Intent intent) {
        // With no extras at all, both fields keep their current values; otherwise each field is
        // overwritten, with null for an absent key.
        Bundle args = intent.getExtras();
        if (args == null) {
            return;
        }
        if (args.containsKey("title")) {
            target.mTitle = (String) args.get("title");
        } else {
            target.mTitle = null;
        }
        if (args.containsKey("list")) {
            target.mList = (ArrayList<jx.doctor.model.meet.ppt.Course>) args.get("list");
        } else {
            target.mList = null;
        }
    }

    private String title;
    private ArrayList<Course> list;

    private OverviewActivityRouter() {
    }

    /**
     * Bind data to Intent for start OverviewActivity
     *
     * @param context Context in current running
     */
    public void route(@NonNull Context context) {
        Intent data = new Intent(context, OverviewActivity.class);
        if (title != null) {
            data.putExtra("title", title);
        }
        if (list != null) {
            data.putExtra("list", list);
        }
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            data.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(data);
    }

    /**
     * Bind data to Intent for start OverviewActivity
     *
     * @param object       可以是Activity也可以是Fragment
     */
    public void route(Object object, int requestCode) {
        // Other host types are rejected before any intent is built.
        if (!(object instanceof Activity) && !(object instanceof Fragment)) {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }

        // A Fragment lends its host activity as the intent context, so it must be attached; the
        // result is still delivered to the fragment.
        Intent data = new Intent(object instanceof Fragment ? ((Fragment) object).getActivity() : (Context) object, OverviewActivity.class);
        if (title != null) {
            data.putExtra("title", title);
        }
        if (list != null) {
            data.putExtra("list", list);
        }
        if (object instanceof Activity) {
            ((Activity) object).startActivityForResult(data, requestCode);
        } else if (object instanceof Fragment) {
            ((Fragment) object).startActivityForResult(data, requestCode);
        }
    }
}
