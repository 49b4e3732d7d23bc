/*
 * Wraps a list of RecUnitNum as one home item of type TYPE_ONE, the same type a single RecUnitNum
 * reports. The list stays null until setRecUnitNums stores the given reference.
 */
package jx.doctor.model.home;

import java.util.List;

public class RecUnitNumGroup implements HomeItem
{
    private List<RecUnitNum> recUnitNums;

    public List<RecUnitNum> getRecUnitNums()
    {
        return recUnitNums;
    }

    public void setRecUnitNums(List<RecUnitNum> recUnitNums)
    {
        this.recUnitNums = recUnitNums;
    }

    @Override public int getHomeType()
    {
        return HomeItemType.TYPE_ONE;
    }
}
