/*
 * One video entry of a course, with url, duration, type fields and a previous id; userdtime has a
 * declared default of 0.
 */
package jx.doctor.model.meet.video;

import lib.ys.model.BaseModel;

public class Detail extends BaseModel<Detail.DetailField>{

    public enum DetailField{

        courseId,

        id,

        name,

        preId,

        type,

        duration,

        url,

        videoType,

        @Default(longValue = 0)
        userdtime,
    }
}
