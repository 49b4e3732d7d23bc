/*
 * A model keyed by the headimg, id, meetId, name and title fields.
 */
package jx.doctor.model.home;

import lib.ys.model.BaseModel;

public class Lecturer extends BaseModel<Lecturer.LecturerField>
{
    public enum LecturerField
    {
        headimg, id, meetId, name, title
    }
}
