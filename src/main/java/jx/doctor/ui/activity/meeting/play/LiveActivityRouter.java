/*
 * Packs a meeting id, module id, unit number and title into an Intent for LiveActivity, and
 * unpacks them into the activity's fields. create takes the two ids, unitNum and title are
 * optional chained setters, and route starts the activity either from a Context or for a result
 * from an Activity or Fragment host. newIntent builds the same Intent without starting it, leaving
 * the launch to the caller. inject is the receiving side, and mMeetId, mModuleId, mUnitNum and
 * mTitle hold the launch values only after it has run on the starting Intent.
 */
package jx.doctor.ui.activity.meeting.play;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class LiveActivityRouter {
  private LiveActivityRouter() {
  }

  private String meetId;

  private String moduleId;

  private String unitNum;

  private String title;

  /**
   * Both ids are stored as given; unitNum and title stay null until their setters run, and any
   * null field adds no extra.
   */
  public static LiveActivityRouter create(@NonNull String meetId, @NonNull String moduleId) {
    LiveActivityRouter router = new LiveActivityRouter();
    router.meetId = meetId;
    router.moduleId = moduleId;
    return router;
  }

  public LiveActivityRouter unitNum(String unitNum) {
    this.unitNum = unitNum;
    return this;
  }

  public LiveActivityRouter title(String title) {
    this.title = title;
    return this;
  }

  /**
   * Each argument is written only when non-null, so a null title gives an Intent with no "title"
   * key, which inject turns into a null mTitle.
   */
  public static Intent newIntent(@NonNull Context context, @NonNull String meetId, @NonNull String moduleId,
      @NonNull String unitNum, @NonNull String title) {
    Intent intent = new Intent(context, LiveActivity.class);
    if (meetId != null) {
      intent.putExtra("meetId", meetId);
    }
    if (moduleId != null) {
      intent.putExtra("moduleId", moduleId);
    }
    if (unitNum != null) {
      intent.putExtra("unitNum", unitNum);
    }
    if (title != null) {
      intent.putExtra("title", title);
    }
    return intent;
  }

  public void route(@NonNull Context context) {
    Intent intent = new Intent(context, LiveActivity.class);
    if (meetId != null) {
      intent.putExtra("meetId", meetId);
    }
    if (moduleId != null) {
      intent.putExtra("moduleId", moduleId);
    }
    if (unitNum != null) {
      intent.putExtra("unitNum", unitNum);
    }
    if (title != null) {
      intent.putExtra("title", title);
    }
    // Starting from a non-Activity context needs a new task, because there is no existing task to
    // place the activity in.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * Throws IllegalStateException for any host other than an Activity or Fragment; a Fragment host
   * gets the result in its own onActivityResult, matched by requestCode.
   */
  public void route(Object host, int requestCode) {
    boolean isValidHost = host instanceof Activity || host instanceof Fragment;
    if (!isValidHost) {
      throw new IllegalStateException("objectHost must be one of activity or fragment");
    }
    // A Fragment is not a Context; use its hosting activity instead
    Context context = host instanceof Activity ? (Context) host : ((Fragment) host).getActivity();
    Intent intent = new Intent(context, LiveActivity.class);
    if (meetId != null) {
      intent.putExtra("meetId", meetId);
    }
    if (moduleId != null) {
      intent.putExtra("moduleId", moduleId);
    }
    if (unitNum != null) {
      intent.putExtra("unitNum", unitNum);
    }
    if (title != null) {
      intent.putExtra("title", title);
    }
    if (host instanceof Activity) {
      ((Activity) host).startActivityForResult(intent, requestCode);
    } else if (host instanceof Fragment) {
      ((Fragment) host).startActivityForResult(intent, requestCode);
    }
  }

  /**
   * Each of the four keys maps to one field. A key missing from the bundle sets its field to null,
   * so a value from an earlier launch does not stay. A non-String value under any key makes the
   * cast throw ClassCastException.
   */
  public static void inject(LiveActivity activity, Intent intent) {
    Bundle extras = intent.getExtras();
    // A null bundle returns early and leaves all four fields unchanged.
    if (extras == null) {
      return;
    }
    if (extras.containsKey("meetId")) {
      Object meetIdValue = extras.get("meetId");
      activity.mMeetId = (java.lang.String) meetIdValue;
    } else {
      activity.mMeetId = null;
    }
    if (extras.containsKey("moduleId")) {
      Object moduleIdValue = extras.get("moduleId");
      activity.mModuleId = (java.lang.String) moduleIdValue;
    } else {
      activity.mModuleId = null;
    }
    // For example, an Intent from create("m1", "mod2").title("Intro") carries no "unitNum", so
    // inject sets mMeetId to "m1", mModuleId to "mod2", mTitle to "Intro" and mUnitNum to null.
    if (extras.containsKey("unitNum")) {
      Object unitNumValue = extras.get("unitNum");
      activity.mUnitNum = (java.lang.String) unitNumValue;
    } else {
      activity.mUnitNum = null;
    }
    if (extras.containsKey("title")) {
      Object titleValue = extras.get("title");
      activity.mTitle = (java.lang.String) titleValue;
    } else {
      activity.mTitle = null;
    }
  }
}
