/*
 * Collects optional list settings through chained setters and turns them into a ListConfig. Each
 * setter stores its value and returns the same builder, so a later call overwrites an earlier one.
 * build() creates a fresh ListConfig and copies over only the values that were set, leaving the
 * rest at the ListConfig defaults.
 */
package lib.ys.config;

import lib.ys.view.swipeRefresh.footer.SwipeFooter;
import lib.ys.view.swipeRefresh.header.SwipeHeader;

public final class ListConfigBuilder {
    /**
     * Boxed so that null marks an unset value, distinct from an explicit 0.
     */
    private Integer type;
    private Integer initOffset;
    private Integer limit;
    private Class<? extends SwipeHeader> headerClz;
    private Class<? extends SwipeFooter> footerClz;

    private ListConfigBuilder() {
    }

    public static ListConfigBuilder create() {
        return new ListConfigBuilder();
    }

    public ListConfigBuilder type(int type) {
        this.type = type;
        return this;
    }

    public ListConfigBuilder initOffset(int initOffset) {
        this.initOffset = initOffset;
        return this;
    }

    public ListConfigBuilder limit(int limit) {
        this.limit = limit;
        return this;
    }

    public ListConfigBuilder headerClz(Class<? extends SwipeHeader> headerClz) {
        this.headerClz = headerClz;
        return this;
    }

    public ListConfigBuilder footerClz(Class<? extends SwipeFooter> footerClz) {
        this.footerClz = footerClz;
        return this;
    }

    /**
     * Example: create().limit(10).build() gives type 0, initOffset 0, limit 10 and null header and
     * footer classes; each call returns a new instance.
     */
    public ListConfig build() {
        ListConfig config = new ListConfig();
        if (type != null) {
            config.type = type;
        }
        if (initOffset != null) {
            config.initOffset = initOffset;
        }
        if (limit != null) {
            config.limit = limit;
        }
        if (headerClz != null) {
            config.headerClz = headerClz;
        }
        if (footerClz != null) {
            config.footerClz = footerClz;
        }
        return config;
    }
}
