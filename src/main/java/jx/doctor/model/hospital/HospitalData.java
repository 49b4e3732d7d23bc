/*
 * Like Hospital but without the alpha field, and also always reported as HospitalItem type
 * TYPE_ONE.
 */
package jx.doctor.model.hospital;

import lib.ys.model.BaseModel;

public class HospitalData extends BaseModel<HospitalData.HospitalDataField> implements HospitalItem
{
	public enum HospitalDataField
	{
		name, distance, address
	}

	@Override
	public int getType()
	{
		return HospitalItemType.TYPE_ONE;
	}
}
