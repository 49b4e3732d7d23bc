/*
 * Passes a url and a title to BannerActivity through Intent extras. The sending side uses
 * newIntent, or create plus route, and the receiving side uses inject; both sides share the key
 * strings.
 */
package jx.doctor.ui.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

public final class BannerActivityRouter {


    private String url;
    private String title;

    private BannerActivityRouter() {
    }

    public static BannerActivityRouter create(@NonNull String url, @NonNull String title) {
        BannerActivityRouter router = new BannerActivityRouter();
        router.url = url;
        router.title = title;

        return router;
    }

    /**
     * Returns the Intent without starting it; a null url or title is simply left out of the
     * extras.
     */
    public static Intent newIntent(@NonNull Context context,@NonNull  String url, @NonNull String title) {
        Intent intent = new Intent(context, BannerActivity.class);
        if (url != null) {
            intent.putExtra("url", url);
        }
        if (title != null) {
            intent.putExtra("title", title);
        }

        return intent;
    }

    public void route(@NonNull Context context) {
        Intent intent = new Intent(context, BannerActivity.class);
        if (url != null) {
            intent.putExtra("url", url);
        }
        if (title != null) {
            intent.putExtra("title", title);
        }

        // A non-Activity context has no task to join, so the new activity needs its own.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * The result flows back through requestCode; any host besides an Activity or support Fragment
     * throws IllegalStateException.
     */
    public void route(Object objectHost, int requestCode) {
        boolean isActionHost = false;
        if (objectHost instanceof Activity) {
            isActionHost = true;
        } else if (objectHost instanceof Fragment) {
            isActionHost = true;
        }

        if (!isActionHost) {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }

        // A Fragment lends its hosting activity as the Context for the Intent.
        Intent intent = new Intent(objectHost instanceof Fragment ? ((Fragment)objectHost).getActivity() : (Context)objectHost, BannerActivity.class);
        if (url != null) {
            intent.putExtra("url", url);
        }
        if (title != null) {
            intent.putExtra("title", title);
        }

        if (objectHost instanceof Activity) {
            ((Activity)objectHost).startActivityForResult(intent, requestCode);
        } else if (objectHost instanceof Fragment) {
            ((Fragment)objectHost).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * No extras bundle leaves mUrl and mTitle unchanged; a bundle lacking either key sets that
     * field to null, so the activity must handle a null url and title.
     */
    public static void inject(BannerActivity activity, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }

        if (extras.containsKey("url")) {
            activity.mUrl = (String)extras.get("url");
        } else {
            activity.mUrl = null;
        }
        if (extras.containsKey("title")) {
            activity.mTitle = (String)extras.get("title");
        } else {
            activity.mTitle = null;
        }

    }
}
