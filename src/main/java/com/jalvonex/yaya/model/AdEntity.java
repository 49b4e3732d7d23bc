/*
 * Serializable holder for one advertisement record: its image list, link, timing and share fields.
 * Plain getters and setters store the fields. getShareInfo packs a subset of them into a
 * ShareInfo, creating it on the first call and rewriting it on every later call.
 */
package com.jalvonex.yaya.model;

import java.io.Serializable;
import java.util.List;

public class AdEntity implements Serializable {
    /**
     * Title, link and the four share strings default to empty rather than null, and linkType
     * defaults to 0, so callers that read them before any setter runs see those values.
     */
    private String title = "";
    private int id;
    private List<String> imageUrl;
    private String link = "";
    private int linkType = 0;
    private String navTitle;
    private String pageUrl;
    private int skipTime;
    private int version;
    private String shareTitle = "";
    private String shareUrl = "";
    private String shareImage = "";
    private String shareSummary = "";
    /**
     * Cached instance returned by getShareInfo; none of the setters here assign it.
     */
    private ShareInfo shareInfo;

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

    public List<String> getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }

    public int getLinkType() {
        return linkType;
    }

    public String getNavTitle() {
        return navTitle;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getShareImage() {
        return shareImage;
    }

    public String getShareSummary() {
        return shareSummary;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getSkipTime() {
        return skipTime;
    }

    public int getVersion() {
        return version;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(List<String> imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public void setNavTitle(String navTitle) {
        this.navTitle = navTitle;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public void setShareSummary(String shareSummary) {
        this.shareSummary = shareSummary;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSkipTime(int skipTime) {
        this.skipTime = skipTime;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Each call overwrites the cached object's fields from the current entity, so changes a caller
     * makes to those fields on the returned ShareInfo last only until the next call. The share
     * title comes from navTitle, not from title.
     */
    public ShareInfo getShareInfo() {
        if (shareInfo==null){
            shareInfo = new ShareInfo();
        }
        shareInfo.setTitle(navTitle);
        // The first entry of imageUrl is used; a null or empty list gives no image.
        shareInfo.setImageUrl(imageUrl == null || imageUrl.isEmpty() ? null : imageUrl.get(0));
        shareInfo.setLink(link);
        shareInfo.setLinkType(linkType);
        shareInfo.setShareUrl(shareUrl);
        shareInfo.setShareTitle(shareTitle);
        shareInfo.setShareImage(shareImage);
        shareInfo.setShareSummary(shareSummary);
        return shareInfo;
    }

}
