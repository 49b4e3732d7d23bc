/*
 * Titled, categorized group of pages, with details parsed as a list of ppt Course entries.
 */
package jx.doctor.model.meet.ppt;

import lib.ys.model.BaseModel;

public class CourseInfo extends BaseModel<CourseInfo.CourseInfoField>{

    public enum CourseInfoField{

        category,

        @Relation(list = Course.class)
        details,

        title,
    }
}
