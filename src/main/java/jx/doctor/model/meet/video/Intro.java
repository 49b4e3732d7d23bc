package jx.doctor.model.meet.video;

import lib.ys.model.BaseModel;

public class Intro extends BaseModel<Intro.IntroKey> {

    public enum IntroKey {

        @Relation(model = Course.class)
        course,

        id,

        meetId,

        moduleId,
    }
}
