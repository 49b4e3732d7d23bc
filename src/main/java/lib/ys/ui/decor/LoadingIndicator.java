/*
 * Contract for a loading view that can be started and stopped on demand.
 */
package lib.ys.ui.decor;

public interface LoadingIndicator {
    void show();
    void hide();
}
