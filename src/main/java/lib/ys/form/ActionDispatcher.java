/*
 * Callback contract that hands any number of untyped arguments to a dispatcher.
 */
package lib.ys.form;

public interface ActionDispatcher {
    void dispatch(Object... params);
}
