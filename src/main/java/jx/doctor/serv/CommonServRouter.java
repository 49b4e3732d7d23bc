/*
 * Carries the launch parameters for CommonServ through Intent extras, and back out again. Callers
 * either chain setters on create() and call route(), or pass every value to newIntent(). Each
 * value is written under its own string key only when it is non-null. inject() reads the same keys
 * into the service's fields and falls back to defaults for keys that are absent. The key strings
 * in the writers and in inject() must stay identical.
 */
package jx.doctor.serv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import jx.doctor.model.meet.Submit;

@SuppressWarnings("unused")
public final class CommonServRouter {

    //<editor-fold desc="Params">
    private String jPushRegisterId;
    /**
     * Every parameter uses a boxed type so that null can mean "not set" and the key can be left
     * out of the Intent.
     */
    private String meetId;
    private String token;
    private Integer type;
    private Long meetTime;
    private Submit submit;
    //</editor-fold>

    private CommonServRouter() {
    }

    /**
     * Returns an empty router; nothing is required before route().
     */
    public static CommonServRouter create() {
        return new CommonServRouter();
    }

    //<editor-fold desc="params setter">
    public CommonServRouter type(Integer val) {
        // Each setter stores its value and returns this, so calls chain, e.g.
        // create().type(3).meetId("m1").route(ctx).
        this.type = val;
        return this;
    }

    public CommonServRouter jPushRegisterId(String val) {
        this.jPushRegisterId = val;
        return this;
    }

    public CommonServRouter token(String val) {
        this.token = val;
        return this;
    }

    public CommonServRouter submit(Submit val) {
        this.submit = val;
        return this;
    }

    public CommonServRouter meetId(String val) {
        this.meetId = val;
        return this;
    }

    public CommonServRouter meetTime(Long val) {
        this.meetTime = val;
        return this;
    }
    //</editor-fold>

    //<editor-fold desc="Start Service">
    public static Intent newIntent(@NonNull Context context,
                                   @NonNull Integer type,
                                   @NonNull String jPushRegisterId,
                                   @NonNull String token,
                                   @NonNull Submit submit,
                                   @NonNull String meetId,
                                   @NonNull Long meetTime) {
        // Builds the same extras as route() but from arguments, and returns the Intent without
        // starting anything; a null argument simply produces no key.
        Intent intent = new Intent(context, CommonServ.class);
        if (type != null) intent.putExtra("type", type);
        if (jPushRegisterId != null) intent.putExtra("jPushRegisterId", jPushRegisterId);
        if (token != null) intent.putExtra("token", token);
        // Submit can only go through putExtra if it is Serializable or Parcelable.
        if (submit != null) intent.putExtra("submit", submit);
        if (meetId != null) intent.putExtra("meetId", meetId);
        if (meetTime != null) intent.putExtra("meetTime", meetTime);
        return intent;
    }

    /**
     * For example, create().type(3).meetId("m1") puts only "type" and "meetId", and inject later
     * sets mType 3, mMeetId "m1", mToken null and mMeetTime 0L.
     */
    public void route(@NonNull Context context) {
        Intent intent = new Intent(context, CommonServ.class);
        if (this.type != null) intent.putExtra("type", this.type);
        if (this.jPushRegisterId != null)
            intent.putExtra("jPushRegisterId", this.jPushRegisterId);
        if (this.token != null) intent.putExtra("token", this.token);
        if (this.submit != null) intent.putExtra("submit", this.submit);
        if (this.meetId != null) intent.putExtra("meetId", this.meetId);
        if (this.meetTime != null) intent.putExtra("meetTime", this.meetTime);
        context.startService(intent);
    }

    public static void stop(@NonNull Context context) {
        // Stopping needs only the component, so no extras are attached.
        context.stopService(new Intent(context, CommonServ.class));
    }
    //</editor-fold>

    public static void inject(CommonServ s, Intent i) {
        // With no extras at all, the method returns early and leaves every service field as it
        // was, with no defaults applied.
        Bundle extras = i.getExtras();
        if (extras == null) return;
        //<editor-fold desc="Param assign">
        if (extras.containsKey("type")) {
            // The casts rely on the writer having stored each key with the matching type; a
            // different type raises ClassCastException.
            Integer val = (Integer) extras.get("type");
            s.mType = val;
        } else {
            // A missing "type" gives 0 rather than null.
            s.mType = 0;
        }
        if (extras.containsKey("jPushRegisterId")) {
            String val = (String) extras.get("jPushRegisterId");
            s.mJPushRegisterId = val;
        } else {
            s.mJPushRegisterId = null;
        }
        if (extras.containsKey("token")) {
            String val = (String) extras.get("token");
            s.mToken = val;
        } else {
            s.mToken = null;
        }
        if (extras.containsKey("submit")) {
            Submit val = (Submit) extras.get("submit");
            s.mSubmit = val;
        } else {
            s.mSubmit = null;
        }
        if (extras.containsKey("meetId")) {
            String val = (String) extras.get("meetId");
            s.mMeetId = val;
        } else {
            s.mMeetId = null;
        }
        if (extras.containsKey("meetTime")) {
            Long val = (Long) extras.get("meetTime");
            s.mMeetTime = val;
        } else {
            // A missing "meetTime" gives 0L, just as a missing type gives 0, while the object
            // fields fall back to null.
            s.mMeetTime = 0L;
        }
        //</editor-fold>
    }
}
