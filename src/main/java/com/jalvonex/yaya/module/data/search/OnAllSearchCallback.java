/*
 * Callback interface with separate hooks for a public click and a meet click.
 */
package com.jalvonex.yaya.module.data.search;

public interface OnAllSearchCallback {
    void onClickPublic();

    void onClickMeet();
}
