/*
 * Result codes handed to PermissionCallback.onResult: granted, denied, or denied with no rationale
 * offered any more.
 */
package lib.ys.util.permission;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PermissionState {

    // 同意
    int GRANTED = 0;

    // 拒绝
    int DENIED = 1;

    //拒绝且不再询问
    int RATIONALE = 2;
}
