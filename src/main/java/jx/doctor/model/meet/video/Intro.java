/*
 * Root of a video topic: the meeting and module ids, with course nested as a video Course.
 */
package jx.doctor.model.meet.video;

import lib.ys.model.BaseModel;

public class Intro extends BaseModel<Intro.VideoIntroField> {

    public enum VideoIntroField {

        @Relation(model = Course.class)
        course,

        id,

        meetId,

        moduleId,
    }
}
