/*
 * A level model with id, picture and propValue fields; IntentPickItem reads its id and picture.
 */
package jx.doctor.model.hospital;

import lib.ys.model.BaseModel;

public class HospitalLevel extends BaseModel<HospitalLevel.HospitalLevelField>
{
	public enum HospitalLevelField
	{
		id, picture, propValue
	}
}
