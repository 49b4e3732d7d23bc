/*
 * Renames register, unregister and post from lib.ys.notify.Notifier, and routes each dispatch to
 * callback, which subclasses implement. dispatch is final, so subclasses cannot change that
 * routing.
 */
package lib.ys.model;

/**
 * 同lib.ys.notify.Notifier, 以addListener/removeListener/notify命名
 */
public abstract class Notifier<L> extends lib.ys.notify.Notifier<L> {

    public void addListener(L listener) {
        register(listener);
    }

    public void removeListener(L listener) {
        unregister(listener);
    }

    public void notify(int what, Object data) {
        post(what, data);
    }

    @Override
    protected final void dispatch(L listener, int code, Object data) {
        callback(listener, code, data);
    }

    protected abstract void callback(L listener, int what, Object data);
}
