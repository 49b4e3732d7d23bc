/*
 * Holds a name plus a level field that @Init declares as a single HospitalLevel object.
 */
package jx.doctor.model.hospital;

import lib.ys.model.BaseModel;

public class HospitalName extends BaseModel<HospitalName.HospitalNameField>
{
	public enum HospitalNameField
	{
		name,
		@Init(asData = HospitalLevel.class)
		level
	}
}
