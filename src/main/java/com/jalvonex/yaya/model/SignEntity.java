/*
 * Holds one long signTime value, stored and returned without any conversion.
 */
package com.jalvonex.yaya.model;

public class SignEntity {

    private long signTime;

    public long getSignTime() {
        return signTime;
    }

    public void setSignTime(long signTime) {
        this.signTime = signTime;
    }
}
