/*
 * Builds and launches intents for MeetingFolderActivity, carrying a required preId plus an
 * optional title, num and showZero. create fixes preId, and the chained setters fill the optional
 * fields before a route method starts the activity. newIntent builds the same intent statically
 * from all four values. inject runs on the receiving side and normalizes the target's intent: it
 * copies or removes the strings, and sets a missing integer to 0.
 */
package jx.doctor.ui.activity.meeting;

import com.jalvonex.yaya.module.meeting.folder.MeetingFolderActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class MeetingFolderActivityRouter {
    private java.lang.String preId;

    private java.lang.String title;

    /**
     * Boxed so that null means "not set": the route methods then omit the extra instead of sending
     * 0.
     */
    private java.lang.Integer num;

    private java.lang.Integer showZero;

    private MeetingFolderActivityRouter() {
    }

    public static MeetingFolderActivityRouter create(
            @NonNull java.lang.String preId) {
        MeetingFolderActivityRouter router = new MeetingFolderActivityRouter();
        router.preId = preId;
        return router;
    }

    /**
     * Each setter returns this so calls chain, e.g. create("12").title("A").num(3).route(ctx);
     * passing null makes the route methods leave that extra out.
     */
    public MeetingFolderActivityRouter title(
                                             java.lang.String val) {
        title = val;
        return this;
    }

    public MeetingFolderActivityRouter num(
                                           java.lang.Integer val) {
        num = val;
        return this;
    }

    public MeetingFolderActivityRouter showZero(
                                                java.lang.Integer val) {
        showZero = val;
        return this;
    }

    public static Intent newIntent(
            @NonNull Context context, @NonNull
            java.lang.String preId, @NonNull
                            java.lang.String
                            title, @NonNull
                            java.lang.Integer
                            num, @NonNull
                            java.lang.Integer
                            showZero) {
        // Null arguments are skipped, so the intent can lack keys; inject then handles them as
        // absent. No FLAG_ACTIVITY_NEW_TASK is added here.
        Intent intent = new Intent(context, MeetingFolderActivity.class);
        if (preId != null) {
                                                                            intent.putExtra("preId", preId);
                    }
                    if (title != null) {
                                                                            intent.putExtra("title", title);
                    }
                    if (num != null) {
                                                                            intent.putExtra("num", num);
                    }
                    if (showZero != null) {
                                                                            intent.putExtra("showZero", showZero);
                    }
                    return intent;
               }

    public void route(@NonNull Context context) {
        Intent intent = new Intent(context, MeetingFolderActivity.class);
        if (preId != null) intent.putExtra("preId", preId);
        if (title != null) intent.putExtra("title", title);
        if (num != null) intent.putExtra("num", num);
        if (showZero != null) intent.putExtra("showZero", showZero);
        // A non-Activity context cannot join an existing task, so starting from one needs the
        // new-task flag.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Anything other than an Activity or support Fragment, null included, throws
     * IllegalStateException. A fragment supplies its host activity as the intent's context but
     * receives the result itself.
     */
    public void route(Object objectHost, int requestCode) {
        boolean isActivity = objectHost instanceof Activity;
        boolean isFragment = objectHost instanceof Fragment;
        if (isActivity || isFragment) {
            Intent intent = new Intent(isActivity ? (Context) objectHost : ((Fragment) objectHost).getActivity(), MeetingFolderActivity.class);
            if (preId != null) intent.putExtra("preId", preId);
            if (title != null) intent.putExtra("title", title);
            if (num != null) intent.putExtra("num", num);
            if (showZero != null) intent.putExtra("showZero", showZero);
            if (isActivity) {
                ((Activity) objectHost).startActivityForResult(intent, requestCode);
            } else if (isFragment) {
                ((Fragment) objectHost).startActivityForResult(intent, requestCode);
            }
        } else throw new IllegalStateException("objectHost must be one of activity or fragment");
    }

    public static void inject(MeetingFolderActivity target, Intent intent) {
        Bundle data = intent.getExtras();

        // Returning here also skips the 0 defaults below, so an intent with no extras leaves num
        // and showZero unset.
        if (data == null) return;

        // The string keys are the same in the incoming bundle and the target intent; an absent key
        // is removed so no older value survives.
        if (data.containsKey("preId")) {
            target.getIntent().putExtra("preId", (java.lang.String) data.get("preId"));
        } else {
            target.getIntent().removeExtra("preId");
        }

        if (data.containsKey("title")) {
            target.getIntent().putExtra("title", (java.lang.String) data.get("title"));
        } else {
            target.getIntent().removeExtra("title");
        }

        if (data.containsKey("num")) {
            target.getIntent().putExtra("num", (java.lang.Integer) data.get("num"));
        } else {
            // A missing num becomes 0, so the activity always finds the key. For example, a router
            // built with only preId yields num=0 and showZero=0.
            target.getIntent().putExtra("num", 0);
        }

        if (data.containsKey("showZero")) {
            target.getIntent().putExtra("showZero", (java.lang.Integer) data.get("showZero"));
        } else {
            // A missing showZero is also written as 0.
            target.getIntent().putExtra("showZero", 0);
        }
    }
}
