/*
 * Second app-wide channel, separate from EventBus. A single, lazily created MessageDispatcher
 * delivers an integer type and payload to registered MessageListener objects. dispatch forwards
 * one delivery to onMessage. MessageType holds the type constants, and its annotation is retained
 * only in source.
 */
package lib.jx.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import lib.ys.notify.Notifier;

public class MessageDispatcher extends Notifier<MessageDispatcher.MessageListener> {

    private static MessageDispatcher instance;

    public static MessageDispatcher getInstance() {
        if (instance == null) {
            synchronized (MessageDispatcher.class) {
                if (instance == null) {
                    instance = new MessageDispatcher();
                }
            }
        }
        return instance;
    }

    public interface MessageListener {

        void onMessage(int type, Object data);

    }

    @Override
    protected void dispatch(final MessageListener listener, int type, Object data) {
        listener.onMessage(type, data);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MessageType {

        int MESSAGE_2 = 2;
        int MESSAGE_3 = 3;
    }
}
