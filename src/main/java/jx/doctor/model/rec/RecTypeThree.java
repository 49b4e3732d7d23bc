/*
 * A ListItem whose getRecType always returns 3; it holds no fields.
 */
package jx.doctor.model.rec;

public class RecTypeThree implements ListItem
{

	@Override
	public int getRecType()
	{
		return 3;
	}

}
