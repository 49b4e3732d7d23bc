/*
 * Builds Intents that open ClipImageActivity with the image path in the "path" extra, and copies
 * that extra back into the activity's mPath field. create keeps the path for a later route call,
 * and newIntent only builds the intent. The two route overloads start the activity directly or for
 * a result. inject is the reading side, so the key string has to match in both places.
 */
package jx.doctor.ui.activity.me.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class ClipImageActivityRouter {
    private String path;
    private ClipImageActivityRouter() {
    }
    public static ClipImageActivityRouter create(@NonNull String path) {
        ClipImageActivityRouter router = new ClipImageActivityRouter();
        router.path = path;
        return router;
    }
    public static Intent newIntent(@NonNull Context context, @NonNull String path) {
        Intent intent = new Intent(context, ClipImageActivity.class);
        if(path != null) intent.putExtra("path", path);
        return intent;
    }
    public void route(@NonNull Context context) {
        Intent intent = new Intent(context, ClipImageActivity.class);
        if(path != null) intent.putExtra("path", path);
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
        // A Fragment host lends its activity as the intent context, while the result is still
        // delivered back to the fragment.
        Intent intent = new Intent(objectHost instanceof Activity ? (Context) objectHost : ((Fragment) objectHost).getActivity(), ClipImageActivity.class);
        if(path != null) intent.putExtra("path", path);
        if(objectHost instanceof Activity) {
            ((Activity) objectHost).startActivityForResult(intent, requestCode);
        } else if(objectHost instanceof Fragment) {
            ((Fragment) objectHost).startActivityForResult(intent, requestCode);
        }
    }

    public static void inject(ClipImageActivity target, Intent intent) {
        Bundle bundle = intent.getExtras();
        // With no extras at all, mPath keeps its current value; with extras but no "path" key it
        // is reset to null.
        if (bundle == null) return;
        if (bundle.containsKey("path")) {
            target.mPath = (String) bundle.get("path");
        } else {
            target.mPath = null;
        }
    }
}
