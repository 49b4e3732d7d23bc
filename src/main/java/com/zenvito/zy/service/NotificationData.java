/*
 * Holds one push notification parsed from XML by NotificationHandler. Title, news id, abstract,
 * news URL and image URL can be read back, while push id, type, time and news type have setters
 * only.
 */
package com.zenvito.zy.service;

public class NotificationData {

    private int pushId;
    private int newsId;
    private String title;
    private String type;
    private String time;
    private String pushAbstract;
    private String newsUrl;
    private String newsType;
    private String imageUrl;
       
    public int getNewsId() {
        return newsId;
    }
    public void setPushId(int pushId) {
        this.pushId = pushId;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getTitle() {
        return title;
    }
    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }
    public void setType(String type) {
        this.type = type;
    }
    /**
     * Returns the text stored by setAbstract, which the parser fills from the pushAbstract
     * element.
     */
    public String getAbstract() {
        return pushAbstract;
    }
    public void setTime(String time) {
        this.time = time;
    }
    public String getNewsUrl() {
        return newsUrl;
    }
    public void setAbstract(String pushAbstract) {
        this.pushAbstract = pushAbstract;
    }
    /**
     * The image URL arrives with every "a_" already rewritten to "_" by the parser.
     */
    public String getImageUrl() {
        return imageUrl;
    }
    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }
    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
