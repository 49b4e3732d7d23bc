/*
 * A model keyed by GlConfigField: a version, plus propList, which the @Init annotation declares as
 * a list of HospitalLevel.
 */
package jx.doctor.model.config;

import jx.doctor.model.hospital.HospitalLevel;
import lib.ys.model.BaseModel;

public class GlConfigInfo extends BaseModel<GlConfigInfo.GlConfigField>
{
	public enum GlConfigField
	{
		version, @Init(asList = HospitalLevel.class) propList
	}
}
