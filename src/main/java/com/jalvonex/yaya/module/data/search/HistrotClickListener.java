/*
 * Callback that hands a tapped search-history entry to its listener.
 */
package com.jalvonex.yaya.module.data.search;

public interface HistrotClickListener {
    void onHisClick(String history);
}
