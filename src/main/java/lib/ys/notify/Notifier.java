package lib.ys.notify;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知分发: 监听者注册后, post的每个通知码依次分发给当前的全部监听者(在主线程)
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

    public void post(final int code, final Object data) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // listeners are pages that touch their views: an event posted on a worker thread (e.g. the
            // login-expired code met while a reply is parsed) reaches them on the main thread
            new Handler(Looper.getMainLooper()).post(() -> post(code, data));
            return;
        }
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
