/*
 * A hospital list entry holding only a name. Unlike Hospital and HospitalData, it reports type
 * TYPE_NONE.
 */
package jx.doctor.model.hospital;

import lib.ys.model.BaseModel;

public class HospitalTitle extends BaseModel<HospitalTitle.HospitalTitleField> implements HospitalItem
{
	public enum HospitalTitleField
	{
		name
	}

	@Override
	public int getType()
	{
		return HospitalItemType.TYPE_NONE;
	}
}
