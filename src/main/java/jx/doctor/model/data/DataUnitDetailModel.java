/*
 * A GroupModel specialised to DataUnitDetail items; it adds no members of its own.
 */
package jx.doctor.model.data;

import jx.doctor.model.GroupModel;

public class DataUnitDetailModel extends GroupModel<DataUnitDetail>
{
}
