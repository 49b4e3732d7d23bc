/*
 * Returns the lib.jx.event.EventBus singleton under another name.
 */
package lib.jx.notify;

import lib.jx.event.EventBus;

/**
 * 事件分发, 即lib.jx.event.EventBus
 */
public class Notifier {

    public static EventBus getInstance() {
        return EventBus.getInstance();
    }
}
