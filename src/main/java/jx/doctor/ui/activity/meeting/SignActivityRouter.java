/*
 * Builds and starts intents for SignActivity carrying up to five string extras: meeting id, module
 * id, longitude, latitude and sign id. create takes the two ids, and the other three are set
 * through the chained longitude, latitude and signId calls before route; newIntent instead takes
 * all five at once and returns the intent without starting it. inject copies the same keys back
 * into SignActivity's fields, so the key strings in newIntent, both route methods and inject must
 * match. A null value is never written to the intent.
 */
package jx.doctor.ui.activity.meeting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

/**
 * Instances come only from create, since the constructor is private; an instance keeps its values
 * after routing and can be routed again.
 */
public final class SignActivityRouter {

    /**
     * Generate a intent for starting SignActivity from context.
     *
     * @param context   Context in current running
     * @param meetId    Notnull
     * @param moduleId  Notnull
     * @param longitude Notnull
     * @param latitude  Notnull
     * @param signId    Notnull
     * @return Intent object for generated.
     */
    public static Intent newIntent(@NonNull Context context, @NonNull String meetId, @NonNull String moduleId,
                                   @NonNull String longitude, @NonNull String latitude, @NonNull String signId) {
        Intent intent = new Intent(context, SignActivity.class);
        if (meetId != null) {
            intent.putExtra("meetId", meetId);
        }
        if (moduleId != null) {
            intent.putExtra("moduleId", moduleId);
        }
        if (longitude != null) {
            intent.putExtra("longitude", longitude);
        }
        if (latitude != null) {
            intent.putExtra("latitude", latitude);
        }
        if (signId != null) {
            intent.putExtra("signId", signId);
        }
        return intent;
    }

    /**
     * Create router for route to SignActivity
     *
     * @param meetId   Notnull
     * @param moduleId Notnull
     */
    public static SignActivityRouter create(@NonNull String meetId, @NonNull String moduleId) {
        // Only the two ids are set here; longitude, latitude and signId stay null unless the
        // chained setters are called, and route then leaves those keys out.
        SignActivityRouter router = new SignActivityRouter();
        router.meetId = meetId;
        router.moduleId = moduleId;
        return router;
    }

    /**
     * Inject intent data.
     */
    public static void inject(SignActivity target, Intent intent) {
        // An intent without extras returns at once and leaves all five fields untouched. Otherwise
        // every field is reassigned and becomes null where its key is absent. Example: a router
        // made by create with no setters writes only meetId and moduleId, so mLongitude, mLatitude
        // and mSignId end up null.
        Bundle args = intent.getExtras();
        if (args == null) {
            return;
        }
        if (args.containsKey("meetId")) {
            target.mMeetId = (String) args.get("meetId");
        } else {
            target.mMeetId = null;
        }
        if (args.containsKey("moduleId")) {
            target.mModuleId = (String) args.get("moduleId");
        } else {
            target.mModuleId = null;
        }
        if (args.containsKey("longitude")) {
            target.mLongitude = (String) args.get("longitude");
        } else {
            target.mLongitude = null;
        }
        if (args.containsKey("latitude")) {
            target.mLatitude = (String) args.get("latitude");
        } else {
            target.mLatitude = null;
        }
        if (args.containsKey("signId")) {
            target.mSignId = (String) args.get("signId");
        } else {
            target.mSignId = null;
        }
    }

    /**
     * Values copied into the intent by route, filled by create and the chained setters below.
     */
    private String meetId;
    private String moduleId;
    private String longitude;
    private String latitude;
    private String signId;

    private SignActivityRouter() {
    }

    /**
     * Bind data to Intent for start SignActivity
     *
     * @param context Context in current running
     */
    public void route(@NonNull Context context) {
        Intent data = new Intent(context, SignActivity.class);
        if (meetId != null) {
            data.putExtra("meetId", meetId);
        }
        if (moduleId != null) {
            data.putExtra("moduleId", moduleId);
        }
        if (longitude != null) {
            data.putExtra("longitude", longitude);
        }
        if (latitude != null) {
            data.putExtra("latitude", latitude);
        }
        if (signId != null) {
            data.putExtra("signId", signId);
        }
        // A non-Activity context has no task to launch into, so a new task is requested.
        if (!(context instanceof Activity)) {
            data.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(data);
    }

    /**
     * Bind data to Intent for start SignActivity
     *
     * @param object       可以是Activity也可以是Fragment
     */
    public void route(Object object, int requestCode) {
        // Anything other than an Activity or Fragment fails fast with IllegalStateException.
        if (!(object instanceof Activity) && !(object instanceof Fragment)) {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }

        // For a Fragment the context comes from getActivity(), so the fragment must be attached
        // when this runs.
        Intent data = new Intent(object instanceof Activity ? (Context) object : ((Fragment) object).getActivity(), SignActivity.class);
        if (meetId != null) {
            data.putExtra("meetId", meetId);
        }
        if (moduleId != null) {
            data.putExtra("moduleId", moduleId);
        }
        if (longitude != null) {
            data.putExtra("longitude", longitude);
        }
        if (latitude != null) {
            data.putExtra("latitude", latitude);
        }
        if (signId != null) {
            data.putExtra("signId", signId);
        }
        // The request code is passed through unchanged, and the result returns to whichever host
        // started the activity.
        if (object instanceof Activity) {
            ((Activity) object).startActivityForResult(data, requestCode);
        } else if (object instanceof Fragment) {
            ((Fragment) object).startActivityForResult(data, requestCode);
        }
    }

    /**
     * Bind data to field longitude
     */
    public SignActivityRouter longitude(String longitude) {
        // Returns this so calls chain, e.g. create(meetId,
        // moduleId).longitude(lng).latitude(lat).signId(id).route(context).
        this.longitude = longitude;
        return this;
    }

    /**
     * Bind data to field latitude
     */
    public SignActivityRouter latitude(String latitude) {
        this.latitude = latitude;
        return this;
    }

    /**
     * Bind data to field signId
     */
    public SignActivityRouter signId(String signId) {
        this.signId = signId;
        return this;
    }
}
