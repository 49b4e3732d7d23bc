/*
 * A model with a detailKey/detailValue pair, plus id and dataFileId fields.
 */
package jx.doctor.model.data;

import lib.ys.model.BaseModel;

public class DataUnitDetail extends BaseModel<DataUnitDetail.DataUnitDetailField>
{
	public enum DataUnitDetailField
	{
		detailKey, detailValue, id, dataFileId
	}
}
