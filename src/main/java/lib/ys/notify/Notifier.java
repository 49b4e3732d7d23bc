package lib.ys.notify;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知分发: 监听者注册后, post的每个通知码依次分发给当前的全部监听者
 */
public abstract class Notifier<L> {

    private final List<L> listeners = new ArrayList<>();

    public synchronized void register(L listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregister(L listener) {
        listeners.remove(listener);
    }

    public void post(int code) {
        post(code, null);
    }

    public void post(int code, Object data) {
        List<L> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (L listener : copy) {
            dispatch(listener, code, data);
        }
    }

    protected abstract void dispatch(L listener, int code, Object data);
}
