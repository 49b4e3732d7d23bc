package jx.doctor;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Constants of the current version.
 */
public interface Constants {

    /**
     * Whose files a file list shows: a unit number's (1) or a meeting's data (2).
     */
    @IntDef({FileType.unit_num, FileType.meeting})
    @Retention(RetentionPolicy.SOURCE)
    @interface FileType {
        int unit_num = 1;
        int meeting = 2;
    }
}
