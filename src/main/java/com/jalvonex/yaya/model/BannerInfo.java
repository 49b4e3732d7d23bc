/*
 * Holds one home-page banner as read-only data: only getters are shown, so callers cannot change
 * an instance. As a Serializable it can travel whole, with its share details, between screens or
 * into storage.
 */
package com.jalvonex.yaya.model;

import java.io.Serializable;

/**
 * A banner of the home page.
 */
public class BannerInfo implements Serializable {
    private String id;
    private String title;
    private String navTitle;
    private String imageUrl;
    private String link;
    private String pageUrl;
    private String sourceId;
    private int type;
    /**
     * Java serialization of a banner also writes this object, which works because ShareInfo is
     * Serializable too.
     */
    private ShareInfo shareInfo;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getNavTitle() {
        return navTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getSourceId() {
        return sourceId;
    }

    public int getType() {
        return type;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }
}
