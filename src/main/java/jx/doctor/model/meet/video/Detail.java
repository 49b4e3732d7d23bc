package jx.doctor.model.meet.video;

import lib.ys.model.BaseModel;

public class Detail extends BaseModel<Detail.DetailKey>{

    public enum DetailKey{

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
