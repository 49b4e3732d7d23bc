/*
 * Models the video list of a meeting as a nested tree: a CourseBean holding a list of DetailsBean
 * entries, one per video. All the levels are Serializable, so the whole list can be passed in one
 * piece. Only a video's duration can be changed after creation, through setDuration.
 */
package com.jalvonex.yaya.model;

import java.io.Serializable;
import java.util.List;

/**
 * The videos of a meeting.
 */
public class MeetVideoListEntity implements Serializable {
    private CourseBean course;

    public CourseBean getCourse() {
        return course;
    }

    public static class CourseBean implements Serializable {
        private List<DetailsBean> details;

        /**
         * Returns the live list, or null if absent; callers should check before iterating.
         */
        public List<DetailsBean> getDetails() {
            return details;
        }

        public static class DetailsBean implements Serializable {
            private int id;
            private int courseId;
            private String name;
            private String url;
            private int duration;
            private int userdtime;

            public int getId() {
                return id;
            }

            public int getCourseId() {
                return courseId;
            }

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }

            public int getDuration() {
                return duration;
            }

            /**
             * The only setter in the tree, so a caller can fill in or correct a video's duration
             * on this instance.
             */
            public void setDuration(int duration) {
                this.duration = duration;
            }

            public int getUserdtime() {
                return userdtime;
            }
        }
    }
}
