/*
 * Holds one meeting-list row as read-only values with getters only. type tells a meeting row from
 * a folder row, and meetCount goes with folders. meetType starts as "", so it reads as empty
 * rather than null when no value is filled in. The boolean getters use the get prefix, not is.
 */
package com.jalvonex.yaya.model;

import java.io.Serializable;

/**
 * A row of a meeting list: a meeting (type 1) or a folder of meetings.
 */
public class MeetFolderLeaf implements Serializable {
    private String id;
    private String meetName;
    private String meetType = "";
    private String organizer;
    private int type;
    private int playType;
    private int meetCount;
    private int xsCredits;
    private boolean requiredXs;
    private boolean rewardCredit;
    private long startTime;

    public String getId() {
        return id;
    }

    public String getMeetName() {
        return meetName;
    }

    public String getMeetType() {
        return meetType;
    }

    public String getOrganizer() {
        return organizer;
    }

    public int getType() {
        return type;
    }

    public int getPlayType() {
        return playType;
    }

    public int getMeetCount() {
        return meetCount;
    }

    public int getXsCredits() {
        return xsCredits;
    }

    public boolean getRequiredXs() {
        return requiredXs;
    }

    public boolean getRewardCredit() {
        return rewardCredit;
    }

    public long getStartTime() {
        return startTime;
    }
}
