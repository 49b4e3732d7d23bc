/*
 * Holds what a page shares, built field by field through setters. There are two independent sets
 * of fields: title, link and imageUrl, and shareTitle, shareUrl, shareImage and shareSummary.
 * Nothing here falls back from one set to the other, so a caller reads whichever set it needs.
 * Every field is a String or an int, so the object serializes whole.
 */
package com.jalvonex.yaya.model;

import java.io.Serializable;

/**
 * What a page shares.
 */
public class ShareInfo implements Serializable {
    private String title;
    private String link;
    private int linkType;
    private String imageUrl;
    private String shareTitle;
    private String shareUrl;
    private String shareImage;
    private String shareSummary;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }


    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }


    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }


    public String getShareSummary() {
        return shareSummary;
    }

    public void setShareSummary(String shareSummary) {
        this.shareSummary = shareSummary;
    }
}
