/*
 * Holds one meeting as the lists and the detail screen show it. Most fields are read-only, but
 * stored, attended, attention, reminded and the materials list have setters, so a screen can
 * update an instance in place after a user action instead of reloading it. Several display strings
 * start as "", while the others may be null. Being Serializable, the whole meeting, with its
 * modules and materials, can be passed in one piece between screens.
 */
package com.jalvonex.yaya.model;

import java.io.Serializable;
import java.util.List;

/**
 * A meeting as the lists and the detail screen show it.
 */
public class MeetInfo implements Serializable {
    private String id;
    private String meetName;
    private String title;
    /**
     * organizer, meetType, lecturer, lecturerTitle and introduction start as "", so their getters
     * return an empty string rather than null unless a value is filled in. lecturerHead,
     * lecturerHos, lecturerInfo, coverUrl and the other strings have no such default.
     */
    private String organizer = "";
    private String meetType = "";
    private String lecturer = "";
    private String lecturerHead;
    private String lecturerTitle = "";
    private String lecturerHos;
    private String lecturerInfo;
    private String introduction = "";
    private String coverUrl;
    private String headimg;
    private String reason;
    private int state;
    private int type;
    private int playType;
    private int liveState;
    private int meetCount;
    private int xsCredits;
    private int eduCredits;
    private int completeProgress;
    private int materialCount;
    private int attentions;
    private int pubUserId;
    private int stored;
    /**
     * The times are kept as the raw longs received; nothing in this class compares them or
     * converts their units.
     */
    private long startTime;
    private long endTime;
    private long serverTime;
    private long payTime;
    private boolean attendAble;
    private boolean attended;
    private boolean attention;
    private boolean requiredXs;
    private boolean rewardCredit;
    private boolean reminded;
    /**
     * Serializing a meeting also serializes these lists, so both element types are Serializable,
     * and the list objects themselves must be too.
     */
    private List<Modules> modules;
    private List<Materials> materials;

    public String getId() {
        return id;
    }

    public String getMeetName() {
        return meetName;
    }

    public String getTitle() {
        return title;
    }

    public String getOrganizer() {
        return organizer;
    }

    public String getMeetType() {
        return meetType;
    }

    public String getLecturer() {
        return lecturer;
    }

    public String getLecturerHead() {
        return lecturerHead;
    }

    public String getLecturerTitle() {
        return lecturerTitle;
    }

    public String getLecturerHos() {
        return lecturerHos;
    }

    public String getLecturerInfo() {
        return lecturerInfo;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getReason() {
        return reason;
    }

    public int getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    public int getPlayType() {
        return playType;
    }

    public int getLiveState() {
        return liveState;
    }

    public int getMeetCount() {
        return meetCount;
    }

    public int getXsCredits() {
        return xsCredits;
    }

    public int getEduCredits() {
        return eduCredits;
    }

    public int getCompleteProgress() {
        return completeProgress;
    }

    public int getMaterialCount() {
        return materialCount;
    }

    public int getAttentions() {
        return attentions;
    }

    public int getPubUserId() {
        return pubUserId;
    }

    public int getStored() {
        return stored;
    }

    /**
     * Changes only this object.
     */
    public void setStored(int stored) {
        this.stored = stored;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public long getPayTime() {
        return payTime;
    }

    public boolean getAttendAble() {
        return attendAble;
    }

    public boolean getAttended() {
        return attended;
    }

    public void setAttended(boolean attended) {
        this.attended = attended;
    }

    public boolean getAttention() {
        return attention;
    }

    public void setAttention(boolean attention) {
        this.attention = attention;
    }

    public boolean getRequiredXs() {
        return requiredXs;
    }

    public boolean getRewardCredit() {
        return rewardCredit;
    }

    public boolean isReminded() {
        return reminded;
    }

    public void setReminded(boolean reminded) {
        this.reminded = reminded;
    }

    /**
     * Returns the live list, or null; a caller that changes it changes this meeting.
     */
    public List<Modules> getModules() {
        return modules;
    }

    public List<Materials> getMaterials() {
        return materials;
    }

    /**
     * Replaces the reference and does not copy, so later changes to the caller's list show up
     * here.
     */
    public void setMaterials(List<Materials> materials) {
        this.materials = materials;
    }
}
