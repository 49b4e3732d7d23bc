/*
 * Builds Intents that open SurveyEndActivity with a meeting id, module id, paper id and topic list
 * as extras under fixed string keys, and reads those same keys back into the activity's fields. A
 * caller chains create, then optionally paperId and topics, then one of the route methods;
 * newIntent builds the same Intent in a single static call. inject is the receiving side, so each
 * key written here must match the key it reads.
 */
package jx.doctor.ui.activity.meeting.topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

import jx.doctor.model.meet.topic.Topic;

/**
 * Single-use builder: the private constructor makes create the only way to obtain an instance.
 */
public final class SurveyEndActivityRouter {
    /**
     * Any of these fields left null is simply not written as an extra, so the activity later sees
     * it as null.
     */
    private String meetId;
    private String moduleId;
    private String paperId;
    private ArrayList<Topic> topics;

    private SurveyEndActivityRouter() {
    }

    /**
     * @param meetId   会议id
     * @param moduleId 模块id
     * @return builder
     */
    public static SurveyEndActivityRouter create(@NonNull String meetId, @NonNull String moduleId) {
        // Only the two required ids are set here; paperId and topics stay null until their setters
        // are called.
        SurveyEndActivityRouter router = new SurveyEndActivityRouter();
        router.meetId = meetId;
        router.moduleId = moduleId;
        return router;
    }

    /**
     * @param paperId paperId
     * @return builder
     */
    public SurveyEndActivityRouter paperId(String paperId) {
        // Returns this so calls can be chained, for example create(m,
        // mod).paperId(p).topics(list).route(ctx).
        this.paperId = paperId;
        return this;
    }

    /**
     * @param topics topics
     * @return builder
     */
    public SurveyEndActivityRouter topics(ArrayList<Topic> topics) {
        this.topics = topics;
        return this;
    }

    /**
     * @param context  context
     * @param meetId   会议id
     * @param moduleId 模块id
     * @param paperId  paperId
     * @param topics   topics
     * @return new intent
     */
    public static Intent newIntent(@NonNull Context context, @NonNull String meetId, @NonNull String moduleId, @NonNull String paperId, @NonNull ArrayList<Topic> topics) {
        // Fills the same extras as route but does not start anything or add task flags; the caller
        // decides how to launch the Intent.
        Intent intent = new Intent(context, SurveyEndActivity.class);
        if (meetId != null) {
            intent.putExtra("meetId", meetId);
        }
        if (moduleId != null) {
            intent.putExtra("moduleId", moduleId);
        }
        if (paperId != null) {
            intent.putExtra("paperId", paperId);
        }
        if (topics != null) {
            intent.putExtra("topics", topics);
        }
        return intent;
    }

    public void route(@NonNull Context context) {
        Intent intent = new Intent(context, SurveyEndActivity.class);
        if (meetId != null) {
            intent.putExtra("meetId", meetId);
        }
        if (moduleId != null) {
            intent.putExtra("moduleId", moduleId);
        }
        if (paperId != null) {
            intent.putExtra("paperId", paperId);
        }
        if (topics != null) {
            intent.putExtra("topics", topics);
        }
        // Starting an activity from a non-Activity context, such as an application context, needs
        // FLAG_ACTIVITY_NEW_TASK, or Android refuses the launch.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The host is checked before anything is built, so a wrong host type fails at once with
     * IllegalStateException.
     */
    public void route(Object host, int requestCode) {
        boolean isActivity = host instanceof Activity;
        if (!(isActivity || host instanceof Fragment)) {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        // a Fragment is not a Context, so use its hosting activity
        Context context = isActivity ? (Context) host : ((Fragment) host).getActivity();
        Intent intent = new Intent(context, SurveyEndActivity.class);
        if (meetId != null) {
            intent.putExtra("meetId", meetId);
        }
        if (moduleId != null) {
            intent.putExtra("moduleId", moduleId);
        }
        if (paperId != null) {
            intent.putExtra("paperId", paperId);
        }
        if (topics != null) {
            intent.putExtra("topics", topics);
        }

        // The result comes back to the host's onActivityResult with this requestCode.
        if (isActivity) {
            ((Activity) host).startActivityForResult(intent, requestCode);
        } else if (host instanceof Fragment) {
            ((Fragment) host).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * When the Intent has no extras at all, the method returns and leaves every field unchanged.
     * When extras exist, each missing key sets its field to null.
     */
    public static void inject(SurveyEndActivity activity, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("meetId")) {
            activity.mMeetId = (String) bundle.get("meetId");
        } else {
            activity.mMeetId = null;
        }
        if (bundle.containsKey("moduleId")) {
            activity.mModuleId = (String) bundle.get("moduleId");
        } else {
            activity.mModuleId = null;
        }
        if (bundle.containsKey("paperId")) {
            activity.mPaperId = (String) bundle.get("paperId");
        } else {
            activity.mPaperId = null;
        }
        if (bundle.containsKey("topics")) {
            // Unchecked cast: it relies on the "topics" extra having been written as an ArrayList
            // of Topic by this router.
            activity.mTopics = (ArrayList<Topic>) bundle.get("topics");
        } else {
            activity.mTopics = null;
        }

    }
}
