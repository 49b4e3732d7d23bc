/*
 * PPT course of a meeting: course nests a CourseInfo, beside the meeting and module ids, page
 * count, server time, socket and pull addresses, and live and stored flags.
 */
package jx.doctor.model.meet.ppt;

import lib.ys.model.BaseModel;

/**
 * @描述: PPT Model
 */
public class PPT extends BaseModel<PPT.PptField>{

    public enum PptField{

        @Relation(model = CourseInfo.class)
        course,

        courseId,

        id,

        meetId,

        moduleId,

        count,//课程数量

        serverTime,

        socketUrl,//socket连接地址

        liveState,//直播状态

        pullUrl,//直播拉流地址
        
        stored,//是否收藏
    }
}
