/*
 * A Meeting used as a home item: type 1 maps to home type 0 (TYPE_NONE), and any other type maps
 * to 2 (TYPE_TWO).
 */
package jx.doctor.model.home;

import jx.doctor.model.meet.Meeting;

public class RecMeeting extends Meeting implements HomeItem
{
    @Override public int getHomeType()
    {
        return getInt(MeetingKey.type) == 1 ? 0 : 2;
    }
}
