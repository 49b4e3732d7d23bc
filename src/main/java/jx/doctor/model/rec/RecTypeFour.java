/*
 * A ListItem whose getRecType always returns 4; it holds no fields.
 */
package jx.doctor.model.rec;

public class RecTypeFour implements ListItem
{

	@Override
	public int getRecType()
	{
		return 4;
	}

}
