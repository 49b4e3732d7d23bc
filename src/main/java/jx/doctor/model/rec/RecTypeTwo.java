/*
 * A ListItem whose getRecType always returns 2; it holds no fields.
 */
package jx.doctor.model.rec;

public class RecTypeTwo implements ListItem
{

	@Override
	public int getRecType()
	{
		return 2;
	}

}
