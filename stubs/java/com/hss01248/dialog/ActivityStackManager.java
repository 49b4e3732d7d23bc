/* Stand-in for DialogUtil (com.hss01248.dialog), which no registry serves: only the members the app calls
 * (getActivityCount, the number of activities, is named from its use). */
package com.hss01248.dialog;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's live activities, in the order they were created, from the time it is first used.
 */
public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

    private static ActivityStackManager instance;
    private final List<Activity> activities = new ArrayList<>();
    private Application registered;

    public static synchronized ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        instance.register(currentApplication());
        return instance;
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    void register(Application application) {
        if (registered != application && application != null) {
            activities.clear();
            application.registerActivityLifecycleCallbacks(this);
            registered = application;
        }
    }

    /** The number of live activities. */
    public int getActivityCount() {
        return activities.size();
    }

    /** The activity created last that is still alive. */
    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
