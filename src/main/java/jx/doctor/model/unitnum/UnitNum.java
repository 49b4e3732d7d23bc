/*
 * Defines a UnitNum model keyed by UnitNumKey that also serves as a ListItem.
 */
package jx.doctor.model.unitnum;

import jx.doctor.model.rec.ListItem;

import lib.ys.model.BaseModel;

public class UnitNum extends BaseModel<UnitNum.UnitNumKey> implements ListItem {
    public enum UnitNumKey {
        alpha,
        headimg,
        id,
        nickname
    }

    @Override
    public int getRecType() {
        // Every UnitNum instance returns the same fixed record type, 1.
        return 1;
    }
}
