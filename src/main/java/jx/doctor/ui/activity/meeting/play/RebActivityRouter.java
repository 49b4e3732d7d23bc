/*
 * Builds launch intents for RebActivity and writes their extras back into it. Callers either
 * create a router with meet and module ids, chain the optional unitNum and title, then call a
 * route method, or call the static newIntent with all four values. Values are stored under the
 * keys "meetId", "moduleId", "unitNum" and "title", which inject reads back into mMeetId,
 * mModuleId, mUnitNum and mTitle, so both sides must use the same keys.
 */
package jx.doctor.ui.activity.meeting.play;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class RebActivityRouter {
    private String meetId;
    private String moduleId;
    private String unitNum;
    private String title;

    /**
     * Private, so create is the only way to get a router.
     */
    private RebActivityRouter() {
    }

    public static RebActivityRouter create(@NonNull String meetId, @NonNull String moduleId) {
        final RebActivityRouter router = new RebActivityRouter();

        router.meetId = meetId;
        router.moduleId = moduleId;

        return router;
    }

    public RebActivityRouter unitNum(String unitNum) {
        this.unitNum = unitNum;
        return this;
    }

    public RebActivityRouter title(String title) {
        this.title = title;
        return this;
    }

    /**
     * Returns the intent unstarted, for callers that launch it themselves.
     */
    public static Intent newIntent(@NonNull Context context, @NonNull String meetId, @NonNull String moduleId, @NonNull String unitNum, @NonNull String title) {
        final Intent intent = new Intent(context, RebActivity.class);

        // Null values are skipped, and inject then leaves that field null.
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
        final Intent intent = new Intent(context, RebActivity.class);

        if (meetId != null)
            intent.putExtra("meetId", meetId);

        if (moduleId != null)
            intent.putExtra("moduleId", moduleId);

        if (unitNum != null)
            intent.putExtra("unitNum", unitNum);

        if (title != null)
            intent.putExtra("title", title);

        // A non-activity context, such as the application, needs FLAG_ACTIVITY_NEW_TASK before it
        // can start an activity on Android.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * Only an Activity or a support Fragment is accepted as host; anything else throws
     * IllegalStateException. For a fragment, its activity serves as the intent's context, and the
     * result returns to the host's onActivityResult with requestCode.
     */
    public void route(Object objectHost, int requestCode) {
        final boolean isActObj = objectHost instanceof Activity;
        if (!isActObj && !(objectHost instanceof Fragment)) {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        final Intent intent = new Intent(isActObj ? (Context) objectHost : ((Fragment) objectHost).getActivity(), RebActivity.class);

        if (meetId != null)
            intent.putExtra("meetId", meetId);

        if (moduleId != null)
            intent.putExtra("moduleId", moduleId);

        if (unitNum != null)
            intent.putExtra("unitNum", unitNum);

        if (title != null)
            intent.putExtra("title", title);

        // Given the guard above, every host that is not an activity takes the fragment branch.
        if (isActObj) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Without extras the fields keep their current values. With extras, each absent key sets its
     * field to null, and a non-String value makes the cast throw ClassCastException.
     */
    public static void inject(RebActivity activity, Intent intent) {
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
