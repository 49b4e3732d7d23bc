/*
 * Plain holder for a liveState integer, a meetId and an rtmpUrl, with a toString that lists all
 * three.
 */
package com.jalvonex.yaya.model;

public class LiveInfo {


    private int liveState;
    private String meetId;
    private String rtmpUrl;

    public int getLiveState() {
        return liveState;
    }

    public String getMeetId() {
        return meetId;
    }

    public String getRtmpUrl() {
        return rtmpUrl;
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    public void setMeetId(String meetId) {
        this.meetId = meetId;
    }

    public void setRtmpUrl(String rtmpUrl) {
        this.rtmpUrl = rtmpUrl;
    }

    /**
     * Prints both strings inside single quotes, so a null field shows as 'null' and an empty one
     * as ''.
     */
    @Override
    public String toString() {
        return "LiveInfo{" +
                "liveState=" + liveState +
                ", meetId='" + meetId + '\'' +
                ", rtmpUrl='" + rtmpUrl + '\'' +
                '}';
    }
}
