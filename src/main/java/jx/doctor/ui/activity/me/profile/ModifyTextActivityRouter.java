/*
 * Passes three values to ModifyTextActivity through the intent extras "attr", "titleId" and
 * "hint", and writes them back into the activity's mAttr, mTitleId and mHint fields. create keeps
 * the values for a later route call, and newIntent only builds the intent. route starts the
 * activity directly, or for a result from an Activity or Fragment host. The "limit" extra that
 * ModifyTextActivity reads is never set here, so it stays at 30 unless the caller adds it to an
 * intent from newIntent.
 */
package jx.doctor.ui.activity.me.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class ModifyTextActivityRouter {
    private String attr;
    /**
     * Boxed, so a null value skips its extra instead of failing on unboxing.
     */
    private Integer titleId, hint;
    private ModifyTextActivityRouter() {
    }
    public static ModifyTextActivityRouter create(@NonNull String attr, @NonNull Integer titleId, @NonNull Integer hint) {
        ModifyTextActivityRouter router = new ModifyTextActivityRouter();
        router.attr = attr;
        router.titleId = titleId;
        router.hint = hint;
        return router;
    }
    public static Intent newIntent(@NonNull Context context, @NonNull String attr, @NonNull Integer titleId, @NonNull Integer hint) {
        Intent intent = new Intent(context, ModifyTextActivity.class);
        if(attr != null) intent.putExtra("attr", attr);
        if(titleId != null) intent.putExtra("titleId", titleId);
        if(hint != null) intent.putExtra("hint", hint);
        return intent;
    }
    public void route(@NonNull Context context) {
        Intent intent = new Intent(context, ModifyTextActivity.class);
        if(attr != null) intent.putExtra("attr", attr);
        if(titleId != null) intent.putExtra("titleId", titleId);
        if(hint != null) intent.putExtra("hint", hint);
        // A context that is not an Activity has no task to start into, so the new-task flag is
        // added.
        if(!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    public void route(Object objectHost, int requestCode) {
        // Any other host type, null included, fails here before an intent is built.
        if((!(objectHost instanceof Activity)) && (!(objectHost instanceof Fragment))) {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        // A Fragment host lends its activity as the intent context, while the result still returns
        // to the fragment.
        Intent intent = new Intent(objectHost instanceof Activity ? (Context) objectHost : ((Fragment) objectHost).getActivity(), ModifyTextActivity.class);
        if(attr != null) intent.putExtra("attr", attr);
        if(titleId != null) intent.putExtra("titleId", titleId);
        if(hint != null) intent.putExtra("hint", hint);
        if(objectHost instanceof Activity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if(objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

    public static void inject(ModifyTextActivity target, Intent intent) {
        Bundle bundle = intent.getExtras();
        // With no extras at all, the three fields keep their current values.
        if (bundle == null) return;
        if (bundle.containsKey("attr")) {
            target.mAttr = (String) bundle.get("attr");
        } else {
            target.mAttr = null;
        }
        if (bundle.containsKey("titleId")) {
            // The cast throws ClassCastException if the extra was stored under this key with
            // another type.
            target.mTitleId = (Integer) bundle.get("titleId");
        } else {
            // A missing titleId or hint becomes 0, while a missing attr becomes null.
            target.mTitleId = 0;
        }
        if (bundle.containsKey("hint")) {
            target.mHint = (Integer) bundle.get("hint");
        } else {
            target.mHint = 0;
        }
    }
}
