/*
 * A model with attention, id, nickname and headimg fields; it always reports home type TYPE_ONE.
 */
package jx.doctor.model.home;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import lib.ys.model.BaseModel;

public class RecUnitNum extends BaseModel<RecUnitNum.RecUnitNumField> implements HomeItem
{
    public enum RecUnitNumField
    {
        attention,
        id, nickname, headimg
    }

    @Override public int getHomeType()
    {
        return HomeItemType.TYPE_ONE;
    }

    /**
     * SOURCE retention drops this annotation after compilation, so only its int constants, 1 and
     * 0, remain usable.
     */
    @Retention(RetentionPolicy.SOURCE) public @interface RecUnitNumKind
    {
        int TYPE_ONE = 1;
        int TYPE_NONE = 0;
    }
}
