/*
 * A hospital model with alpha, name, distance and address fields, always listed as HospitalItem
 * type TYPE_ONE.
 */
package jx.doctor.model.hospital;

import lib.ys.model.BaseModel;

public class Hospital extends BaseModel<Hospital.HospitalField> implements HospitalItem
{
	public enum HospitalField
	{
		alpha, name, distance, address
	}

	@Override
	public int getType()
	{
		return HospitalItemType.TYPE_ONE;
	}
}
