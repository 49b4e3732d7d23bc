/*
 * Channel for status notifications, kept apart from EventBus and MessageDispatcher. A single,
 * lazily created StatusDispatcher delivers an integer type and payload to registered
 * StatusListener objects. dispatch forwards one delivery to onStatus. StatusType lists the type
 * constants.
 */
package lib.jx.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import lib.ys.notify.Notifier;

public class StatusDispatcher extends Notifier<StatusDispatcher.StatusListener> {

    private static StatusDispatcher instance;

    /**
     * The second null check inside the lock keeps two threads from each creating an instance.
     */
    public static StatusDispatcher getInstance() {
        if (instance == null) {
            synchronized (StatusDispatcher.class) {
                if (instance == null) {
                    instance = new StatusDispatcher();
                }
            }
        }
        return instance;
    }

    public interface StatusListener {

        void onStatus(int type, Object data);

    }

    @Override
    protected void dispatch(final StatusListener listener, int type, Object data) {
        listener.onStatus(type, data);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface StatusType {

        int STATUS_1 = 1;
        int STATUS_2 = 2;
        int STATUS_3 = 3;
        int STATUS_4 = 4;
        int STATUS_5 = 5;
        int STATUS_6 = 6;
        int STATUS_7 = 7;

        int STATUS_8 = 8;
        int STATUS_9 = 9;

        int STATUS_13 = 13;
        int STATUS_14 = 14;

    }
}
