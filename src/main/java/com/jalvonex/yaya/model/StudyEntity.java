/*
 * Carries a study summary: a meeting count, a total study time, a list of meeting progress rows
 * and a list of weekly time points. Each rows list holds nested bean objects, and every accessor
 * reads or writes its field directly. Nothing here checks that totalCountMeet matches the size of
 * meetList, so the two can disagree.
 */
package com.jalvonex.yaya.model;

import java.util.List;

public class StudyEntity {

    private int totalCountMeet;
    /**
     * Held as a long, while WeekStudyTimeBean.useTime is an int; this class never sums one into
     * the other.
     */
    private long totalStudyTime;
    private List<MeetListBean> meetList;
    private List<WeekStudyTimeBean> weekStudyTime;

    public List<MeetListBean> getMeetList() {
        return meetList;
    }

    public int getTotalCountMeet() {
        return totalCountMeet;
    }

    public long getTotalStudyTime() {
        return totalStudyTime;
    }

    public List<WeekStudyTimeBean> getWeekStudyTime() {
        return weekStudyTime;
    }

    public void setMeetList(List<MeetListBean> meetList) {
        this.meetList = meetList;
    }

    public void setTotalCountMeet(int totalCountMeet) {
        this.totalCountMeet = totalCountMeet;
    }

    public void setTotalStudyTime(long totalStudyTime) {
        this.totalStudyTime = totalStudyTime;
    }

    public void setWeekStudyTime(List<WeekStudyTimeBean> weekStudyTime) {
        this.weekStudyTime = weekStudyTime;
    }

    /**
     * One meeting row: a string id, a name, an organizer, an int completeProgress and a long
     * endStudyTime. Each value is stored as given, with no range check on completeProgress.
     */
    public static class MeetListBean {

        private int completeProgress;
        private long endStudyTime;
        private String id;
        private String meetName;
        private String organizer;

        public int getCompleteProgress() {
            return completeProgress;
        }

        public long getEndStudyTime() {
            return endStudyTime;
        }

        public String getId() {
            return id;
        }

        public String getMeetName() {
            return meetName;
        }

        public String getOrganizer() {
            return organizer;
        }

        public void setCompleteProgress(int completeProgress) {
            this.completeProgress = completeProgress;
        }

        public void setEndStudyTime(long endStudyTime) {
            this.endStudyTime = endStudyTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMeetName(String meetName) {
            this.meetName = meetName;
        }

        public void setOrganizer(String organizer) {
            this.organizer = organizer;
        }
    }

    /**
     * One point of the weekly series, pairing a long endTime with an int useTime. The order of the
     * entries is the order of the list as it was set.
     */
    public static class WeekStudyTimeBean {

        private long endTime;
        private int useTime;

        public long getEndTime() {
            return endTime;
        }

        public int getUseTime() {
            return useTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setUseTime(int useTime) {
            this.useTime = useTime;
        }
    }
}
