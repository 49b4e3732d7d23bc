/*
 * Builds Intents that open CommentActivity with a meeting id and an optional count, and copies
 * those extras back onto the activity's own Intent. A caller gets an instance from create, may
 * chain num, then calls one of the route overloads. newIntent packs the same extras without
 * needing an instance. inject reads a received Intent's extras and writes them into the activity's
 * current Intent, so the activity reads them there.
 */
package jx.doctor.ui.activity.meeting.play;

import com.jalvonex.yaya.module.meeting.comment.CommentActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class CommentActivityRouter {
  private CommentActivityRouter() {
  }

  /**
   * Set only by create and written as the "meetId" extra when non-null.
   */
  private String meetId;

  /**
   * Boxed so that null means unset: no "num" extra is written, and inject then stores 0.
   */
  private Integer num;

  public static CommentActivityRouter create(@NonNull String meetId) {
    CommentActivityRouter router = new CommentActivityRouter();
    router.meetId = meetId;
    return router;
  }

  public CommentActivityRouter num(Integer num) {
    this.num = num;
    return this;
  }

  public static Intent newIntent(@NonNull Context context, @NonNull String meetId, @NonNull Integer num) {
    Intent intent = new Intent(context, CommentActivity.class);
    if (meetId != null) {
      intent.putExtra("meetId", meetId);
    }
    if (num != null) {
      intent.putExtra("num", num);
    }
    return intent;
  }

  public void route(@NonNull Context context) {
    Intent intent = new Intent(context, CommentActivity.class);
    if (meetId != null) {
      intent.putExtra("meetId", meetId);
    }
    if (num != null) {
      intent.putExtra("num", num);
    }
    // A context that is not an Activity, such as the application context, has no task to join, so
    // the launch needs a new task.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  public void route(Object host, int requestCode) {
    // requestCode is used only with an Activity or Fragment host; any other type is rejected
    // before an Intent is built.
    boolean isValidHost = host instanceof Activity || host instanceof Fragment;
    if (!isValidHost) {
      throw new IllegalStateException("objectHost must be one of activity or fragment");
    }
    // A Fragment is not a Context; use its hosting activity instead
    Context context = host instanceof Activity ? (Context) host : ((Fragment) host).getActivity();
    Intent intent = new Intent(context, CommentActivity.class);
    if (meetId != null) {
      intent.putExtra("meetId", meetId);
    }
    if (num != null) {
      intent.putExtra("num", num);
    }
    if (host instanceof Activity) {
      ((Activity) host).startActivityForResult(intent, requestCode);
    } else if (host instanceof Fragment) {
      ((Fragment) host).startActivityForResult(intent, requestCode);
    }
  }

  public static void inject(CommentActivity activity, Intent intent) {
    Bundle extras = intent.getExtras();
    // With no bundle at all the activity's Intent is left as it was, unlike a bundle that merely
    // lacks a key.
    if (extras == null) {
      return;
    }
    if (extras.containsKey("meetId")) {
      Object meetIdValue = extras.get("meetId");
      activity.getIntent().putExtra("meetId", (java.lang.String) meetIdValue);
    } else {
      activity.getIntent().removeExtra("meetId");
    }
    if (extras.containsKey("num")) {
      Object numValue = extras.get("num");
      activity.getIntent().putExtra("num", (java.lang.Integer) numValue);
    } else {
      // A missing count becomes 0, so after inject runs on a non-empty bundle the activity's
      // Intent holds an int under "num".
      activity.getIntent().putExtra("num", 0);
    }
  }
}
