package jx.doctor.model.meet;

import lib.ys.model.BaseModel;

/**
 * Study time sent to the back end: the course of a meeting module, and per page (detailId) the
 * seconds used and whether it was finished; times holds the pages as a JSON array.
 */
public class Submit extends BaseModel<Submit.SubmitKey> {

    public enum SubmitKey {
        meetId,
        moduleId,
        courseId,
        detailId,
        usedtime,
        finished,
        times,
    }
}
