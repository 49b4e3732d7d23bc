/*
 * Read-only carrier of the newest version: a numeric version, its display string, release notes, a
 * download address and a forced flag. No setters exist, so the fields change only by means that
 * reach them directly, such as serialization.
 */
package com.jalvonex.yaya.model;

import java.io.Serializable;

/**
 * The newest app version, from api/version/newly.
 */
public class UpdateInfo implements Serializable {
    private int version;
    private String versionStr;
    private String details;
    private String downLoadUrl;
    private boolean forced;

    public int getVersion() {
        return version;
    }

    public String getVersionStr() {
        return versionStr;
    }

    public String getDetails() {
        return details;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public boolean getForced() {
        return forced;
    }
}
