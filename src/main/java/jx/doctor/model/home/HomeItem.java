/*
 * A contract for home list entries: each reports an int type, and HomeItemType names the values 0,
 * 1 and 2.
 */
package jx.doctor.model.home;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface HomeItem
{
    @Retention(RetentionPolicy.SOURCE) public @interface HomeItemType
    {
        int TYPE_NONE = 0;
        int TYPE_ONE = 1;
        int TYPE_TWO = 2;
    }

    int getHomeType();
}
