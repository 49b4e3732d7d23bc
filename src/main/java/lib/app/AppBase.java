/*
 * Abstract app-level context base that gives subclasses a shared page-size constant of 15.
 */
package lib.app;

import lib.ys.AppContext;

public abstract class AppBase extends AppContext {
    protected static final int PAGE_LIMIT = 15;
}
