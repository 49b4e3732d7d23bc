/*
 * Single-method contract through which an object reports, via isReady, whether it is ready.
 */
package lib.ys.ui.interfaces.listener;

public interface Stateful {
	boolean isReady();
}
