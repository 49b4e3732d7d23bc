/*
 * A contract for hospital list entries: each gives an int type, and HospitalItemType names the
 * values 0 and 1.
 */
package jx.doctor.model.hospital;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface HospitalItem
{
	@Retention(RetentionPolicy.SOURCE)
	public @interface HospitalItemType
	{
		int TYPE_NONE = 0;
		int TYPE_ONE = 1;
	}

	int getType();
}
