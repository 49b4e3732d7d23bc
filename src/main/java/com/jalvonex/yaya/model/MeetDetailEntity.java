/*
 * Serializable description of a meeting: ids, a count, server time, a stored flag, a socket URL, a
 * live state and a CourseBean with its detail entries. CourseBean and DetailsBean are static
 * nested classes that are also Serializable, as every object reachable from a serialized
 * MeetDetailEntity must be. DetailsBean orders its entries by sort. It classifies each entry as
 * voice, video or plain depending on which URL it carries.
 */
package com.jalvonex.yaya.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class MeetDetailEntity implements Serializable{

    private int count;
    private CourseBean course;
    private int courseId;
    private int id;
    private String meetId;
    private int moduleId;
    private long serverTime;
    private boolean stored;
    private String socketUrl;

    public int getLiveState() {
        return liveState;
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    /**
     * Declared after its accessors but an ordinary field; toString prints it last.
     */
    private int liveState;

    public String getSocketUrl() {
        return socketUrl;
    }

    public void setSocketUrl(String socketUrl) {
        this.socketUrl = socketUrl;
    }

    public int getCount() {
        return count;
    }

    public CourseBean getCourse() {
        return course;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getId() {
        return id;
    }

    public String getMeetId() {
        return meetId;
    }

    public int getModuleId() {
        return moduleId;
    }

    public long getServerTime() {
        return serverTime;
    }

    /**
     * getStored and isStored both return the same stored field.
     */
    public boolean getStored() {
        return stored;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCourse(CourseBean course) {
        this.course = course;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMeetId(String meetId) {
        this.meetId = meetId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setStored(boolean stored) {
        this.stored = stored;
    }
    public boolean isStored() {

        return stored;
    }


    /**
     * course is printed through CourseBean's toString. CourseBean does not override toString, so
     * this shows the Object form (class name and hash) rather than the category, title or details.
     */
    @Override
    public String toString() {
        return "MeetDetailEntity{" +
                "count=" + count +
                ", course=" + course +
                ", courseId=" + courseId +
                ", id=" + id +
                ", meetId='" + meetId + '\'' +
                ", moduleId=" + moduleId +
                ", serverTime=" + serverTime +
                ", stored=" + stored +
                ", socketUrl='" + socketUrl + '\'' +
                ", liveState=" + liveState +
                '}';
    }

    /**
     * Static nested, so it holds no link to an outer instance; category, title and details are
     * filled only by the setters.
     */
    public static class CourseBean implements Serializable{

        private String category;
        private String title;
        /**
         * Null until setDetails runs; getDetails returns the list itself.
         */
        private List<DetailsBean> details;

        public String getCategory() {
            return category;
        }

        public List<DetailsBean> getDetails() {
            return details;
        }

        public String getTitle() {
            return title;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setDetails(List<DetailsBean> details) {
            this.details = details;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Comparable by sort and Serializable; the three constants are the only values getPPtType
         * returns.
         */
        public static class DetailsBean implements Serializable,Comparable<DetailsBean>{
            public static final int VIDEO_TYPE = 1 ;
            public static final int VOICE_TYPE = 2 ;
            public static final int NOMAL_TYPE = 3 ;
            /**
             * audioUrl and videoUrl start as empty strings, so a new entry classifies as
             * NOMAL_TYPE until one of them is set.
             */
            private String audioUrl = "" ;
            private int duration;
            private int finished;
            private int id;
            private String imgUrl;
            private int sort;
            private boolean temp;
            private String videoUrl = "";

            /**
             * Ascending by sort: an entry with sort 2 against one with sort 5 gives 2 - 5 = -3, so
             * it comes first in Collections.sort. Equal sort values return 0 and keep their
             * relative order, because that sort is stable.
             */
            @Override
            public int compareTo(DetailsBean another) {
                return sort-another.sort;
            }

            public String getAudioUrl() {
                return audioUrl;
            }

            public int getDuration() {
                return duration;
            }

            public int getFinished() {
                return finished;
            }

            public int getId() {
                return id;
            }

            public String getImgUrl() {
                return imgUrl;
            }
            /**
             * Audio is checked first, so an entry with both audioUrl and videoUrl set returns
             * VOICE_TYPE. TextUtils.isEmpty treats null like empty, so an entry with both URLs
             * null also falls through to NOMAL_TYPE.
             */
            public int getPPtType(){
                if (!TextUtils.isEmpty(audioUrl))
                    return VOICE_TYPE ;
                if (!TextUtils.isEmpty(getVideoUrl()))
                    return VIDEO_TYPE ;
                return NOMAL_TYPE ;
            }

            public int getSort() {
                return sort;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public boolean isTemp() {
                return temp;
            }

            public void setAudioUrl(String audioUrl) {
                this.audioUrl = audioUrl;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public void setFinished(int finished) {
                this.finished = finished;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public void setTemp(boolean temp) {
                this.temp = temp;
            }

            public void setVideoUrl(String videoUrl) {
                this.videoUrl = videoUrl;
            }

            /**
             * Lists every field except duration.
             */
            @Override
            public String toString() {
                return "DetailsBean{" +
                        "audioUrl='" + audioUrl + '\'' +
                        ", id=" + id +
                        ", imgUrl='" + imgUrl + '\'' +
                        ", sort=" + sort +
                        ", temp=" + temp +
                        ", videoUrl='" + videoUrl + '\'' +
                        ", finished=" + finished +
                        '}';
            }
        }
    }
}
