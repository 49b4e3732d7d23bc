/*
 * Video course with an id and a title; details is parsed as a list of video Detail entries.
 */
package jx.doctor.model.meet.video;

import lib.ys.model.BaseModel;

/**
 * @描述: 视频课程
 */
public class Course extends BaseModel<Course.VideoCourseField>{

    public enum VideoCourseField{

        @Relation(list = Detail.class)
        details,

        id,

        title,
    }
}
