/*
 * Holds a download address and a forceUpdate flag. The flag is false by default and the address is
 * null until set.
 */
package com.jalvonex.yaya.model;

public class UpdateEntity {

    private String downUrl;
    private boolean forceUpdate;

    public String getDownUrl() {
        return downUrl;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
}
