/*
 * Holds one notice or message of the message lists. Every field is read-only except the read flag,
 * which a list can flip in place through setIsRead. sendTime is kept as a String while startTime
 * is a long, so the two are not interchangeable and neither is converted here.
 */
package com.jalvonex.yaya.model;

import java.io.Serializable;

/**
 * A notice or message of the message lists.
 */
public class JPushMessage implements Serializable {
    private String msgId;
    private String meetId;
    private String meetName;
    private String title;
    private String content;
    private String senderName;
    private String pageUrl;
    private int msgType;
    private String sendTime;
    private long startTime;
    private boolean isRead;

    public String getMsgId() {
        return msgId;
    }

    public String getMeetId() {
        return meetId;
    }

    public String getMeetName() {
        return meetName;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getSendTime() {
        return sendTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean getIsRead() {
        return isRead;
    }

    /**
     * The only setter, so marking a message read changes just this object; storing or reporting
     * that change is up to the caller.
     */
    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }
}
