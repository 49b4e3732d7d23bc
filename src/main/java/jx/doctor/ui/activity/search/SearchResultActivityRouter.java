/*
 * Builds and sends the launch intent for SearchResultActivity, with the query as an optional
 * "searchContent" extra, and copies that extra back into the activity. Callers use
 * create().searchContent(...) and then route, either plainly or for a result. newIntent returns an
 * equal intent without starting it, and inject on the receiving side reads the same key, so the
 * key must not change in one place only.
 */
package jx.doctor.ui.activity.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

/**
 * SearchResultActivity 多页面跳转请求
 *
 */
public final class SearchResultActivityRouter {
    /**
     * Stays null unless searchContent is called, and a null value puts no extra into the intent.
     */
    private String searchContent;

    private SearchResultActivityRouter() {}

    public static SearchResultActivityRouter create() {
        return new SearchResultActivityRouter();
    }

    public SearchResultActivityRouter searchContent(String searchContent) {
        this.searchContent = searchContent;
        return this;
    }

    public static Intent newIntent(@NonNull Context context, @NonNull String searchContent) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        if (searchContent != null) {
            intent.putExtra("searchContent", searchContent);
        }
        return intent;
    }

    public void route(@NonNull Context context) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        if (searchContent != null) {
            intent.putExtra("searchContent", searchContent);
        }
        // A context that is not an Activity has no task of its own to start into, so
        // FLAG_ACTIVITY_NEW_TASK is added.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void route(Object objectHost, int requestCode) {
        Activity activity = null;
        Fragment fragment = null;
        // Accepts an Activity or a support Fragment and throws for anything else. A fragment lends
        // its activity as the intent context but receives the result itself.
        if (objectHost instanceof Activity) {
            activity = (Activity) objectHost;
        } else if (objectHost instanceof Fragment) {
            fragment = (Fragment) objectHost;
        } else {
            throw new IllegalStateException("objectHost must be one of activity or fragment");
        }
        Context context = activity != null ? activity : fragment.getActivity();
        Intent intent = new Intent(context, SearchResultActivity.class);
        if (searchContent != null) {
            intent.putExtra("searchContent", searchContent);
        }
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    public static void inject(SearchResultActivity host, Intent intent) {
        Bundle bundle = intent.getExtras();
        // A missing bundle leaves mSearchContent unchanged, while a bundle without the key resets
        // it to null.
        if (bundle == null) {
            return;
        }

        if (bundle.containsKey("searchContent")) {
            host.mSearchContent = (String) bundle.get("searchContent");
        } else {
            host.mSearchContent = null;
        }
    }
}
