/*
 * Builds intents that open MeetingDetailsActivity with a meeting id and name, and copies those
 * values back onto the activity. Callers either build an intent with the static newIntent, or call
 * create and then one of the route methods. route(Context) starts the activity directly, while
 * route(Object, int) starts it for a result from an Activity or support Fragment. inject is the
 * receiving side: it reads the extras stored under "meetId" and "meetName" and rewrites them into
 * the target's own intent under MeetingDetailsActivity.MEETID and TITLE.
 */
package jx.doctor.ui.activity.meeting;

import com.jalvonex.yaya.module.meeting.MeetingDetailsActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class MeetingDetailsActivityRouter {
    private java.lang.String meetId;

    private java.lang.String meetName;

    /**
     * Private, so instances come only from create, which sets both fields before any route call.
     */
    private MeetingDetailsActivityRouter() {
    }

    public static MeetingDetailsActivityRouter create(
            @NonNull java.lang.String meetId, @NonNull
                    java.lang.String
                    meetName) {
        MeetingDetailsActivityRouter router = new MeetingDetailsActivityRouter();
        router.meetId = meetId;
        router.meetName = meetName;
        return router;
    }

    public static Intent newIntent(
            @NonNull Context context, @NonNull
            java.lang.String meetId, @NonNull
                            java.lang.String
                            meetName) {
        // No task flag is added here, so the caller decides how to start the intent; a null
        // argument is left out rather than stored as a null extra.
        Intent intent = new Intent(context, MeetingDetailsActivity.class);
        if (meetId != null) {
                                                                            intent.putExtra("meetId", meetId);
                    }
                    if (meetName != null) {
                                                                            intent.putExtra("meetName", meetName);
                    }
                    return intent;
               }

    public void route(@NonNull Context context) {
        Intent intent = new Intent(context, MeetingDetailsActivity.class);
        if (meetId != null) intent.putExtra("meetId", meetId);
        if (meetName != null) intent.putExtra("meetName", meetName);
        // A non-Activity context such as a Service has no task of its own to join, so the activity
        // is started in a new task.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Anything other than an Activity or support Fragment, null included since instanceof is false
     * for null, throws IllegalStateException. For a fragment the intent is built against its host
     * activity, but startActivityForResult is called on the fragment so the result reaches the
     * fragment.
     */
    public void route(Object objectHost, int requestCode) {
        boolean isActivity = objectHost instanceof Activity;
        boolean isFragment = objectHost instanceof Fragment;
        if (isActivity || isFragment) {
            Context context = isActivity ? (Context) objectHost : ((Fragment) objectHost).getActivity();
            Intent intent = new Intent(context, MeetingDetailsActivity.class);
            if (meetId != null) intent.putExtra("meetId", meetId);
            if (meetName != null) intent.putExtra("meetName", meetName);
            if (isActivity) {
                ((Activity) objectHost).startActivityForResult(intent, requestCode);
            } else if (isFragment) {
                ((Fragment) objectHost).startActivityForResult(intent, requestCode);
            }
        } else throw new IllegalStateException("objectHost must be one of activity or fragment");
    }

    public static void inject(MeetingDetailsActivity target, Intent intent) {
        Bundle data = intent.getExtras();

        // With no extras at all, the target's intent is left exactly as it was.
        if (data == null) return;

        // A present key is copied under the activity's own constant; an absent key removes that
        // constant, so no value from an earlier launch remains. A value that is not a String
        // throws ClassCastException at the cast.
        if (data.containsKey("meetId")) {
            target.getIntent().putExtra(MeetingDetailsActivity.MEETID, (java.lang.String) data.get("meetId"));
        } else {
            target.getIntent().removeExtra(MeetingDetailsActivity.MEETID);
        }

        if (data.containsKey("meetName")) {
            target.getIntent().putExtra(MeetingDetailsActivity.TITLE, (java.lang.String) data.get("meetName"));
        } else {
            target.getIntent().removeExtra(MeetingDetailsActivity.TITLE);
        }
    }
}
