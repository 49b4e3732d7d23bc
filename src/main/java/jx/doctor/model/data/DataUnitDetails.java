/*
 * A model whose detailList is declared by @Init as a list of DataUnitDetail, alongside a favorite
 * field.
 */
package jx.doctor.model.data;

import lib.ys.model.BaseModel;

public class DataUnitDetails extends BaseModel<DataUnitDetails.DataUnitDetailsField>
{
	public enum DataUnitDetailsField
	{
		@Init(asList = DataUnitDetail.class) detailList, favorite
	}
}
