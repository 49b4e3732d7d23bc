/*
 * Builds launch intents for PptLiveActivity and writes their extras back into it. A caller either
 * creates a router with meet and module ids, optionally chains unitNum and title, and calls one of
 * the route methods, or uses the static newIntent with all four values. Each value travels under a
 * fixed key ("meetId", "moduleId", "unitNum", "title"), and inject reads those same keys into
 * mMeetId, mModuleId, mUnitNum and mTitle, so the keys must match on both sides.
 */
package jx.doctor.ui.activity.meeting.play;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class PptLiveActivityRouter {
    private String meetId;
    private String moduleId;
    private String unitNum;
    private String title;

    /**
     * Private, so create is the only way to obtain a router.
     */
    private PptLiveActivityRouter() {
    }

    public static PptLiveActivityRouter create(@NonNull String meetId, @NonNull String moduleId) {
        final PptLiveActivityRouter router = new PptLiveActivityRouter();

        router.meetId = meetId;
        router.moduleId = moduleId;

        return router;
    }

    public PptLiveActivityRouter unitNum(String unitNum) {
        this.unitNum = unitNum;
        return this;
    }

    public PptLiveActivityRouter title(String title) {
        this.title = title;
        return this;
    }

    /**
     * Builds the intent without starting it, for callers that launch it themselves.
     */
    public static Intent newIntent(@NonNull Context context, @NonNull String meetId, @NonNull String moduleId, @NonNull String unitNum, @NonNull String title) {
        final Intent intent = new Intent(context, PptLiveActivity.class);

        // A null value is simply not added, and inject then sets that field to null.
        if (meetId != null)
            intent.putExtra("meetId", meetId);

        if (moduleId != null)
            intent.putExtra("moduleId", moduleId);

        if (unitNum != null)
            intent.putExtra("unitNum", unitNum);

        if (title != null)
            intent.putExtra("title", title);

        return intent;
    }

    public void route(@NonNull Context context) {
        final Intent intent = new Intent(context, PptLiveActivity.class);

        if (meetId != null)
            intent.putExtra("meetId", meetId);

        if (moduleId != null)
            intent.putExtra("moduleId", moduleId);

        if (unitNum != null)
            intent.putExtra("unitNum", unitNum);

        if (title != null)
            intent.putExtra("title", title);

        // Starting an activity from a non-activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK on Android.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * The host must be an Activity or a support Fragment, otherwise IllegalStateException is
     * thrown. A fragment supplies its activity as the intent's context, and the result comes back
     * to the host's onActivityResult under requestCode.
     */
    public void route(Object objectHost, int requestCode) {
        final boolean isActObj = objectHost instanceof Activity;
        if (!isActObj && !(objectHost instanceof Fragment)) {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        final Intent intent = new Intent(isActObj ? (Context) objectHost : ((Fragment) objectHost).getActivity(), PptLiveActivity.class);

        if (meetId != null)
            intent.putExtra("meetId", meetId);

        if (moduleId != null)
            intent.putExtra("moduleId", moduleId);

        if (unitNum != null)
            intent.putExtra("unitNum", unitNum);

        if (title != null)
            intent.putExtra("title", title);

        // After the guard above, the fragment branch is reached for every non-activity host.
        if (isActObj) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * With no extras at all, the activity's fields are left untouched. Otherwise each missing key
     * clears its field to null. A value that is not a String makes the cast throw
     * ClassCastException.
     */
    public static void inject(PptLiveActivity activity, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) return;

        if (extras.containsKey("meetId")) {
            activity.mMeetId = (String) extras.get("meetId");
        } else {
            activity.mMeetId = null;
        }

        if (extras.containsKey("moduleId")) {
            activity.mModuleId = (String) extras.get("moduleId");
        } else {
            activity.mModuleId = null;
        }

        if (extras.containsKey("unitNum")) {
            activity.mUnitNum = (String) extras.get("unitNum");
        } else {
            activity.mUnitNum = null;
        }

        if (extras.containsKey("title")) {
            activity.mTitle = (String) extras.get("title");
        } else {
            activity.mTitle = null;
        }

    }
}
