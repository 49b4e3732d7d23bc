/*
 * Holds one study-history response, which RecordStudyFragment.onSuccess casts its result to. The
 * fragment reads the meeting count and the total study time for the header, the meeting list for
 * one adapter page, and the per-period list for the chart.
 */
package com.jalvonex.yaya.module.main.fragment.record.study;

import java.util.List;

public class StudyEntity {
    private int nowStudyTime;
    /**
     * Total number of meetings shown as text in the header. It does not depend on how many
     * meetings this page holds.
     */
    private int totalCountMeet;
    /**
     * Passed to DateUtil.getStudyTimeForSecond, whose result the header renders as HTML.
     */
    private long totalStudyTime;
    /**
     * One page of meetings. onSuccess calls size() on it, so it must be non-null whenever a result
     * is delivered.
     */
    private List<MeetListBean> meetList;
    /**
     * Per-period study times in chart order. The fragment shows the chunk at the end of this list
     * first, so the order here decides which periods appear first.
     */
    private List<WeekStudyTimeBean> weekStudyTime;

    public int getNowStudyTime() {
        return nowStudyTime;
    }

    public void setNowStudyTime(int nowStudyTime) {
        this.nowStudyTime = nowStudyTime;
    }

    public int getTotalCountMeet() {
        return totalCountMeet;
    }

    public void setTotalCountMeet(int totalCountMeet) {
        this.totalCountMeet = totalCountMeet;
    }

    public long getTotalStudyTime() {
        return totalStudyTime;
    }

    public void setTotalStudyTime(long totalStudyTime) {
        this.totalStudyTime = totalStudyTime;
    }

    /**
     * Replaces the adapter data for page 1 and is appended for later pages.
     */
    public List<MeetListBean> getMeetList() {
        return meetList;
    }

    public void setMeetList(List<MeetListBean> meetList) {
        this.meetList = meetList;
    }

    /**
     * Iterated in full on every result to rebuild the bar values and labels.
     */
    public List<WeekStudyTimeBean> getWeekStudyTime() {
        return weekStudyTime;
    }

    public void setWeekStudyTime(List<WeekStudyTimeBean> weekStudyTime) {
        this.weekStudyTime = weekStudyTime;
    }

    /**
     * One meeting row. The adapter reads completeProgress, meetName, organizer and endStudyTime,
     * and a click passes id and meetName to MeetingDetailsActivity.
     */
    public static class MeetListBean {
        /**
         * Passed unchanged to CircleProgressBar.setProgress.
         */
        private int completeProgress;
        private int eduCredits;
        /**
         * Formatted as "yyyy/MM/dd HH:mm" only when it is above the adapter's threshold. Otherwise
         * the last-study label shows just its prefix.
         */
        private long endStudyTime;
        /**
         * Identifies the meeting when its detail screen is opened.
         */
        private String id;
        private String lecturerDepart;
        private String lecturerHead;
        private String lecturerHos;
        private String lecturerTitle;
        /**
         * Shown as the row title and passed along when the detail screen is opened.
         */
        private String meetName;
        private String meetType;
        /**
         * Shown on the second line of the row.
         */
        private String organizer;
        private boolean requiredXs;
        private boolean rewardCredit;
        private long serverTime;
        private long startTime;
        private int state;
        private int type;
        private int userId;
        private int xsCredits;

        public int getCompleteProgress() {
            return completeProgress;
        }

        public void setCompleteProgress(int completeProgress) {
            this.completeProgress = completeProgress;
        }

        public int getEduCredits() {
            return eduCredits;
        }

        public void setEduCredits(int eduCredits) {
            this.eduCredits = eduCredits;
        }

        public long getEndStudyTime() {
            return endStudyTime;
        }

        public void setEndStudyTime(long endStudyTime) {
            this.endStudyTime = endStudyTime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLecturerDepart() {
            return lecturerDepart;
        }

        public void setLecturerDepart(String lecturerDepart) {
            this.lecturerDepart = lecturerDepart;
        }

        public String getLecturerHead() {
            return lecturerHead;
        }

        public void setLecturerHead(String lecturerHead) {
            this.lecturerHead = lecturerHead;
        }

        public String getLecturerHos() {
            return lecturerHos;
        }

        public void setLecturerHos(String lecturerHos) {
            this.lecturerHos = lecturerHos;
        }

        public String getLecturerTitle() {
            return lecturerTitle;
        }

        public void setLecturerTitle(String lecturerTitle) {
            this.lecturerTitle = lecturerTitle;
        }

        public String getMeetName() {
            return meetName;
        }

        public void setMeetName(String meetName) {
            this.meetName = meetName;
        }

        public String getMeetType() {
            return meetType;
        }

        public void setMeetType(String meetType) {
            this.meetType = meetType;
        }

        public String getOrganizer() {
            return organizer;
        }

        public void setOrganizer(String organizer) {
            this.organizer = organizer;
        }

        public boolean isRequiredXs() {
            return requiredXs;
        }

        public void setRequiredXs(boolean requiredXs) {
            this.requiredXs = requiredXs;
        }

        public boolean isRewardCredit() {
            return rewardCredit;
        }

        public void setRewardCredit(boolean rewardCredit) {
            this.rewardCredit = rewardCredit;
        }

        public long getServerTime() {
            return serverTime;
        }

        public void setServerTime(long serverTime) {
            this.serverTime = serverTime;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getXsCredits() {
            return xsCredits;
        }

        public void setXsCredits(int xsCredits) {
            this.xsCredits = xsCredits;
        }
    }


    /**
     * One chart bar: useTime becomes the bar height, and endTime gives the bar's label.
     */
    public static class WeekStudyTimeBean {
        /**
         * Checked with DateUtil.isToday and formatted as MM/dd for the label, with the year added
         * on January 1st.
         */
        private long endTime;
        /**
         * Converted to float for the chart.
         */
        private int useTime;

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public int getUseTime() {
            return useTime;
        }

        public void setUseTime(int useTime) {
            this.useTime = useTime;
        }
    }
}
