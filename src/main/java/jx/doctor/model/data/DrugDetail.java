/*
 * Has the same key/value detail fields as DataUnitDetail, plus a favorite field.
 */
package jx.doctor.model.data;

import lib.ys.model.BaseModel;

public class DrugDetail extends BaseModel<DrugDetail.DrugDetailField>
{
	public enum DrugDetailField
	{
		detailKey, detailValue, id, dataFileId, favorite
	}
}
