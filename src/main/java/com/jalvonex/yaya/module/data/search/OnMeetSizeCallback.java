/*
 * Reports a result count; PublicSearchFragment passes 0 after any failure.
 */
package com.jalvonex.yaya.module.data.search;

public interface OnMeetSizeCallback {
    void onResulted(int size);
}
