package jx.doctor.model.meet;

import jx.doctor.model.rec.ListItem;
import lib.ys.model.BaseModel;

/**
 * A meeting in a list, or a meeting folder (type 1) that holds meetCount meetings.
 */
public class Meeting extends BaseModel<Meeting.MeetingKey> implements ListItem {

    public enum MeetingKey {
        id,
        type,
        meetName,
        meetCount,
        state,
        meetType,
        pubUserId,
        pubUserName,
        startTime,
        endTime,
        completeProgress,
        lecturer,
        lecturerHead,
    }

    /**
     * 0 a meeting, 5 a meeting folder (the search list's row types).
     */
    @Override
    public int getRecType() {
        return getInt(MeetingKey.type) == 1 ? 5 : 0;
    }
}
