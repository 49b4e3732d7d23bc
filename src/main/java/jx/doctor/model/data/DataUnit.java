/*
 * A model keyed by DataUnitField, with an annotation that groups three int kind constants, 1 to 3.
 */
package jx.doctor.model.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import lib.ys.model.BaseModel;

public class DataUnit extends BaseModel<DataUnit.DataUnitField>
{
	public enum DataUnitField
	{
		id, title, isFile, dataFrom, author, fileSize, filePath, updateDate, htmlPath, leaf, openType
	}

	/**
	 * SOURCE retention drops the annotation itself after compilation; its int fields are
	 * compile-time constants and are inlined wherever they are used.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface DataUnitKind
	{
		int TYPE_ONE = 1;

		int TYPE_TWO = 2;

		int TYPE_THREE = 3;
	}
}
