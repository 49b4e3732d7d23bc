/*
 * Describes how a list page loads: its layout type, first offset, page size and optional swipe
 * header and footer classes. The defaults are a STANDARD list starting at offset 0 with 20 items
 * per page, and ListConfigBuilder overrides only the values it was given.
 */
package lib.ys.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import lib.ys.view.swipeRefresh.footer.SwipeFooter;
import lib.ys.view.swipeRefresh.header.SwipeHeader;

public class ListConfig {

    /**
     * Holds one of the ListType values; 0 is STANDARD.
     */
    int type = 0;//列表类型
    int initOffset = 0;
    /**
     * Page size; getPageCount returns this same value.
     */
    int limit = 20;
    Class<? extends SwipeHeader> headerClz = null;
    Class<? extends SwipeFooter> footerClz = null;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ListType {
        int
                STANDARD = 0,
                GRID = 1,
                STAGGERED = 2;
    }

    public int getType() {
        return type;
    }

    public int getInitOffset() {
        return initOffset;
    }

    public int getLimit() {
        return limit;
    }

    public Class<? extends SwipeHeader> getHeaderClz() {
        return headerClz;
    }

    public Class<? extends SwipeFooter> getFooterClz() {
        return footerClz;
    }

    /**
     * 每页条数, 同limit
     */
    public int getPageCount() {
        return limit;
    }

    /**
     * 列表最多加载的条数, 不限
     */
    public int getTotalCount() {
        return Integer.MAX_VALUE;
    }

    /**
     * 首页的偏移, 同initOffset
     */
    public int getHeaderPosition() {
        return initOffset;
    }

    public static ListConfigBuilder builder() {
        return ListConfigBuilder.create();
    }
}
