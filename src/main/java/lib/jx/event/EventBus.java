/*
 * App-wide event channel for screens. A single, lazily created EventBus, which is a Notifier of
 * EventListener objects, carries integer codes with optional payloads. Listeners register and
 * unregister through the inherited Notifier methods. dispatch forwards a code and payload to one
 * listener's onEvent. EventCode gathers the integer constants used as codes.
 */
package lib.jx.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import lib.ys.notify.Notifier;

public class EventBus extends Notifier<EventBus.EventListener> {

    private static EventBus instance;

    /**
     * Double-checked creation. The unsynchronized null test skips the lock once the instance
     * exists, and the second test inside the lock stops two threads from both constructing an
     * instance.
     */
    public static EventBus getInstance() {
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    public interface EventListener {

        void onEvent(int code, Object data);

    }

    @Override
    protected void dispatch(final EventListener listener, int code, Object data) {
        listener.onEvent(code, data);
    }

    /**
     * Source-only retention: the annotation itself is dropped from compiled classes, while its int
     * fields are compile-time constants that callers use directly.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventCode {

        int EVENT_NEG_1 = -1;

        int EVENT_0 = 0;
        int EVENT_1 = 1;
        int EVENT_3 = 3;
        int EVENT_4 = 4;
        int EVENT_5 = 5;
        int EVENT_6 = 6;
        int EVENT_7 = 7;
        int EVENT_8 = 8;
        int EVENT_9 = 9;
        int EVENT_10 = 10;
        int EVENT_11 = 11;
        int EVENT_12 = 12;

        int EVENT_14 = 14;
        int EVENT_15 = 15;
        int EVENT_16 = 16;
        int EVENT_17 = 17;
        int EVENT_18 = 18;
        int EVENT_19 = 19;
        int EVENT_20 = 20;
        int EVENT_21 = 21;
        int EVENT_22 = 22;
        int EVENT_23 = 23;
        int EVENT_24 = 24;
        int EVENT_25 = 25;
        int EVENT_26 = 26;
        int EVENT_27 = 27;
        int EVENT_28 = 28;

        int EVENT_30 = 30;
        int EVENT_31 = 31;
        int EVENT_32 = 32;
        int EVENT_33 = 33;
        int EVENT_34 = 34;
        int EVENT_35 = 35;

        int EVENT_37 = 37;
        int EVENT_38 = 38;
        int EVENT_39 = 39;
        int EVENT_40 = 40;
        int EVENT_41 = 41;
        int EVENT_42 = 42;

        int EVENT_50 = 50;
        int EVENT_51 = 51;
        int EVENT_52 = 52;
        int EVENT_53 = 53;
        int EVENT_54 = 54;
        int EVENT_58 = 58;

        int EVENT_60 = 60;
        int EVENT_61 = 61;
        int EVENT_62 = 62;

    }
}
