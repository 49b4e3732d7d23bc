/*
 * Posts and cancels notifications by id through one NotificationManagerCompat, created lazily from
 * the application context on first use and then reused.
 */
package lib.app.util;

import android.app.Notification;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import lib.ys.AppContext;

public class NotificationUtils2 {

    private static NotificationManagerCompat notificationManager;

    /**
     * Posting an id already in use replaces that notification; the built Notification is returned
     * so callers can keep it.
     */
    public static Notification buildAndNotify(int notificationID, NotificationCompat.Builder builder) {
        Notification notification = builder.build();
        notify2(notificationID, notification);
        return notification;
    }

    public static void notify2(int notificationID, Notification notification) {
        getManager().notify(notificationID, notification);
    }

    /**
     * Cancelling an id that is not showing has no effect.
     */
    public static void cancel2(int notificationID) {
        getManager().cancel(notificationID);
    }

    public static void cancelAll2() {
        getManager().cancelAll();
    }

    private static NotificationManagerCompat getManager() {
        if (notificationManager == null) {
            notificationManager = NotificationManagerCompat.from(AppContext.getAppContext());
        }
        return notificationManager;
    }

}
