/*
 * Starts activities and services, first merging every supplied Bundle into the Intent's extras via
 * addExtras. Class-based variants build an Intent and delegate to the Intent-based ones. A launch
 * from anything other than an Activity or Fragment gets FLAG_ACTIVITY_NEW_TASK, because there is
 * no calling task to join. Results can only be requested through an Activity or Fragment host.
 */
package lib.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import lib.ys.AppContext;

/**
 * 启动Activity和Service, 传入的Bundle参数全部放入Intent中
 */
public class ActivityLauncher {

    /**
     * Uses the shared AppContext context, which may not be an Activity, so the new-task flag is
     * added every time.
     */
    public static void startActivity4(@NonNull Intent intent, Bundle... args) {
        addExtras(intent, args);
        Context context = AppContext.getContext();
        //添加Intent.FLAG_ACTIVITY_NEW_TASK标记位。
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startActivity1(@NonNull Class<?> cls, @Nullable Bundle... args) {
        Context context = AppContext.getContext();
        Intent intent = new Intent(context, cls);
        startActivity4(intent, args);
    }

    /**
     * An Activity context starts the target in its own task; any other context needs the new-task
     * flag.
     */
    public static void startActivity5(@NonNull Context context, @NonNull Intent intent, @Nullable Bundle... args) {
        addExtras(intent, args);
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            //添加Intent.FLAG_ACTIVITY_NEW_TASK标记位。
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Activity and Fragment are tested before Context, so an Activity host never gets the new-task
     * flag. A host of none of these types, such as a plain object, falls back to the application
     * context.
     */
    public static void startActivity2(@NonNull Object host, @NonNull Intent intent, @Nullable Bundle... args) {
        addExtras(intent, args);
        if (host instanceof Activity) {
            ((Activity) host).startActivity(intent);
        } else if (host instanceof Fragment) {
            ((Fragment) host).startActivity(intent);
        } else if (host instanceof Context) {
            //添加Intent.FLAG_ACTIVITY_NEW_TASK标记位。
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //noinspection ConstantConditions
            ((Context) host).startActivity(intent);
        } else {
            //添加Intent.FLAG_ACTIVITY_NEW_TASK标记位。
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getAppContext().startActivity(intent);
        }
    }

    public static void startActivity(@NonNull Context context, @NonNull Class<?> cls, @Nullable Bundle... args) {
        Intent intent = new Intent(context, cls);
        startActivity5(context, intent, args);
    }

    /**
     * The Intent is built with AppContext's context, while the host still decides how it is
     * launched.
     */
    public static void startActivity3(@NonNull Object host, @NonNull Class<?> cls, @Nullable Bundle... args) {
        Context context = AppContext.getContext();

        Intent intent = new Intent(context, cls);
        startActivity2(host, intent, args);
    }

    /**
     * Any host other than an Activity or Fragment, including a plain Context, is rejected, because
     * only those two can receive the result. The extras are merged before this check.
     */
    public static void startActivityForResult2(@NonNull Object host, @NonNull Intent intent, int requestCode, @Nullable Bundle... args) {
        addExtras(intent, args);
        if (host instanceof Activity) {
            //noinspection ConstantConditions
            ((Activity) host).startActivityForResult(intent, requestCode);
        } else if (host instanceof Fragment) {
            //noinspection ConstantConditions
            ((Fragment) host).startActivityForResult(intent, requestCode);
        } else {
            throw new IllegalArgumentException("host can only be one of activity or fragment");
        }
    }

    public static void startActivityForResult3(@NonNull Object host, @NonNull Class<?> cls, int requestCode, Bundle... args) {
        Context context = AppContext.getContext();
        Intent intent = new Intent(context, cls);
        startActivityForResult2(host, intent, requestCode, args);
    }

    public static void startService(@NonNull Context context, @NonNull Class<?> cls, @Nullable Bundle... args) {
        Intent intent = new Intent(context, cls);
        addExtras(intent, args);
        context.startService(intent);
    }

    public static void startService(@NonNull Context context, @NonNull Intent intent, @Nullable Bundle... args) {
        addExtras(intent, args);
        context.startService(intent);
    }

    /**
     * Bundles are copied in argument order, so a key repeated in a later bundle overwrites the
     * earlier value. A null varargs array is skipped.
     */
    private static void addExtras(@NonNull Intent intent, @Nullable Bundle... args) {
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                intent.putExtras(args[i]);
            }
        }
    }

}
