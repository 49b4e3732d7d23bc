package jx.doctor.model.meet;

import lib.ys.model.BaseModel;

/**
 * A department of meetings and how many meetings it has.
 */
public class MeetSection extends BaseModel<MeetSection.MeetSectionKey> {

    public enum MeetSectionKey {
        name, count, icon,
    }
}
