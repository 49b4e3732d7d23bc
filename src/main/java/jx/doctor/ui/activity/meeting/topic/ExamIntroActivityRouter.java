/*
 * Builds and launches intents that open ExamIntroActivity carrying host, meeting id and module id
 * strings, and copies them back into the activity when it starts. A caller chains create() with
 * setters and calls route(), or gets a ready intent from the static newIntent(); both put the same
 * three keys and leave out null values. inject() depends on those exact key strings, so renaming a
 * key means changing both sides.
 */
package jx.doctor.ui.activity.meeting.topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class ExamIntroActivityRouter {
    /**
     * Builder state read at route() time; a null field adds no extra.
     */
    private String host;
    private String meetId;
    private String moduleId;

    private ExamIntroActivityRouter() {
    }

    /**
     * Obtain this router builder, you can set the parameters for the target activity
     */
    public static ExamIntroActivityRouter create() {
        return new ExamIntroActivityRouter();
    }

    public ExamIntroActivityRouter host(String host) {
        this.host = host;
        return this;
    }

    public ExamIntroActivityRouter meetId(String meetId) {
        this.meetId = meetId;
        return this;
    }

    public ExamIntroActivityRouter moduleId(String moduleId) {
        this.moduleId = moduleId;
        return this;
    }

    public static Intent newIntent(@NonNull Context context, @NonNull String host,
                                  @NonNull String meetId, @NonNull String moduleId) {
        Intent intent = new Intent(context, ExamIntroActivity.class);

        if (host != null) {
            intent.putExtra("host", host);
        }

        if (meetId != null) {
            intent.putExtra("meetId", meetId);
        }

        if (moduleId != null) {
            intent.putExtra("moduleId", moduleId);
        }

        return intent;
    }


   public void route(@NonNull Context context) {
        Intent intent = new Intent(context, ExamIntroActivity.class);

        if (host != null) {
            intent.putExtra("host", host);
        }

        if (meetId != null) {
            intent.putExtra("meetId", meetId);
        }

        if (moduleId != null) {
            intent.putExtra("moduleId", moduleId);
        }

        // Outside an Activity there is no current task to join, so Android requires NEW_TASK to
        // start the activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Result-returning launch; a support Fragment host gets the result in its own onActivityResult
     * because the call goes through the fragment.
     */
    public void route(Object objectHost,  int requestCode) {
        if (objectHost instanceof android.app.Activity || objectHost instanceof android.support.v4.app.Fragment) {

            // a Fragment is not a Context, so use its hosting activity
            Context context = objectHost instanceof android.app.Activity
                    ? (Context) objectHost
                    : ((android.support.v4.app.Fragment) objectHost).getActivity();
            Intent intent = new Intent(context, ExamIntroActivity.class);

            if (host != null) {
                intent.putExtra("host", host);
            }

            if (meetId != null) {
                intent.putExtra("meetId", meetId);
            }

            if (moduleId != null) {
                intent.putExtra("moduleId", moduleId);
            }

            if (objectHost instanceof android.app.Activity) {
                android.app.Activity activity = (android.app.Activity) objectHost;
                activity.startActivityForResult(intent, requestCode);
            } else if (objectHost instanceof android.support.v4.app.Fragment) {
                android.support.v4.app.Fragment fragment = (android.support.v4.app.Fragment) objectHost;
                fragment.startActivityForResult(intent, requestCode);
            }
        } else {
            // Any other host type, including null, ends here, since instanceof is false for null.
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
    }

    /**
     * Counterpart of the launch methods, copying the three strings into the activity.
     */
    public static void inject(ExamIntroActivity activity, Intent intent) {
        Bundle extras = intent.getExtras();
        // A missing bundle leaves the fields untouched, while a bundle lacking a key sets that
        // field to null, e.g. an intent from route() without host() gives mHost null.
        if (extras == null) return;

        if (extras.containsKey("host")) {
            activity.mHost = (String) extras.get("host");
        } else {
            activity.mHost = null;
        }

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

    }
}
