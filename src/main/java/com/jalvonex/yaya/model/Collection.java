/*
 * Holds one entry of the list that getMyFavorite returns, with meeting fields (schedule, lecturer,
 * credits, progress, live state) and file fields (paths, author, source, size) on the same object.
 * Every field is private with plain accessors and no logic. Only liveState and type get non-zero
 * starting values, -1 and 1; every other number starts at 0 and every string at null. The class
 * shares its simple name with java.util.Collection, so a file importing that interface must refer
 * to this one by its full name.
 */
package com.jalvonex.yaya.model;

/**
 *  描述 : 会议的实体类
 */

public class Collection {

    /**
     * Read by both getAttendAble and isAttendAble; requiredXs and rewardCredit likewise each have
     * a get-form and an is-form returning the same field.
     */
    private boolean attendAble;
    private int attentions;
    private int completeProgress;
    private String coverUrl;
    private int eduCredits;
    private long endTime;
    private String headimg;
    private String id;
    private String lecturer;
    private String lecturerDepart;
    private String lecturerHead;
    private String lecturerHos;
    private String lecturerTitle;
    private String meetName;
    private String meetType;
    private String organizer;
    private int playType;
    private boolean requiredXs;
    private boolean rewardCredit;
    /**
     * serverTime, startTime and endTime are independent longs; nothing here keeps startTime at or
     * before endTime or compares them to serverTime.
     */
    private long serverTime;
    private long startTime;
    private int state;
    private int xsCredits;
    /**
     * Starts at -1, which is none of the three listed states, so code that branches only on 0, 1
     * and 2 matches no case until setLiveState runs.
     */
    private int liveState=-1;//课程新增状态 0 未开始 1 直播中 2 已结束

    public void setAttendAble(boolean attendAble) {
        this.attendAble = attendAble;
    }
    public boolean getAttendAble() {
        return attendAble;
    }

    public void setAttentions(int attentions) {
        this.attentions = attentions;
    }
    public int getAttentions() {
        return attentions;
    }

    public void setCompleteProgress(int completeProgress) {
        this.completeProgress = completeProgress;
    }
    public int getCompleteProgress() {
        return completeProgress;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
    public String getCoverUrl() {
        return coverUrl;
    }

    public void setEduCredits(int eduCredits) {
        this.eduCredits = eduCredits;
    }
    public int getEduCredits() {
        return eduCredits;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
    public long getEndTime() {
        return endTime;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }
    public String getHeadimg() {
        return headimg;
    }

    public void setId(String id) {
        this.id = id;
    }
    public String getId() {
        return id;
    }

    public void setLecturer(String lecturer) {
        this.lecturer = lecturer;
    }
    public String getLecturer() {
        return lecturer;
    }

    public void setLecturerDepart(String lecturerDepart) {
        this.lecturerDepart = lecturerDepart;
    }
    public String getLecturerDepart() {
        return lecturerDepart;
    }

    public void setLecturerHead(String lecturerHead) {
        this.lecturerHead = lecturerHead;
    }
    public String getLecturerHead() {
        return lecturerHead;
    }

    public void setLecturerHos(String lecturerHos) {
        this.lecturerHos = lecturerHos;
    }
    public String getLecturerHos() {
        return lecturerHos;
    }

    public void setLecturerTitle(String lecturerTitle) {
        this.lecturerTitle = lecturerTitle;
    }
    public String getLecturerTitle() {
        return lecturerTitle;
    }

    public void setMeetName(String meetName) {
        this.meetName = meetName;
    }
    public String getMeetName() {
        return meetName;
    }

    public void setMeetType(String meetType) {
        this.meetType = meetType;
    }
    public String getMeetType() {
        return meetType;
    }

    public void setOrganizer(String organizer) {
        this.organizer = organizer;
    }
    public String getOrganizer() {
        return organizer;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }
    public int getPlayType() {
        return playType;
    }

    public void setRequiredXs(boolean requiredXs) {
        this.requiredXs = requiredXs;
    }
    public boolean getRequiredXs() {
        return requiredXs;
    }

    public void setRewardCredit(boolean rewardCredit) {
        this.rewardCredit = rewardCredit;
    }
    public boolean getRewardCredit() {
        return rewardCredit;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }
    public long getServerTime() {
        return serverTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
    public long getStartTime() {
        return startTime;
    }

    public void setState(int state) {
        this.state = state;
    }
    public int getState() {
        return state;
    }

    public void setXsCredits(int xsCredits) {
        this.xsCredits = xsCredits;
    }
    public int getXsCredits() {
        return xsCredits;
    }

    /**
     * Returns the same field as getAttendAble, so both accessors always agree.
     */
    public boolean isAttendAble() {
        return attendAble;
    }

    public boolean isRequiredXs() {
        return requiredXs;
    }

    public boolean isRewardCredit() {
        return rewardCredit;
    }


    /**
     * File fields live on the same object as the meeting fields; whichever set is never filled
     * stays null or 0.
     */
    private String filePath;
    private String htmlPath;
    private String dataFrom;
    private String author;
    private int openType;

    /**
     * Separate from meetName; one instance can hold both a title and a meeting name.
     */
    private String title;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDataFrom() {
        return dataFrom;
    }

    public void setDataFrom(String dataFrom) {
        this.dataFrom = dataFrom;
    }

    public String getHtmlPath() {
        return htmlPath;
    }

    public int getOpenType() {
        return openType;
    }

    public String getTitle() {
        return title;
    }

    public void setHtmlPath(String htmlPath) {
        this.htmlPath = htmlPath;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    /**
     * The initializer runs at construction, so type reads 1 unless setType changes it.
     */
    private int type=1;//0 评论中跳转  1 掌尚收藏跳转
    /**
     * Stays 0 until setUpdateDate is called.
     */
    private long updateDate;// 新增时间

    public long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Declared after its accessors, which Java permits; as an int it holds at most 2147483647, so
     * larger sizes cannot be stored here.
     */
    private int fileSize;

    /**
     * Returns -1 for an object whose live state was never set.
     */
    public int getLiveState() {
        return liveState;
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
