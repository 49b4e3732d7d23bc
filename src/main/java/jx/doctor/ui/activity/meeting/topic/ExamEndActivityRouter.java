/*
 * Builds and launches intents that open ExamEndActivity with meeting, module and paper ids, a
 * count, a pass value and a topic list, and copies those extras back into the activity's fields. A
 * caller either chains create() with setters and then calls a route() overload, or gets a ready
 * intent from the static newIntent(). Both ways put the same six keys and leave out any null
 * value. inject() is the receiving side and depends on the exact same key strings.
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

public final class ExamEndActivityRouter {
    /**
     * Builder state that both route() overloads read when they run; a field left null adds no
     * extra, so its key is absent from the intent.
     */
    private String meetId;
    private String moduleId;
    private String paperId;
    private Integer count;
    private Integer pass;
    private ArrayList<Topic> topics;

    /**
     * Private, so instances come only from create().
     */
    private ExamEndActivityRouter() {
    }

    /**
     * Obtain this router builder, you can set the parameters for the target activity
     */
    public static ExamEndActivityRouter create() {
        return new ExamEndActivityRouter();
    }

    /**
     * Each setter stores its value and returns this so calls chain; setting the same value twice
     * keeps the last one.
     */
    public ExamEndActivityRouter meetId(String meetId) {
        this.meetId = meetId;
        return this;
    }

    public ExamEndActivityRouter moduleId(String moduleId) {
        this.moduleId = moduleId;
        return this;
    }

    public ExamEndActivityRouter paperId(String paperId) {
        this.paperId = paperId;
        return this;
    }

    public ExamEndActivityRouter count(Integer count) {
        this.count = count;
        return this;
    }

    public ExamEndActivityRouter pass(Integer pass) {
        this.pass = pass;
        return this;
    }

    public ExamEndActivityRouter topics(ArrayList<Topic> topics) {
        this.topics = topics;
        return this;
    }

    public static Intent newIntent(@NonNull Context context, @NonNull String meetId,
                                  @NonNull String moduleId, @NonNull String paperId,
                                  @NonNull Integer count, @NonNull Integer pass,
                                  @NonNull ArrayList<Topic> topics) {
        Intent intent = new Intent(context, ExamEndActivity.class);

        if (meetId != null) {
            intent.putExtra("meetId", meetId);
        }

        if (moduleId != null) {
            intent.putExtra("moduleId", moduleId);
        }

        if (paperId != null) {
            intent.putExtra("paperId", paperId);
        }

        if (count != null) {
            // An Integer matches putExtra(String, Serializable) without unboxing, so it is stored
            // as a boxed Integer, which is what the (Integer) cast in inject() reads back.
            intent.putExtra("count", count);
        }

        if (pass != null) {
            intent.putExtra("pass", pass);
        }

        if (topics != null) {
            // ArrayList is Serializable, so the topic list travels as a serialized extra and each
            // Topic in it must serialize too.
            intent.putExtra("topics", topics);
        }

        return intent;
    }


   public void route(@NonNull Context context) {
        Intent intent = new Intent(context, ExamEndActivity.class);

        if (meetId != null) {
            intent.putExtra("meetId", meetId);
        }

        if (moduleId != null) {
            intent.putExtra("moduleId", moduleId);
        }

        if (paperId != null) {
            intent.putExtra("paperId", paperId);
        }

        if (count != null) {
            intent.putExtra("count", count);
        }

        if (pass != null) {
            intent.putExtra("pass", pass);
        }

        if (topics != null) {
            intent.putExtra("topics", topics);
        }

        // Starting an activity from a non-Activity context such as the application requires
        // FLAG_ACTIVITY_NEW_TASK; an Activity context launches into its own task instead.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Launches for a result so the host gets requestCode back in onActivityResult; a host that is
     * neither an Activity nor a support Fragment fails with IllegalStateException before any
     * intent is built.
     */
    public void route(Object objectHost,  int requestCode) {
        if (objectHost instanceof android.app.Activity || objectHost instanceof android.support.v4.app.Fragment) {

            // a Fragment is not a Context, so use its hosting activity
            Context context = objectHost instanceof android.app.Activity
                    ? (Context) objectHost
                    : ((android.support.v4.app.Fragment) objectHost).getActivity();
            Intent intent = new Intent(context, ExamEndActivity.class);

            if (meetId != null) {
                intent.putExtra("meetId", meetId);
            }

            if (moduleId != null) {
                intent.putExtra("moduleId", moduleId);
            }

            if (paperId != null) {
                intent.putExtra("paperId", paperId);
            }

            if (count != null) {
                intent.putExtra("count", count);
            }

            if (pass != null) {
                intent.putExtra("pass", pass);
            }

            if (topics != null) {
                intent.putExtra("topics", topics);
            }

            // Calling the fragment's own startActivityForResult, not its activity's, routes the
            // result back to the fragment.
            if (objectHost instanceof android.app.Activity) {
                android.app.Activity activity = (android.app.Activity) objectHost;
                activity.startActivityForResult(intent, requestCode);
            } else if (objectHost instanceof android.support.v4.app.Fragment) {
                android.support.v4.app.Fragment fragment = (android.support.v4.app.Fragment) objectHost;
                fragment.startActivityForResult(intent, requestCode);
            }
        } else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
    }

    /**
     * Copies the extras written by route() or newIntent() into the activity's fields.
     */
    public static void inject(ExamEndActivity activity, Intent intent) {
        Bundle extras = intent.getExtras();
        // With no bundle at all the fields keep their current values; a reset happens only when a
        // bundle exists but lacks a key.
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

        if (extras.containsKey("paperId")) {
            activity.mPaperId = (String) extras.get("paperId");
        } else {
            activity.mPaperId = null;
        }

        if (extras.containsKey("count")) {
            activity.mCount = (Integer) extras.get("count");
        } else {
            // An absent count or pass becomes 0 rather than null, e.g. an intent built without
            // pass() yields mPass 0.
            activity.mCount = 0;
        }

        if (extras.containsKey("pass")) {
            activity.mPass = (Integer) extras.get("pass");
        } else {
            activity.mPass = 0;
        }

        if (extras.containsKey("topics")) {
            // Unchecked cast: the bundle only holds a Serializable, so the element type is not
            // checked here.
            activity.mTopics = (ArrayList<Topic>) extras.get("topics");
        } else {
            activity.mTopics = null;
        }

    }
}
