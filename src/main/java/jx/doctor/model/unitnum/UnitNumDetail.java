/*
 * Describes a UnitNum detail model whose keys include two nested lists, one of File models and one
 * of Meeting models.
 */
package jx.doctor.model.unitnum;

import jx.doctor.model.meet.Meeting;

import lib.ys.model.BaseModel;

public class UnitNumDetail extends BaseModel<UnitNumDetail.UnitNumDetailKey> {

    public static final int KFileLimit = 3;

    public enum UnitNumDetailKey {
        attention,
        id,
        nickname,
        headimg,
        attentionNum,
        province,
        city,
        sign,
        materialNum,
        /**
         * The ModelList annotations bind materialList to File elements and meetFolderList to
         * Meeting elements.
         */
        @ModelList(type = File.class)
        materialList,
        @ModelList(type = Meeting.class)
        meetFolderList,
    }
}
