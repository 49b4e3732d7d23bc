/*
 * Extends the base status interface with a default state value of zero.
 */
package lib.app;

import lib.ys.BaseStatus;

public interface AppStatus extends BaseStatus {
    int STATE_DEFAULT = 0;
}
